package big.game.group;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

import bio.bigonesdk.utils.file.FileSocket;
import standin.Ads;
import standin.Billing;
import transition.TransitionSetScreen;

/**
 * The launcher activity. It builds the director and the main scene, the text editor view, starts
 * ContextB1 (splash, file download, login) and feeds it touches, keys and activity results.
 */
public class AppDelegate extends Activity
{
	private static AppDelegate instance;

	public static AppDelegate getInstance()
	{
		return instance;
	}

	/** For the app-private files. */
	public static Context getContext()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ContextB1.RATIO_X = ContextB1.getWidth() / dm.widthPixels;
		ContextB1.RATIO_Y = ContextB1.getHeight() / dm.heightPixels;

		CCDirector.sharedDirector().setContext(this);
		ContextB1.mainTextEdit = new BO1MainTextEdit(this);
		FrameLayout root = new FrameLayout(this);
		root.addView(ContextB1.mainTextEdit);
		setContentView(root);

		// A start in a process that ran the app before builds its title panel in the new scene.
		ContextB1.titlePanel = null;
		ContextB1.mainCCScene = new BO1MainCCScene();
		CCDirector.sharedDirector().runWithScene(ContextB1.mainCCScene);
		ContextB1.initB1();
		// The splash becomes the first current screen; start() then activates it.
		BO1SplashScreen splash = BO1SplashScreen.getInstance();
		splash.isHasTitlePanel = false;
		new TransitionSetScreen(0, splash, true).execute();
		ContextB1.getInstance().start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ContextB1.mainTick.onPause();
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ContextB1.mainTick.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		FileSocket.close();
	}

	/** Touches in screen pixels, passed on in design units (480x320, origin top left). */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		MotionEvent e = MotionEvent.obtain(event);
		e.setLocation(event.getX() * ContextB1.RATIO_X, event.getY() * ContextB1.RATIO_Y);
		boolean handled = CCTouchDispatcher.sharedDispatcher().onTouchEvent(e);
		e.recycle();
		return handled;
	}

	/** Back closes the text editor or goes to the screen's back action; menu is the title panel's menu button. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (ContextB1.mainTextEdit.isShowing())
				ContextB1.mainTextEdit.close();
			else if (!ContextB1.currentScreen.isBeingChangeScreen)
				ContextB1.getInstance().onBackClicked(null);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && ContextB1.titlePanel != null && !ContextB1.currentScreen.isBeingChangeScreen)
		{
			ContextB1.getInstance().onMenuButtonClicked(ContextB1.titlePanel.getChildByTag(12578824));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4)
		{
			ContextB1.showCNotifyMessage(-1, resultCode == RESULT_OK ? ContextB1.sms_successMsg : ContextB1.sms_failMsg, ContextB1.sms_screen);
			return;
		}
		if (resultCode != RESULT_OK || data == null)
			return;
		try
		{
			switch (requestCode)
			{
			case 1: // image picked (BO1ListFileScreen)
				BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
				listFile.getListFileCaller().setListFileData(listFile.getType(), Utils.readAll(getContentResolver().openInputStream(data.getData())));
				break;
			case BO1CameraScreen.REQUEST_CODE: // photo taken
				BO1CameraScreen camera = BO1CameraScreen.getInstance();
				camera.getCameraCaller().setCameraData(camera.getCameraType(), Utils.convertBitmapToByteArray((Bitmap) data.getExtras().get("data")));
				break;
			case 3: // contact picked (account panel invite)
				String phone = getContactPhone(data);
				// The panel on screen: getInstance() makes a new one once a panel is shown.
				CCNode popup = ContextB1.mainCCScene.getChildByTag(ContextB1.TAG_POPUP_PANEL_CONTAINER);
				CCNode panel = popup == null ? null : popup.getChildByTag(ContextB1.TAG_POPUP_PANEL);
				if (phone != null && panel instanceof BO1AccountPanel)
					((BO1AccountPanel) panel).setInvitePhoneNumber(phone);
				break;
			case 1234: // device account picked: quick login with it (as the splash does)
				ContextB1.user.username = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				ContextB1.user.password = Utils.getSysId(this);
				ContextB1.user.loginType = 0;
				ContextB1.user.isLoginByFacebook = false;
				ContextB1.user.isQuickLogin = true;
				ContextB1.user.rememberAcc = true;
				ContextB1.c_request(ContextB1.currentScreen, 2048, true, null);
				break;
			}
		} catch (Exception e)
		{
			ContextB1.showCNotifyMessage(-1, "Không đọc được dữ liệu.", ContextB1.currentScreen);
		}
	}

	/** The first phone number of the picked contact, or null. */
	private String getContactPhone(Intent data)
	{
		String id = null;
		Cursor c = getContentResolver().query(data.getData(), new String[] { ContactsContract.Contacts._ID }, null, null, null);
		try
		{
			if (c.moveToFirst())
				id = c.getString(0);
		} finally
		{
			c.close();
		}
		if (id == null)
			return null;
		c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
		try
		{
			return c.moveToFirst() ? c.getString(0) : null;
		} finally
		{
			c.close();
		}
	}

	/** Ads go to the ads stand-in. */
	public void showAd(boolean show)
	{
		Ads.showBanner(show);
	}

	public void showAds(int bottomOffset)
	{
		Ads.setBannerBottomOffset(bottomOffset);
	}

	public void showIntertitial()
	{
		Ads.showInterstitial();
	}

	/** Purchases go to the billing stand-in; an unpaid answer becomes a notice. */
	public void requestPurchase(String productId)
	{
		Billing.purchase(productId, new Billing.Callback()
		{
			@Override
			public void onUnpaid(String productId)
			{
				ContextB1.showCNotifyMessage(-1, "Giao dịch chưa được thanh toán.", ContextB1.currentScreen);
			}
		});
	}
}
