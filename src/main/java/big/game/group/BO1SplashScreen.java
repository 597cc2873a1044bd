/*
 * Splash screen that runs startup loading in timed steps and then picks the login path. onEnter
 * resets percentCompleted and schedules timeHandle. Each tick runs the step for the current
 * percentage (fonts, sounds, a remote first message, chips), adds 10, and reschedules every 0.2
 * seconds until the value reaches 50. At 50 it starts the file manager and socket and calls
 * processScene only if files were already downloaded. processScene records the download state and
 * then tries Facebook login, quick login, saved credentials or the login screen, in that order.
 */
package big.game.group;

import bio.bigonesdk.cocos2d.ext.B1StreamProvider;
import bio.bigonesdk.utils.file.FileManager;
import bio.bigonesdk.utils.file.FileSocket;

import blog.BO1Blog;
import blog.BO1Cache;

import game_base.BO1ChipFactory;
import game_base.BO1GSound;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.ContentHelper;

import utils.FBUtils;

import vn.hn.choibaivui.R;

public class BO1SplashScreen extends BO1Screen
{
	private static BO1SplashScreen inStance = null;
	CCSprite bmProgress1, bmProgress2;
	boolean isLoading;
	// current loading step, in percent
	int percentCompleted = 0;
	// loading progress bar
	CCProgressTimer mTimeLine = null;
	CCSprite bgSprite;
	CCNode bmProgress;
	CCLabel lbLoading;

	/**
	 * Loads stored user data and creates the blog and cache instances right away; step 0 of
	 * timeHandle repeats these calls.
	 */
	private BO1SplashScreen()
	{

		// load stored user data
		ContextB1.loadUserDataStore();

		// init blog immediately
		BO1Blog.getInstance();

		BO1Cache.getInstance();

		bgSprite = new CCSprite("splash_bg.png");
		bgSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgSprite.setPosition(CGPoint.ccp(240, 160));

		addChild(bgSprite);

		// progress
		bmProgress = CCSprite.node();
		bmProgress.setAnchorPoint(CGPoint.ccp(0.00f, 0.00f));
		bmProgress.setPosition(CGPoint.ccp(148, 68));

		addChild(bmProgress, 1);

		lbLoading = CCLabel.makeLabel("Vui lòng đợi...", "ArialMT", 12);

		lbLoading.setColor(ccColor3B.ccc3(255, 255, 255));
		lbLoading.setAnchorPoint(CGPoint.ccp(0, 0));

		lbLoading.setPosition(CGPoint.ccp(190, 90));

		addChild(lbLoading);

		lbLoading.setVisible(true);

		mTimeLine = CCProgressTimer.progress("splash_pr.png");
		mTimeLine.setType(2);
		mTimeLine.setPercentage(0.0f);
		mTimeLine.setVisible(true);
		mTimeLine.setAnchorPoint(CGPoint.ccp(0.00f, 0.00f));
		mTimeLine.setPosition(0, 0);
		bmProgress.addChild(mTimeLine);
	}

	public static BO1SplashScreen getInstance()
	{
		if (inStance == null)
			inStance = new BO1SplashScreen();
		return inStance;
	}

