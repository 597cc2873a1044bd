/*
 * Holds the client's app-wide state as static fields and static helpers: connection and request
 * sequencing, the current screen and screen transitions, the title bar and popup helpers, and
 * small binary files in app-private storage for user settings and news. initB1 must run before
 * most other calls, because it creates user and the sync objects, replaces the MainTick thread and
 * resets the connection fields; logout and stop tear that state down again. The single instance
 * exists so that title-bar buttons and delayed actions have an object whose methods they can call
 * by name. onTick passes each tick on to the current screen and counts down keepAliveTick to send
 * pings. Each stored format is written by one method and read back by another in exactly the same
 * field order.
 */
package big.game.group;

import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.ccColor3B.ccc3;
import static org.cocos2d.types.ccColor4B.ccc4;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.view.View;

import bacay.BO1BacayScreen;

import big.mobi.bigone.data.BO1RequestingMessage;
import big.mobi.bigone.data.WMessage;
import big.mobi.bigone.data.item.BO1ItemNews;
import big.mobi.bigone.data.item.BO1ItemSystemIcon;

import binh.BO1BinhScreen;

import blog.BO1Blog;
import blog.BO1Cache;
import blog.BO1ContactListScreen;

import chan.BO1ChanScreen;

import cotuong.BO1CChessScreen;

import game_base.BO1BaseBoard;
import game_base.BO1GSound;

import item.BetItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import lieng.BO1LiengScreen;

import marketing.BO1DailyRewardScreen;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import poker.BO1PokerScreen;

import tala.BO1TalaScreen;

import tlmb.BO1TLMBScreen;

import tlmn.BO1TLMNScreen;

import tlmn_demla.BO1TLMNDemlaScreen;

import transition.TransitionBackwardScreen;
import transition.TransitionForwardScreen;
import transition.TransitionSetScreen;

import ui.CButton;
import ui.CContextMenu;
import ui.CPopupPanel;
import ui.CTextArea;
import ui.CTitlePanel;

import utils.NodeUtil;
import utils.PushNotificationUtils;

import xam.BO1XamScreen;

import xito.XitoScreen;

public class ContextB1
{
	private static ContextB1 inStance = null;

	/**
	 * Lazily creates the shared instance on the first call and returns that same object on every
	 * later call; there is no locking around the null check.
	 */
	public static ContextB1 getInstance()
	{
		if (inStance == null)
			inStance = new ContextB1();
		return inStance;
	}

	public static final String APP_ID = "onesoft";

	public static final String ENV_ID = "android_casino";

	public static final String LANGUAGE = "vi";
	/**
	 * VERSION and REVISION are written into the user data store; loadUserDataStore compares the
	 * stored values with these and clears news and cache when either differs, so raising one of
	 * them wipes those files on the next start.
	 */
	public static final int VERSION = 50;
	public static final int REVISION = 0;

	public static final int GAME_COUNT = 24;
	public static final int LEVEL_COUNT = 9;
	public static final int EMOTION_S_CHAR_ID = 16384;
	public static final int STATE_COUNT = 6;
	public static final String HOTLINE_DEFAULT = "0900000000";

	/**
	 * Logical scene size in points; getWidth and getHeight return these constants, not the
	 * device's real window size.
	 */
	public static final int MAINSCENE_WITH = 480;
	public static final int MAINSCENE_HEIGHT = 320;

	public static float RATIO_X = 1f;
	public static float RATIO_Y = 1f;

	public static final int AVATAR_COUNT = 9;
	public static byte has_group = 0;
	public static final String VERSION_NAME = "2.0";
	public static final int VIP_NODE = 80;

	public static int jointRoomNo = 0;
	public static final int EMOTICON_COUNT = 25;
	public static final int EMOTICON_WIDTH = 20;
	public static final int EMOTICON_HEIGHT = 20;

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static User user;

	public static final int CHAT_MSG_LEN_LIMIT = 100;

	public static Dialog mDialog;

	/**
	 * These intervals are in the same units as the dt passed to onTick; closeConnection refills
	 * the tick counters below to these values.
	 */
	public final static int REQUEST_TIMEOUT_ITV = 20000;
	public final static int RECONNECT_WAITING_ITV = 40000;
	public final static int PING_TIME_ITV = 10000;

	/**
	 * keepAliveTick is counted down by onTick; all three counters are set back to their full
	 * intervals by closeConnection.
	 */
	public static int requestTimeOutTick;
	public static int pingTimeTick;
	public static int keepAliveTick;
	public static CCNode headerPanel;

	public final static int PRIORITY_SCROLLVIEW_CONTAINER = -1;
	public final static int PRIORITY_CLOSE_BOX = 0;
	public final static int PRIORITY_TAB_BUTTON = -1;
	public final static int PRIORITY_CONTEXT_MENU = -2;
	public final static int PRIORITY_EDIT_BG_LAYER = -1000;

	/**
	 * Tags identify scene-graph children so they can be found or removed later through
	 * getChildByTag and removeChildByTag; each value must stay distinct from the others and from
	 * the title-bar button tags hard-coded in createTitlePanel.
	 */
	public final static int TAG_AVATAR_HOLDER = 12715817;
	public final static int TAG_WAITING_BOX = 8342213;
	public final static int TAG_NOTIFY_BOX = 12779951;
	public final static int TAG_TUTORIAL_BOX = 12779952;
	public final static int TAG_LUCKY_CIRCLE_PANEL = 16773127;
	public final static int TAG_CHAT_PANEL_BUTTON = 4885776;
	public final static int TAG_CHAT_PANEL_FRONT = 1813545;
	public final static int TAG_CHAT_PANEL_SCROLLVIEW = 16773128;
	public final static int TAG_TITLE_PANEL = 12578818;
	public final static int TAG_ROOM_BUTTON = 11269533;
	public final static int TAG_ROOM_GROUP = 13832756;
	public final static int TAG_TITLE_LOGO = 16773129;
	public final static int TAG_CONTEXT_MENU = 16773121;
	public final static int TAG_OPTION_MENU = 16161328;
	public final static int TAG_POPUP_HINT = 16773124;
	public final static int TAG_NOTIFY_RUN = 16773125;
	public final static int TAG_TITLE_LABEL = 16773126;
	public final static int TAG_POPUP_PANEL = 16773123;
	public final static int TAG_POPUP_PANEL_CONTAINER = 12942071;
	public final static int TAG_IMAGE_PICKER = 49330775;
	public final static int TAG_SHARE_IMAGE = 3189787;
	public final static int TAG_OVERLAY = 2733511;
	public final static int TAG_OVERLAY_LC = 3189786;
	public final static int TAG_TITLE_GAME = 3189788;
	public final static int TAG_ACTIVE_PHONE = 3189789;
	public final static int TAG_ACTIVE_OVERLAY = 3189790;
	public final static int TAG_EVENT = 3189792;
	public final static int TAG_LABEL_EVENT = 3189793;
	public final static int TAG_POPUP_OVERLAY = 3189791;

