/*
 * Static helpers that hand sharing and link actions to other Android activities, started from the
 * AppDelegate instance, and pass Facebook sign-in on to FBUtils. The Google+ path carries its link
 * in the static field ContextB1.googlePlusPath and then launches GPlusActivity.
 */
package marketing;

import android.content.Intent;
import android.net.Uri;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;

import com.facebook.widget.LikeView;

import utils.FBUtils;
import utils.GPlusActivity;

public class Marketing {
	static LikeView likeView;

	public static void Share(String subject, String text, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser lets the user pick the receiving app, and title becomes the chooser's
		// heading.
		AppDelegate.getInstance().startActivity(
				Intent.createChooser(intent, title));
	}

	public static void signAccoutWithFacebook() {
		FBUtils.getInstance().signAccoutWithFacebook();
	}

	/**
	 * Type 0 opens the link for viewing. Any other type sends it as plain text with ACTION_SEND.
	 */
	public static void openIntent(int type, String link) {
		Intent intent;
		if (type == 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, link);
		}
		AppDelegate.getInstance().startActivity(intent);
	}

	public static void likeFanpage(String link) {
	}

	public static void googleplus(String link) {
		// Must be set before the activity starts, because the link travels through this static
		// field and not as an intent extra.
		ContextB1.googlePlusPath = link;
		Intent i = new Intent(AppDelegate.getInstance(), GPlusActivity.class);
		AppDelegate.getInstance().startActivity(i);
	}
}
