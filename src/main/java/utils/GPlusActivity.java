package utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import big.game.group.ContextB1;

/**
 * Shares ContextB1.googlePlusPath (set just before this activity is started) and finishes.
 */
public class GPlusActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, ContextB1.googlePlusPath);
		startActivity(Intent.createChooser(share, "Chia sẻ"));
		finish();
	}
}