	/**
	 * Larger z-orders draw on top, so a notify box (100) covers the waiting box (99), which covers
	 * option menus, hints and popups.
	 */
	public final static int Z_ORDER_DEFAULT = 0;
	public final static int Z_ORDER_TITLE_PANEL = 1;
	public final static int Z_ORDER_CONTEXT_MENU = 95;
	public final static int Z_ORDER_POPUP_PANEL = 96;
	public final static int Z_ORDER_POPUP_HINT = 97;
	public final static int Z_ORDER_OPTION_MENU = 98;
	public final static int Z_ORDER_WAITING_BOX = 99;
	public final static int Z_ORDER_NOTIFY_BOX = 100;

	public static final int POPUP_PANEL_OFFSET_Y = 5;
	public static final int POPUP_PANEL_OFFSET_X = 5;

	/**
	 * Background tick thread; initB1 replaces it and stop joins it, both after asking the old one
	 * to stop running.
	 */
	public static MainTick mainTick;
	public static String serverIP;
	public static short serverPort;
	public static BO1GameCmd gameCmd;
	public static String hotLine;
	public static int deviceId;
	/**
	 * Read by setScreen, onTick, c_request and the title helpers; setScreen dereferences it, so it
	 * must be non-null before any screen change.
	 */
	public static BO1Screen currentScreen;
	public static Vector<ScreenRef> listParentRef;
	public static Vector<BO1GameCmd.GameCmdBuff> closingGameCmdList;
	public static int currentGame;
	public static int lastGame;
	public static int chatRoomId;
	public static boolean isDisplayLoading;
	public static int lastNewsId;

	/**
	 * Sequence last taken from the server, with -1 meaning none yet; logout and closeConnection
	 * reset it, and c_request copies it into waitingRequestMessage.
	 */
	public static int s_sequence;
	public static short validateCode;
	public static boolean isConnecting;
	public static boolean isLogined;

	public static Object synchronize = new Object();

	/**
	 * hdScale multiplies the title panel's size, while hdPosition scales positions in
	 * convertToSDCoor, addTitleText and showSharePanel.
	 */
	public static int hdScale = 1;
	public static float hdPosition = 1.0f;
	public static float radiusTouchMove = 5f;
	public static float radiusTouchMoveList = 3.5f;
	public static float radiusTouchMoveListButton = 2.0f;
	public static String titleShare = "";
	public static boolean isShowSharing = false;

	public static int newsCount;
	public static boolean isQwertyPad;
	public static BO1ItemSystemIcon[] systemIconIds;
	public static BetItem[] betList;
	public static int enableGames;

	public static int chatRoomOwnerId;
	public static String chatRoomName;
	public static int maxUser;
	public static int stopInviteNextCount;
	public static int notifyRunTick;
	public static int notifyRunWidth;
	public static String notifyRunMsg;
	public static int deviceState;
	public static int fontSize;
	public static BO1MainCCScene mainCCScene;
	public static BO1MainTextEdit mainTextEdit;
	public static CTitlePanel titlePanel;
	public static boolean isShowAds = true;
	public static int isShowGame = -1;
	public static boolean isShowKM = false;
	public static String AdBanner = "";
	public static String AdFull = "";
	// facebook
	public static boolean isRequestFacebookAppId = false;
	public static String fbTitle = "Mời chơi Game bài online";
	public static String fbMessage = "Game bài online - Giải trí cực đỉnh!";
	public static String fbLink = "http://download.example/game/GameBaiOnline.apk";
	public static String urlWebView = "http://download.example/game/GameBaiOnline.apk";
	public static String scriptWebView = "";
	public static String bigfunAppId = "vn.com.onesoft.bigfunnoel.activity";
	public static String bigoneGardenAppId = "vietname.game.mobi.garden";

	public static boolean isRetina = false;
	public static String photoServerIP;
	/**
	 * Reused single record of the request the waiting box is blocking on; c_request overwrites its
	 * fields instead of creating a new one.
	 */
	public static BO1RequestingMessage waitingRequestMessage;
	public static Vector<BO1RequestingMessage> requestMessages;

	public static int waitingRequestSequence;

	public static int defaultAvatarId;
	public static int splashType;
	public static BO1CWaitingBox c_waitingBox;
	public static Paint normalPaint = null;
	public static float heightKeyboard = 0;

	/**
	 * Holds 25 short text codes, the same count as EMOTICON_COUNT, so an index into this array
	 * lines up with an emoticon slot.
	 */
	public static final String[] acronEx = { ":D", "8->", ";))", ":)", ":\"", ":(", "0_0", "X(", ":P", ":S", "B)", "X-|", ":>", "S.S", "-.-", "(*)", "~D|", "<3", "@--", "O-", "UFO", "@.@", "O>", "-@-", "(#)" };
	public static String sms_content;
	public static String sms_successMsg;
	public static String sms_failMsg;
	public static String sms_destination;
	/**
	 * Both lock objects are created fresh by initB1.
	 */
	public static Object syncCancel, syncRequest;
	public static boolean sms_sendToServer;
	public static BO1Screen sms_screen;
	public static String quitUrl = "";
	public static String quitMessage = "";
	public static String fanpagePath;
	public static String googlePlusPath = "";
	public static int loadUrlImageFailt = 0;
	public static Object surfaceHolder;
	public static SoundPool soundPlayer;
	/**
	 * Shared between the background threads started by ConnectToServer and closeSpamSocket.
	 */
	public static Socket spamSocket = null;
	public static boolean isActivityLikeFacebook = false;
	public static String cpName;
	public static String deviceToken = "";
	public static boolean isDisplayWebView = false;
	public static short myChatRoomId;
	public static int moreRoomChatOffset;
	public static int curentRoomType = 0;
	public static int curentGroup = 0;

	/**
	 * Resets the whole session to a fresh state; it must run before screens, requests or
	 * persistence helpers that use user, requestMessages or mainTick.
	 */
	public static void initB1()
	{
		user = new User();
		syncRequest = new Object();
		syncCancel = new Object();
		surfaceHolder = new Object();

		// The old tick thread is stopped and joined before a new one is built, so two tick threads
		// never run at the same time; an InterruptedException is ignored and the join retried
		// until the thread has actually ended.
		if (mainTick != null)
		{
			mainTick.setRunning(false);
			boolean retry = true;
			while (retry)
			{
				try
				{
					mainTick.join();
					retry = false;
				} catch (InterruptedException e)
				{
				}
			}
		}

		if (gameCmd != null)
			gameCmd.stop();

		// The new thread gets the freshly created surfaceHolder; it is started if it reports that
		// it is not running, otherwise it is resumed.
		mainTick = new MainTick(surfaceHolder);

		if (!mainTick.isRuning())
		{
			mainTick.setRunning(true);
			mainTick.start();
		} else
		{
			mainTick.onResume();
		}

		serverIP = BO1Config.ADR_GAME_SERVER;
		serverPort = BO1Config.PORT_GAME_SERVER;
		// gameCmd was already stopped above; clearing it here makes onTick and c_request skip
		// network work until a new connection is made.
		gameCmd = null;
		hotLine = HOTLINE_DEFAULT;
		closingGameCmdList = new Vector<BO1GameCmd.GameCmdBuff>();
		currentGame = -1;
		chatRoomId = -1;
		isDisplayLoading = false;

		lastNewsId = 0;

		deviceState = 0;
		BO1GSound.getInstance().soundEnabled = true;
		isQwertyPad = false;
		fontSize = 13;

		// A placeholder with all fields -1 until c_request records a real request into it.
		waitingRequestMessage = new BO1RequestingMessage(-1, -1, -1, -1);
		requestMessages = new Vector<BO1RequestingMessage>();

		s_sequence = -1;
		validateCode = 0;
		isConnecting = false;
		isLogined = false;
		BO1GameCmd.attemptConnectCount = 0;

		stopInviteNextCount = 0;
		notifyRunTick = 0;
		notifyRunWidth = 0;
		notifyRunMsg = "";
		listParentRef = new Vector<ScreenRef>();
		cpName = APP_ID;
		hot_event_count = 0;

		isDisplayWebView = false;
	}