	/**
	 * Trace: ticks see 0, 10, 20, 30, 40 and 50, so the final branch runs on the sixth tick.
	 * percentCompleted then becomes 60, and since nothing reschedules, timeHandle stops.
	 */
	public void timeHandle(float dt)
	{
		// each call runs one loading step, then reschedules itself
		switch (percentCompleted)
		{

			case 0:

				BO1Blog.getInstance();
				ContextB1.loadUserDataStore();
				break;
				
			case 10:

				setSplassPercent(10);
				// load all fonts
				CCTexture2D.loadFont("ArialMT.ttf");
				CCTexture2D.loadFont("Arial-BoldMT.ttf");
				
				ContextB1.lastNewsId = ContextB1.getLastNewsId();			
				ContextB1.cpName = Utils.getTextFromFile(AppDelegate.getInstance(), R.raw.cp);

				break;

			case 20:

				setSplassPercent(20);

				BO1GSound.getInstance().loadAllSoundResource();

				break;

			case 30:

				setSplassPercent(30);
				// The remote read runs off the UI thread; the result is shown on the UI thread
				// through runOnUiThread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						final String firstMessage = BO1Config.readMessageFromUrl();
						
						// Messages shorter than 10 characters are ignored.
						if(firstMessage.length() < 10) return;
						AppDelegate.getInstance().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								// "message;url" shows a message with a link
								if(firstMessage.split(";").length >= 2){
									BO1Config.firstMessage = firstMessage.split(";")[0];
									BO1Config.firstUrl = firstMessage.split(";")[1];
									ContextB1.showCNotifyMessage(72, BO1Config.firstMessage, ContextB1.currentScreen);
								}else{
									ContextB1.showCNotifyMessage(-1, firstMessage, ContextB1.currentScreen);
								}
								
							}
						});
					}
				}).start();
				
				break;

			case 40:

				setSplassPercent(40);

				BO1ChipFactory.getInst().init();
				isLoading = true;
				break;

			default:

				break;
		}

		// Unscheduling before scheduling replaces the 0.4 second start interval from onEnter with
		// 0.2 seconds.
		if (percentCompleted < 50)
		{

			unschedule("timeHandle");
			
			schedule("timeHandle", 0.2f);
		} else
		{

			unschedule("timeHandle");
			
			FileManager.getInstance().init();

			// The file root comes from the stored user data before the socket starts.
			FileManager.fileRoot = ContextB1.user.fileRoot;

			if (!FileSocket.getInstance().isAlive())
			{
				FileSocket.getInstance().start();
			}

			if (ContextB1.user.isDownloadFiled)
			{
				
				processScene();
				
			}
		}

		percentCompleted += 10;

	}

	/**
	 * Saves isDownloadFiled and fileRoot so later starts go straight to processScene, and installs
	 * B1StreamProvider as the content loader before any login request.
	 */
	public void processScene()
	{

		setSplassPercent(100);

		ContextB1.user.isDownloadFiled = true;
		ContextB1.user.fileRoot = FileManager.fileRoot;
		ContextB1.saveUserDataStore();
		ContentHelper.sharedHelper().setExternalLoader(new B1StreamProvider());

		
		if (ContextB1.user.isLoginByFacebook)
		{
			FBUtils.getInstance().login();
		}
		else if (ContextB1.user.isQuickLogin)
		{

			// Missing credentials are filled from the system account name and the device id.
			if (ContextB1.user.username.length() == 0 || ContextB1.user.password.length() == 0)
			{
				String systemName = Utils.getSystemAccountName(AppDelegate.getInstance());
				String imei = Utils.getSysId(AppDelegate.getInstance());

				ContextB1.user.username = systemName;
				ContextB1.user.password = imei;
			}

			ContextB1.user.loginType = 0;
			ContextB1.user.isLoginByFacebook = false;
			ContextB1.user.isQuickLogin = true;
			ContextB1.user.rememberAcc = true;

			// quick login needs a device account name
			if (ContextB1.user.username.length() > 0)
			{

				ContextB1.c_request(this, 2048, true, null);

			} else
			{
				ContextB1.showCNotifyMessage(-1, "Bạn cần đăng nhập gmail vào máy", null);

			}

		}

		else if (ContextB1.user.username.length() > 0 && ContextB1.user.password.length() > 0)
		{
			ContextB1.user.loginType = 0;
			ContextB1.user.rememberAcc = true;

			ContextB1.c_request(this, 1, true, null);
		}
		else
		{
			ContextB1.setScreen(BO1LoginScreen.getInstance(), 0);
		}
	}

	/**
	 * f is a float, so the text reads like "Vui lòng đợi...10.0%".
	 */
	public void setSplassPercent(float f)
	{

		if (!lbLoading.getVisible())
		{

			lbLoading.setVisible(true);
		}

		String textLoad = "Vui lòng đợi..." + f + "%";

		lbLoading.setString(textLoad);

		mTimeLine.setPercentage(f);

	}

	@Override
	public void onEnter()
	{

		super.onEnter();

		// A new start in the same process (the activity made again) runs the steps from the first.
		percentCompleted = 0;
		schedule("timeHandle", 0.4f);

	}

	@Override
	public void onActivate()
	{
		// Hides the notify-run node on the main scene, if present, before normal activation.
		CCNode notifyRunBg = ContextB1.mainCCScene.getChildByTag(ContextB1.TAG_NOTIFY_RUN);
		if (notifyRunBg != null)
		{
			notifyRunBg.setVisible(false);
		}

		super.onActivate();
	}

}