	public static short hot_event_count;

	/**
	 * Replaces any context menu previously added under TAG_CONTEXT_MENU, so menus added through
	 * this method never stack.
	 */
	public void setContextMenu(CContextMenu _contextMenu)
	{
		mainCCScene.removeChildByTag(ContextB1.TAG_CONTEXT_MENU, true);

		_contextMenu.setTag(ContextB1.TAG_CONTEXT_MENU);
		mainCCScene.addChild(_contextMenu);
	}

	/**
	 * Asks each card-game screen class to drop its cached instance; logout calls this before
	 * clearing the remaining screens and panels.
	 */
	public static void clearGameInstances()
	{
		BO1CChessScreen.clearInstance();
		BO1ChanScreen.clearInstance();
		BO1TLMNScreen.clearInstance();
		BO1TLMBScreen.clearInstance();
		BO1TalaScreen.clearInstance();
		BO1BacayScreen.clearInstance();
		BO1LiengScreen.clearInstance();
		XitoScreen.clearInstance();
		BO1XamScreen.clearInstance();
		BO1PokerScreen.clearInstance();
		BO1TLMNDemlaScreen.clearInstance();
		BO1BinhScreen.clearInstance();
	}

	public static void onLogin()
	{
	}

	/**
	 * Resets the login and session fields and clears the cached screens, panels, cache and blog
	 * instances; unlike closeConnection it does not touch gameCmd or the request queue.
	 */
	public static void logout()
	{
		currentGame = -1;
		chatRoomId = -1;

		s_sequence = -1;
		validateCode = 0;
		isConnecting = false;
		isLogined = false;
		stopInviteNextCount = 0;
		loadUrlImageFailt = 0;

		clearGameInstances();
		BO1LoginScreen.clearInstance();
		BO1MainMenuScreen.clearInstance();
		BO1RoomListScreen.clearInstance();
		BO1SearchResultScreen.clearInstance();
		BO1HelpScreen.clearInstance();
		BO1RankingScreen.clearInstance();
		BO1TextScreen.clearInstance();
		BO1ChatRoomScreen.clearInstance();
		BO1ViewPhotoScreen.clearInstance();
		BO1ListFileScreen.clearInstance();
		BO1Cache.clearInstance();
		BO1Blog.clearInstance();
		BO1CameraScreen.clearInstance();

		BO1AccountPanel.clearInstance();
		BO1ShopPanel.clearInstance();
		BO1SearchPanel.clearInstance();
		BO1SettingsPanel.clearInstance();
		BO1TableSetupPanel.clearInstance();
		BO1ContactListScreen.clearInstance();
	}

	/**
	 * Shows the splash screen with transition type 0, the plain set-screen transition.
	 */
	public void start()
	{
		setScreen(BO1SplashScreen.getInstance(), 0);
	}

	public static float getWidth()
	{
		return MAINSCENE_WITH;
	}

	public static float getHeight()
	{
		return MAINSCENE_HEIGHT;
	}

	public static void setScreen(BO1Screen screen, int _splashType)
	{
		setScreen(screen, _splashType, false);
	}

	/**
	 * Both screens are flagged as changing, which makes onTick skip the current screen and
	 * c_request ignore new requests while the flag is set. Showing the same screen again only
	 * reactivates it, unless noneActive is true. Otherwise _splashType picks a 0.5-second
	 * transition: 0 set, 1 forward, 2 backward; any other value starts no transition. For example
	 * closeConnectionAndReturn passes 2 and gets the backward transition to the login screen.
	 */
	public static void setScreen(BO1Screen screen, int _splashType, boolean noneActive)
	{
		currentScreen.isBeingChangeScreen = true;
		screen.isBeingChangeScreen = true;
		if (currentScreen == screen)
		{
			if (!noneActive)
				currentScreen.onActivate();
		} else
		{
			{
				splashType = _splashType;
				isDisplayLoading = false;
				// Any open waiting box is closed and isDisplayLoading cleared before the
				// transition, so a pending request's spinner does not stay on top of the new
				// screen.
				BO1CWaitingBox.getInstance().closeWaitingBox();

				if (splashType == 0)
					new TransitionSetScreen(0.5f, screen, noneActive).execute();
				else if (splashType == 1)
					new TransitionForwardScreen(0.5f, screen, noneActive).execute();
				else if (splashType == 2)
					new TransitionBackwardScreen(0.5f, screen, noneActive).execute();

			}
		}
	}

	/**
	 * Builds the title bar anchored at its bottom-left corner at y = 320 - 38 = 282, the top strip
	 * of the scene. Its buttons, taken from one six-frame icon sheet, sit at x 0, 48 and 96 on the
	 * left and 334, 382 and 432 on the right, with tags 12578819 to 12578824 that
	 * updateTitlePanelButtonVisible looks up again. Clicks are routed by method name to this
	 * instance. When bit 0x40 of user.status is set, the top-up and settings buttons are hidden
	 * and the account and rank buttons move into their slots (96 to 48, 334 to 382). Any earlier
	 * panel is removed first, and the new one is added hidden.
	 */
	public void createTitlePanel(BO1Screen screen)
	{
		mainCCScene.removeChildByTag(TAG_TITLE_PANEL, false);
		titlePanel = new CTitlePanel(ccc4(0x53, 0x03, 0x04, 255), getWidth() * hdScale, TITLE_PANEL_HEIGHT * hdScale);
		titlePanel.setTag(TAG_TITLE_PANEL);
		titlePanel.setAnchorPoint(ccp(0, 0));
		float wH = getHeight();
		float wW = getWidth();
		titlePanel.setPosition(ccp(0.0f, wH - TITLE_PANEL_HEIGHT));
		CCSprite topGameLogo = CCSprite.sprite("game_logo_top.png");
		topGameLogo.setAnchorPoint(ccp(0.5f, 0.0f));
		topGameLogo.setPosition(ccp(wW / 2, 0));
		topGameLogo.setTag(TAG_TITLE_LOGO);
		titlePanel.addChild(topGameLogo);
		// Back button
		CButton backButton = new CButton("title_panel_icons.png", 0, 6);
		backButton.setTag(12578819);
		backButton.setAnchorPoint(ccp(0, 0));
		backButton.setPosition(ccp(0, 0));
		backButton.setClickTarget(this, "onBackClicked");
		titlePanel.addChild(backButton);
		// Nap tien button
		CButton topupButton = new CButton("title_panel_icons.png", 1, 6);
		topupButton.setClickTarget(this, "onTopupButtonClicked");
		topupButton.setTag(12578820);
		topupButton.setAnchorPoint(ccp(0, 0));
		topupButton.setPosition(ccp(48, 0));
		if ((user.status & 0x40) > 0)
			topupButton.setVisible(false);
		titlePanel.addChild(topupButton);
		// Account button
		CButton accountButton = new CButton("title_panel_icons.png", 2, 6);
		accountButton.setTag(12578821);
		accountButton.setAnchorPoint(ccp(0, 0));
		accountButton.setPosition(ccp(96, 0));
		accountButton.setClickTarget(this, "onAccountButtonClicked");
		titlePanel.addChild(accountButton);
		// Rank button
		CButton rankButton = new CButton("title_panel_icons.png", 3, 6);
		rankButton.setClickTarget(this, "onRankButtonClicked");
		rankButton.setTag(12578822);
		rankButton.setAnchorPoint(ccp(0, 0));
		rankButton.setPosition(ccp(334, 1));
		titlePanel.addChild(rankButton);
		// Setting button
		CButton settingsButton = new CButton("title_panel_icons.png", 4, 6);
		settingsButton.setClickTarget(this, "onSettingsButtonClicked");
		settingsButton.setTag(12578823);
		settingsButton.setAnchorPoint(ccp(0, 0));
		settingsButton.setPosition(ccp(382, 1));
		if ((user.status & 0x40) > 0)
			settingsButton.setVisible(false);
		titlePanel.addChild(settingsButton);
		// Toggle Button
		CButton menuButton = new CButton("title_panel_icons.png", 5, 6);
		menuButton.setTag(12578824);
		menuButton.setAnchorPoint(ccp(0, 0));
		menuButton.setPosition(ccp(432, 1));
		menuButton.setClickTarget(this, "onMenuButtonClicked");
		titlePanel.addChild(menuButton);

		if ((user.status & 0x40) > 0)
		{
			accountButton.setPosition(topupButton.getPosition());
			rankButton.setPosition(settingsButton.getPosition());
		}

		// The panel is added hidden.
		titlePanel.setVisible(false);
		mainCCScene.addChild(titlePanel, Z_ORDER_TITLE_PANEL);
	}

	/**
	 * A non-empty title replaces any earlier label with a new one centred at half the panel width
	 * (scaled by hdPosition), 5 points up, and hides the logo; an empty or null title shows the
	 * logo instead. Bit 0x40 of user.status always hides the logo. Requires titlePanel from
	 * createTitlePanel.
	 */
	public static void addTitleText(BO1Screen screen)
	{
		CCNode titleLogo = titlePanel.getChildByTag(ContextB1.TAG_TITLE_LOGO);
		if (screen.title != null && screen.title.length() > 0)
		{
			titlePanel.removeChildByTag(ContextB1.TAG_TITLE_LABEL, true);
			CCLabel lbTitle = CCLabel.makeLabel(screen.title, "Arial-BoldMT", 17);
			lbTitle.setAnchorPoint(ccp(0.5f, 0.0f));
			lbTitle.setPosition(ccp(titlePanel.getContentSize().width * hdPosition / 2, 5));
			lbTitle.setColor(ccc3(0xff, 0xff, 0xff));
			lbTitle.setTag(ContextB1.TAG_TITLE_LABEL);
			titlePanel.addChild(lbTitle);
			if (titleLogo != null)
				titleLogo.setVisible(false);
		} else
			titleLogo.setVisible(true);

		if ((user.status & 0x40) > 0)
			titleLogo.setVisible(false);
	}

	/**
	 * Only changes the text of a label that addTitleText already created; with no label nothing is
	 * added, and an empty string leaves the logo as it was.
	 */
	public static void setTitleText(String _title)
	{
		CCLabel lbTitle = (CCLabel) titlePanel.getChildByTag(ContextB1.TAG_TITLE_LABEL);
		CCNode titleLogo = titlePanel.getChildByTag(ContextB1.TAG_TITLE_LOGO);
		if (lbTitle != null)
		{
			lbTitle.setString(_title);
			if (_title.length() > 0)
				if (titleLogo != null)
					titleLogo.setVisible(false);
		}

		if ((user.status & 0x40) > 0)
			titleLogo.setVisible(false);
	}

	/**
	 * The four account-related buttons are shown only while logged in; bit 0x40 of user.status
	 * hides all of them except the account button. The button under tag 12578822 is the one
	 * createTitlePanel builds as rankButton.
	 */
	public static void updateTitlePanelButtonVisible()
	{
		CCNode topupButton = titlePanel.getChildByTag(12578820);
		CCNode accountButton = titlePanel.getChildByTag(12578821);
		CCNode chatButton = titlePanel.getChildByTag(12578822);
		CCNode settingsButton = titlePanel.getChildByTag(12578823);
		topupButton.setVisible(isLogined);
		accountButton.setVisible(isLogined);
		chatButton.setVisible(isLogined);
		settingsButton.setVisible(isLogined);

		if ((user.status & 0x40) > 0)
		{
			topupButton.setVisible(false);
			settingsButton.setVisible(false);
			chatButton.setVisible(false);
		}

		// The toggle button is made visible only while the current screen is a BO1BaseBoard.
		CCNode toggleButton = mainCCScene.getChildByTag(12578824);
		if (toggleButton != null)
			if (ContextB1.currentScreen instanceof BO1BaseBoard)
				toggleButton.setVisible(true);
			else
				toggleButton.setVisible(false);

		// Event nodes belong only on the main menu and are removed whenever another screen is
		// current.
		if (!(currentScreen instanceof BO1MainMenuScreen))
		{
			mainCCScene.removeChildByTag(ContextB1.TAG_EVENT, true);
			mainCCScene.removeChildByTag(ContextB1.TAG_LABEL_EVENT, true);
		}
	}

	/**
	 * Runs logout, stops and joins the tick thread, stops gameCmd and closes pending connections,
	 * then System.exit(0) ends the process, so nothing after this call runs.
	 */
	public static void stop()
	{
		ContextB1.logout();

		if (mainTick != null)
		{
			mainTick.setRunning(false);
			boolean retry = true;
			while (retry)
			{
				try
				{
					mainTick.join();
					retry = false;
				} catch (InterruptedException e)
				{
				}
			}
		}

		if (gameCmd != null)
			gameCmd.stop();

		BO1GameCmd.closeAllPendingConnection();
		System.exit(0);
	}

	/**
	 * A CTextArea control gets a multi-line editor and anything else, including null, a
	 * single-line one. The emotion bar is shown only for a non-null control whose isEmoParse is
	 * true, while isMessageBoxInputShow is set in every case.
	 */
	public static void showTextEdit(BO1Screen caller, BO1TextEditControl textEditControl, int type)
	{
		mainTextEdit.setData(caller, textEditControl, type);
		if (textEditControl instanceof CTextArea)
			ContextB1.mainTextEdit.setIsMutiline(true);
		else
			ContextB1.mainTextEdit.setIsMutiline(false);

		ContextB1.mainTextEdit.getTVLabel().setText("Nội dung:");
		if ((textEditControl != null && textEditControl.isEmoParse()))
		{
			ContextB1.mainTextEdit.showEmotionBar(true);
			currentScreen.isMessageBoxInputShow = true;
		}

		currentScreen.isMessageBoxInputShow = true;
		ContextB1.mainTextEdit.onActive();
	}

	/**
	 * Chat input keyed by a type value: always single-line with the emotion bar shown.
	 */
	public static void showChatTextEdit(BO1Screen caller, int type, BO1TextEditControl textEditControl)
	{
		mainTextEdit.setData(caller, type, textEditControl);
		ContextB1.mainTextEdit.setIsMutiline(false);
		ContextB1.mainTextEdit.getTVLabel().setText("Nội dung:");

		ContextB1.mainTextEdit.showEmotionBar(true);
		ContextB1.mainTextEdit.onActive();
		currentScreen.isMessageBoxInputShow = true;
	}

	/**
	 * Same as the chat overload above, but keyed by a player id and name for a private chat.
	 */
	public static void showChatTextEdit(BO1Screen caller, int playerid, String playerName, BO1TextEditControl textEditControl)
	{
		mainTextEdit.setData(caller, playerid, playerName, textEditControl);
		ContextB1.mainTextEdit.setIsMutiline(false);
		ContextB1.mainTextEdit.getTVLabel().setText("Nội dung:");

		ContextB1.mainTextEdit.showEmotionBar(true);
		ContextB1.mainTextEdit.onActive();
		currentScreen.isMessageBoxInputShow = true;
	}

	/**
	 * Closes the waiting box, then opens a type 2 notify box unless one of that type is already
	 * open and not closing, so repeated errors do not stack boxes. Under bit 0x40 of user.status
	 * showCNotifyMessage shows nothing for type 2.
	 */
	public static void errorAlert(String text)
	{
		BO1CWaitingBox.getInstance().closeWaitingBox();
		BO1CNotifyBox notifyBox = (BO1CNotifyBox) mainCCScene.getChildByTag(ContextB1.TAG_NOTIFY_BOX);
		if (notifyBox == null || notifyBox.getType() != 2 || notifyBox.isClosing())
			ContextB1.showCNotifyMessage(2, text, null);
	}

	/**
	 * The file name is the store name followed by the index, for example ("GBO1", 1) gives
	 * "GBO11". The first 4 bytes are turned into a length with Utils.byteToInt, then that many
	 * bytes are read as the record. Any exception, such as a missing file, is swallowed, and the
	 * result is then null if the failure happened before the buffer was allocated.
	 */
	public static byte[] loadRMSData(String recordStoreName, int index)
	{
		byte[] result = null;
		FileInputStream fis = null;
		try
		{
			String filePath = recordStoreName + index;
			fis = AppDelegate.getContext().openFileInput(filePath);
			byte[] b = new byte[4];
			b[0] = (byte) fis.read();
			b[1] = (byte) fis.read();
			b[2] = (byte) fis.read();
			b[3] = (byte) fis.read();
			int size = Utils.byteToInt(b);
			result = new byte[size];
			fis.read(result);

		} catch (Exception ex)
		{
		} finally
		{
			try
			{
				if (fis != null)
					fis.close();
			} catch (Exception ex2)
			{
			}
		}
		return result;
	}

	/**
	 * Writes the 4-byte length from Utils.toByte and then the data, the layout loadRMSData
	 * expects; MODE_PRIVATE replaces an existing file. Errors are swallowed, so a failed save
	 * leaves no sign.
	 */
	public static void saveRMSData(byte[] data, String recordStoreName, int index)
	{
		FileOutputStream fos = null;
		try
		{
			String filePath = recordStoreName + index;
			fos = AppDelegate.getContext().openFileOutput(filePath, Context.MODE_PRIVATE);
			byte[] b = Utils.toByte(data.length);

			fos.write(b, 0, 4);
			fos.write(data);
		} catch (Exception ex)
		{
		} finally
		{
			try
			{
				if (fos != null)
					fos.close();
			} catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Deletes a file named exactly recordStoreName with no index suffix, as used for the news and
	 * cache files.
	 */
	public static void deleteRMSData(String recordStoreName)
	{
		try
		{
			AppDelegate.getContext().deleteFile(recordStoreName);
		} catch (Exception ex)
		{
		}
	}

	/**
	 * Deletes the file that loadRMSData and saveRMSData use for this name and index.
	 */
	public static void deleteRMSData(String recordStoreName, int index)
	{
		try
		{
			AppDelegate.getContext().deleteFile(recordStoreName + index);
		} catch (Exception ex)
		{
		}
	}

	/**
	 * Reads the general record written by saveUserDataStore field by field in the same order. When
	 * the file is missing, loadRMSData returns null and the ByteArrayInputStream constructor
	 * throws, so the catch block applies defaults. A failure at any later field also resets every
	 * field, and it clears BIT_0 of deviceState, which is set only once the fields up to fontSize
	 * have been read.
	 */
	public static void loadUserDataStore()
	{
		final int BIT_0 = 1;
		final int GENERAL_DATA = 1;

		int lastRevision = REVISION;
		try
		{
			byte[] bytes = loadRMSData("GBO1", GENERAL_DATA);
			ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(bytes);
			DataInputStream in = new DataInputStream(byteArrayInput);

			user.userid = in.readInt();
			user.username = in.readUTF();
			user.password = in.readUTF();
			user.isGenerate = in.readByte() == 1;
			BO1GSound.getInstance().soundEnabled = in.readByte() == 1;
			isQwertyPad = in.readByte() == 1;
			int lastVersion = in.readShort();
			user.allowGames = in.readInt();
			deviceId = in.readInt();
			hotLine = in.readUTF();
			fontSize = in.readByte();

			// A stored version that differs from VERSION clears news and cache; the stored
			// revision is checked the same way below.
			if (lastVersion != VERSION)
			{
				clearNews();
				clearCache();
			}

			deviceState |= BIT_0;
			lastRevision = in.readShort();
			user.isLoginByFacebook = (in.readByte() == 1);
			user.isQuickLogin = (in.readByte() == 1);
			user.isTutotialRoom = (in.readByte() == 1);
			user.isTutotialTLMN = (in.readByte() == 1);
			user.isDownloadFiled = (in.readByte() == 1);
			user.fileRoot = in.readUTF();
		} catch (Exception e)
		{
			user.userid = -1;
			user.username = "";
			user.password = "";
			user.isGenerate = false;
			deviceState &= ~BIT_0;
			BO1GSound.getInstance().soundEnabled = true;
			isQwertyPad = false;
			user.allowGames = -1;
			deviceId = 0;
			hotLine = HOTLINE_DEFAULT;
			fontSize = 13;
			user.isLoginByFacebook = false;
			user.isQuickLogin = false;
			user.isTutotialRoom = false;
			user.isTutotialTLMN = false;
			user.isDownloadFiled = false;
			user.fileRoot = "";
		}

		// lastRevision starts at REVISION, so a failed load never triggers this second clear.
		if (lastRevision != REVISION)
		{
			clearNews();
			clearCache();
		}
	}

	/**
	 * Serialises user and settings fields in the order loadUserDataStore reads them. A new field
	 * belongs at the end of both methods, and even then an older file will run out of bytes there
	 * and load as defaults. userid is always written, but username and password only when
	 * rememberAcc is set; otherwise two empty strings keep the layout. The current VERSION and
	 * REVISION are stored for the next load to compare.
	 */
	public static void saveUserDataStore()
	{
		final int GENERAL_DATA = 1;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);

			out.writeInt(user.userid);

			if (user.rememberAcc)
			{
				out.writeUTF(user.username);
				out.writeUTF(user.password);
			} else
			{
				out.writeUTF("");
				out.writeUTF("");
			}

			out.writeByte(user.isGenerate ? 1 : 0);
			out.writeByte(BO1GSound.getInstance().soundEnabled ? 1 : 0);
			out.writeByte(isQwertyPad ? 1 : 0);

			out.writeShort(VERSION);
			out.writeInt(user.allowGames);
			out.writeInt(deviceId);
			out.writeUTF(hotLine);
			out.writeByte(fontSize);
			out.writeShort(REVISION);
			out.writeByte(user.isLoginByFacebook ? 1 : 0);
			out.writeByte(user.isQuickLogin ? 1 : 0);
			out.writeByte(user.isTutotialRoom ? 1 : 0);
			out.writeByte(user.isTutotialTLMN ? 1 : 0);
			out.writeByte(user.isDownloadFiled ? 1 : 0);
			out.writeUTF(user.fileRoot);
			saveRMSData(bytes.toByteArray(), "GBO1", GENERAL_DATA);

		} catch (Exception e)
		{
		}
	}

	/**
	 * MAX_NEWS_COUNT caps how many news items saveNews keeps on disk.
	 */
	public static final int MAX_NEWS_COUNT = 5;
	public static final int MAX_REQUESTING_MESSAGES = 5;
	public static final int TITLE_PANEL_HEIGHT = 38;

	/**
	 * The news file is one count byte followed, for each item, by a short id, a UTF date and a UTF
	 * body. It returns null when the file cannot be opened, and exceptions are swallowed.
	 */
	public static BO1ItemNews[] loadNews()
	{
		FileInputStream fis = null;
		DataInputStream dis = null;
		BO1ItemNews[] result = null;
		try
		{
			String filePath = "BIGONE_NEWS";
			fis = AppDelegate.getContext().openFileInput(filePath);
			dis = new DataInputStream(fis);

			int newsCount = dis.readByte();
			result = new BO1ItemNews[newsCount];
			for (int i = 0; i < newsCount; i++)
			{
				result[i] = new BO1ItemNews();
				result[i].news_id = dis.readShort();
				result[i].news_date = dis.readUTF();
				result[i].news_data = dis.readUTF();
			}
		} catch (Exception ex)
		{
		} finally
		{
			try
			{
				if (fis != null)
					fis.close();

				if (dis != null)
					dis.close();
			} catch (Exception ex2)
			{
			}
		}

		return result;
	}

	/**
	 * Puts the new items first, followed by as many older items as fit under MAX_NEWS_COUNT. For
	 * example 3 new and 4 old items give count 3, then 7 capped to 5, so slots 0 to 2 hold the new
	 * items and slots 3 and 4 hold old[0] and old[1]. An empty array returns at once and leaves
	 * the file untouched.
	 */
	public static void saveNews(BO1ItemNews[] news)
	{
		if (news.length == 0)
			return;

		BO1ItemNews[] oldNews = loadNews();
		int count = news.length;
		if (count > MAX_NEWS_COUNT)
			count = MAX_NEWS_COUNT;

		if (oldNews != null)
		{
			count += oldNews.length;
			if (count > MAX_NEWS_COUNT)
				count = MAX_NEWS_COUNT;
		}

		BO1ItemNews[] newNews = new BO1ItemNews[count];
		for (int i = 0; i < news.length && i < count; i++)
			newNews[i] = news[i];

		if (oldNews != null)
			for (int i = news.length; i < count; i++)
				newNews[i] = oldNews[i - news.length];

		FileOutputStream fos = null;
		DataOutputStream dos = null;

		try
		{
			String filePath = "BIGONE_NEWS";
			fos = AppDelegate.getContext().openFileOutput(filePath, Context.MODE_PRIVATE);
			dos = new DataOutputStream(fos);

			// write(int) stores only the low byte, which matches the readByte used by loadNews and
			// getLastNewsId; the cap of 5 keeps the count well inside one byte.
			dos.write(newNews.length);
			for (int i = 0; i < newNews.length; i++)
			{
				dos.writeShort(newNews[i].news_id);
				dos.writeUTF(newNews[i].news_date);
				dos.writeUTF(newNews[i].news_data);
			}
		} catch (Exception ex)
		{
		} finally
		{
			try
			{
				if (fos != null)
					fos.close();
				if (dos != null)
					dos.close();
			} catch (Exception ex2)
			{
			}
		}
	}

	/**
	 * Deletes the general record, the file "GBO1" with index 1, that the user data store methods
	 * use.
	 */
	public static void clearInfoData()
	{
		deleteRMSData("GBO1", 1);
	}

	public static void clearNews()
	{
		deleteRMSData("BIGONE_NEWS");
	}

	/**
	 * Clears both the in-memory cache entries and the cache file.
	 */
	public static void clearCache()
	{
		BO1Cache.getInstance().deleteAllItems();
		deleteRMSData("BIGONE_CACHE");
	}

	/**
	 * Reads only the count and the first item's id; because saveNews puts newer items first, that
	 * is the most recently saved news id. It returns 0 when there is no file or no items.
	 */
	public static int getLastNewsId()
	{
		FileInputStream fis = null;
		DataInputStream dis = null;
		int result = 0;
		try
		{
			String filePath = "BIGONE_NEWS";
			fis = AppDelegate.getContext().openFileInput(filePath);
			dis = new DataInputStream(fis);

			int newsCount = dis.readByte();
			if (newsCount > 0)
				result = dis.readShort();
		} catch (Exception ex)
		{
		} finally
		{
			try
			{
				if (fis != null)
					fis.close();
				if (dis != null)
					dis.close();
			} catch (Exception ex2)
			{
			}
		}

		return result;
	}

	/**
	 * Shows the waiting box with type 0, no cancel and no owner; unlike the overload below it
	 * records no request.
	 */
	public static void c_request()
	{
		ContextB1.isDisplayLoading = true;
		ContextB1.c_waitingBox = BO1CWaitingBox.getInstance();
		ContextB1.c_waitingBox.setInfo(0, false);
		ContextB1.c_waitingBox.onActivate();
	}

	/**
	 * Ignored while the current screen is changing, so a request started during a transition shows
	 * no waiting box. When gameCmd exists, the next client sequence from WMessage.m_sequence and
	 * the current server sequence are stored in waitingRequestMessage under this request type.
	 * Passing a literal null as the varargs gives a null array, so setData is skipped, as in
	 * onTopupButtonClicked.
	 */
	public static void c_request(BO1Screen screen, int type, boolean canCancel, Object... data)
	{
		if (ContextB1.currentScreen == null || !ContextB1.currentScreen.isBeingChangeScreen)
		{
			ContextB1.isDisplayLoading = true;
			ContextB1.c_waitingBox = BO1CWaitingBox.getInstance();
			ContextB1.c_waitingBox.setInfo(type, canCancel);
			ContextB1.c_waitingBox.setOwner(screen);
			if (data != null)
				ContextB1.c_waitingBox.setData(data);
			ContextB1.c_waitingBox.onActivate();

			if (gameCmd != null)
			{
				waitingRequestSequence = WMessage.m_sequence;
				waitingRequestMessage.set(type, waitingRequestSequence, ContextB1.s_sequence, 0);
			}
		}
	}

	/**
	 * When bit 0x40 of user.status is set, only type 3 boxes are shown and every other type
	 * returns null, so callers must allow a null result.
	 */
	public static BO1CNotifyBox showCNotifyMessage(int type, String text, BO1Screen screen)
	{
		BO1CNotifyBox notifyBox = null;
		if ((user.status & 0x40) > 0 && type != 3)
			return null;

		notifyBox = new BO1CNotifyBox(type, text, screen);
		notifyBox.onActivate();
		notifyBox.openNotifyBox();
		return notifyBox;
	}

	/**
	 * Returns null without showing anything when bit 0x40 of user.status is set.
	 */
	public static ActivePhoneLayer showActiveAccount(boolean isSendPhoned, String text, BO1Screen screen)
	{

		ActivePhoneLayer activeAccount = null;
		if ((user.status & 0x40) > 0)
			return null;
		activeAccount = new ActivePhoneLayer(isSendPhoned, text, screen);
		activeAccount.openActiveAccount();

		return activeAccount;

	}

	/**
	 * Draws the view into an ARGB bitmap of its measured size. It returns null for a null view or
	 * on any exception, for example when a zero measured size makes createBitmap throw.
	 */
	public static Bitmap captureScreen(View v)
	{
		Bitmap screenshot = null;
		try
		{
			if (v != null)
			{
				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);
			}
		} catch (Exception e)
		{
		}
		return screenshot;
	}

	/**
	 * Reads the whole GL framebuffer while the director is paused, then converts each pixel into
	 * the layout Bitmap expects. The swap exchanges bits 16 to 23 with bits 0 to 7, so 0xFF112233
	 * becomes 0xFF332211. Rows are mirrored because GL rows start at the bottom: source row i goes
	 * to row h-1-i. Because y is 0, the read buffer holds exactly w*h ints.
	 */
	public static Bitmap getScreen()
	{
		int x = 0, y = 0;
		int w = (int) CCDirector.sharedDirector().winSize().width;
		int h = (int) CCDirector.sharedDirector().winSize().height;
		int b[] = new int[(y + h) * w];
		int bt[] = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		CCDirector.sharedDirector().pause();
		CCDirector.sharedDirector().gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
		CCDirector.sharedDirector().resume();
		// swap red and blue channels and flip rows vertically
		for (int i = 0, k = 0; i < h; i++, k++)
		{
			for (int j = 0; j < w; j++)
			{
				int pix = b[i * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				bt[(h - k - 1) * w + j] = pix1;
			}
		}
		return Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Does nothing when bit 0x40 of user.status is set; otherwise fills the daily reward popup and
	 * shows it on the main scene.
	 */
	public void showDailyReward(int listDaily[], int day)
	{
		if ((user.status & 0x40) > 0)
			return;

		BO1DailyRewardScreen dailyScreen = BO1DailyRewardScreen.getInstance();
		dailyScreen.addRewardItem(listDaily, day);
		dailyScreen.showPopup(mainCCScene);
	}

	/**
	 * Places a title sprite in the bottom-right corner at x = 480 - sprite width scaled by
	 * hdPosition, then captures the screen 0.2 seconds later in onShowShare. The delay gives the
	 * sprite a chance to be drawn into the frame that getScreen reads, and titleShare carries the
	 * title across it. Nothing happens when bit 0x40 of user.status is set.
	 */
	public void showSharePanel(String title)
	{
		if ((user.status & 0x40) > 0)
		{
			return;
		}
		BO1CWaitingBox.getInstance().closeWaitingBox();
		NodeUtil.removeAllChildByTag(mainCCScene, TAG_TITLE_GAME, true);
		CCSprite titleGame = CCSprite.sprite("title_gamebigone.png");
		titleGame.setAnchorPoint(0, 0);
		titleGame.setPosition(getWidth() - titleGame.getContentSize().width * hdPosition, 0);

		mainCCScene.addChild(titleGame, 1, TAG_TITLE_GAME);
		titleShare = title;
		makeDelayCallback(0.2f, "onShowShare");
	}

	/**
	 * The delay runs as an action on currentScreen, and CCCallFuncN then calls the method of this
	 * object named by callback, passing the node that ran the action; the target must be a method
	 * taking that one argument, like onShowShare(Object).
	 */
	protected void makeDelayCallback(float delayTime, String callback)
	{
		CCDelayTime delay = CCDelayTime.action(delayTime);
		CCCallFuncN cb = CCCallFuncN.action(this, callback);
		CCSequence seq = CCSequence.actions(delay, cb);
		currentScreen.runAction(seq);
	}

	/**
	 * Captures the screen while the title sprite is still on it, opens the share panel with that
	 * image, then removes the sprite.
	 */
	public void onShowShare(Object sender)
	{
		BO1SharePanel shareScreen = new BO1SharePanel();
		shareScreen.setImage(getScreen(), titleShare);
		shareScreen.showPopup(mainCCScene);
		NodeUtil.removeAllChildByTag(mainCCScene, TAG_TITLE_GAME, true);

	}

	public static void showTutorial(int type)
	{
		BO1CTutorialPanel tutorialScreen = new BO1CTutorialPanel(type);
		tutorialScreen.showPopup(mainCCScene);
	}

	public static void showHintPopup(String title, String text, CGPoint point)
	{
		BO1CHintPopup hintPopup = new BO1CHintPopup(title, text);
		hintPopup.showHintPopup(point);
	}

	/**
	 * Linear scan that returns every matching icon in array order, or an empty vector when none
	 * match; systemIconIds must already be set.
	 */
	public static Vector<BO1ItemSystemIcon> findSystemIcons(int iconIndex)
	{
		Vector<BO1ItemSystemIcon> res = new Vector<BO1ItemSystemIcon>();
		for (int i = 0; i < systemIconIds.length; i++)
		{
			if (systemIconIds[i].icon_index == iconIndex)
				res.addElement(systemIconIds[i]);
		}

		return res;
	}

	/**
	 * Empties the request queue and resets both sequence counters, refills the three tick
	 * counters, closes and drops gameCmd and any pending connections, and hides the running
	 * notice. isLogined is cleared, but the cached screens are kept; that is left to logout.
	 */
	public static void closeConnection()
	{
		requestMessages.removeAllElements();
		waitingRequestSequence = 0;
		WMessage.m_sequence = 0;
		s_sequence = -1;

		requestTimeOutTick = ContextB1.REQUEST_TIMEOUT_ITV;
		pingTimeTick = ContextB1.PING_TIME_ITV;
		keepAliveTick = ContextB1.KEEP_ALIVE_TIME_ITV;
		isLogined = false;
		if (gameCmd != null)
		{
			gameCmd.closeConnection(-1);
			gameCmd = null;
		}
		BO1GameCmd.closeAllPendingConnection();

		CCNode notifyRunBg = mainCCScene.getChildByTag(TAG_NOTIFY_RUN);
		if (notifyRunBg != null)
			notifyRunBg.setVisible(false);
	}

	/**
	 * Starts the backward transition to the login screen first and then tears the connection down.
	 */
	public static void closeConnectionAndReturn()
	{
		setScreen(BO1LoginScreen.getInstance(), 2);
		closeConnection();
	}

	public static String getDevicePlatform()
	{
		return "Android";
	}

	public static final int KEEP_ALIVE_TIME_ITV = 200000;

	/**
	 * Builds a semicolon-separated key:value string that describes the device and install. func is
	 * 1|2|4 = 7 and jsi is always 0. As a side effect it refreshes the static deviceToken and
	 * cpName. The token is appended after "tok:" only when non-empty, and the inviter is added
	 * only when it has at least 3 characters.
	 */
	public static String getDeviceDescription()
	{
		String encoding = "";

		String configuration = "";

		String profiles = "BIGONENEW";

		String imei = Utils.getSysId(AppDelegate.getInstance());

		int func = 0;
		func = func | 1 | 2 | 4;

		int jarSize = 0;

		Runtime r = Runtime.getRuntime();

		deviceToken = PushNotificationUtils.getInstance().getPushId();
		cpName = BO1InstallReferrerReceiver.getCp();
		String device_description =
				encoding + ";" + configuration + ";" + profiles + ";tm:" + r.totalMemory() + ";fm:" + r.freeMemory() + ";APPID:" + cpName + ";imei:" + imei + ";env:" + ENV_ID + ";fun:" + func + ";jsi:" + jarSize + ";rev:"
						+ REVISION + ";tok:";

		if (deviceToken != null && deviceToken.length() > 0)
		{
			device_description += deviceToken;
		}

		String inviter = BO1InstallReferrerReceiver.getInviter();

		if (inviter != null && inviter.length() >= 3)
			device_description += ";iv:" + inviter;

		return device_description;
	}

	/**
	 * Finds the first bet entry whose roomType matches and returns its value together with the
	 * next entry's value as the minimum and maximum; it returns {0, 0} when no entry matches.
	 */
	public static int[] getBetRange(int roomType)
	{
		int minBet = 0;
		int maxBet = 0;

		int count = ContextB1.betList.length;

		for (int i = 0; i < count; i++)
		{
			if (ContextB1.betList[i].roomType == roomType)
			{
				minBet = ContextB1.betList[i].value;
				maxBet = ContextB1.betList[i + 1].value;
				break;
			}
		}

		return new int[] { minBet, maxBet };
	}

	/**
	 * Title-bar back button, bound by name in createTitlePanel; it hands the click to the current
	 * screen.
	 */
	public void onBackClicked(Object sender)
	{
		ContextB1.currentScreen.onBackClicked(sender);
	}

	/**
	 * Selects the first shop tab, then sends request type 5 with cancel allowed and no data.
	 */
	public void onTopupButtonClicked(Object sender)
	{
		BO1ShopPanel.getInstance().setActiveTab(0);
		c_request(null, 5, true, null);
	}

	public void onAccountButtonClicked(Object sender)
	{
		// Sends request type 18 with the user's own id as the only data item.
		c_request(null, 18, true, new Object[] { user.userid });
	}

	/**
	 * Resets the ranking screen's offset and online filter before request 54, so it opens from the
	 * start.
	 */
	public void onRankButtonClicked(Object sender)
	{
		BO1RankingScreen rankingScreen = BO1RankingScreen.getInstance();
		rankingScreen.option_offset = 0;
		rankingScreen.option_showOnline = false;
		c_request(null, 54, true, null);
	}

	/**
	 * Wraps the shared settings panel in a new popup each time; closing it calls
	 * onPopupPanelClosed on the settings panel.
	 */
	public void onSettingsButtonClicked(Object sender)
	{
		CPopupPanel popupPanel = new CPopupPanel();
		BO1SettingsPanel settingsPanel = BO1SettingsPanel.getInstance();
		popupPanel.setPanel(settingsPanel);
		popupPanel.setClosedBoxTarget(settingsPanel, "onPopupPanelClosed");
		popupPanel.setTitle("Cấu hình");
		popupPanel.showPopup(mainCCScene);
	}

	/**
	 * Toggle button click, passed on to the current screen.
	 */
	public void onMenuButtonClicked(Object sender)
	{
		ContextB1.currentScreen.onMenuButtonClicked(sender);
	}

	/**
	 * Scales both coordinates by hdPosition; with hdPosition 2, (10, 20) becomes (20, 40).
	 */
	public static CGPoint convertToSDCoor(CGPoint point)
	{
		return ccp(point.x * hdPosition, point.y * hdPosition);
	}

	/**
	 * The current screen ticks only when it is not in a screen change. The keep-alive countdown
	 * runs only while gameCmd is working, no loading box is up and no connection attempt is in
	 * progress. Starting from 200000 with dt 50, the counter reaches -50 after 4001 ticks and a
	 * ping is sent on the next tick. This method never refills the counter after a ping;
	 * closeConnection sets it back to KEEP_ALIVE_TIME_ITV. Any exception is swallowed, so a
	 * failing screen tick does not reach the caller.
	 */
	public static void onTick(long dt)
	{
		try
		{

			if (ContextB1.currentScreen != null && !ContextB1.currentScreen.isBeingChangeScreen)
			{
				ContextB1.currentScreen.onTick(dt);
			}

			if (gameCmd != null && gameCmd.isWorking && !isDisplayLoading && !isConnecting)
			{
				// đoạn này để giữ kết nối
				if (ContextB1.keepAliveTick >= 0)
					ContextB1.keepAliveTick -= dt;
				else
				{
					gameCmd.sendPingReq();
				}
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * Socket work runs on a new thread because Android forbids network calls on the main thread.
	 * Any earlier socket is closed first, then a new one is opened and the string is written using
	 * the platform default charset. The socket is left open in spamSocket, and IOExceptions are
	 * ignored.
	 */
	public void ConnectToServer(final String serverName, final int port, final String data)
	{

		Thread myThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (spamSocket != null)
					{
						spamSocket.close();
						spamSocket = null;
					}
					spamSocket = new Socket(serverName, port);
					spamSocket.getOutputStream().write(data.getBytes());
				} catch (IOException e)
				{
				}
			}
		});
		myThread.start();
	}

	/**
	 * Closes and clears spamSocket on its own thread, for the same reason ConnectToServer does its
	 * socket work off the main thread.
	 */
	public void closeSpamSocket()
	{
		Thread myThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (spamSocket != null)
					{
						spamSocket.close();
						spamSocket = null;
					}
				} catch (IOException e)
				{
				}
			}
		});
		myThread.start();
	}
}
