/*
 * Builds and runs the main menu screen as one lazily created instance: the constructor lays out
 * the background, a bottom bar with avatar, name and balance, a grid of feature tiles, a row of
 * shortcut buttons and a context menu. It shows or hides parts of that layout from bits of
 * ContextB1.user.status as they stand at construction time. onEnter and onActivate refresh what
 * can change while the instance lives, such as badges, context menu entries and the account
 * labels. Click callbacks are bound by method name and mostly become ContextB1.c_request calls
 * with numeric request codes, or switch screens. Server switching goes from showServerList to
 * onOptionMenuServerList, which rewires the connection settings and reconnects after a delay, and
 * showEventGame puts an event banner on the shared main scene and a scrolling caption on this
 * screen.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemServer;

import blog.BO1BlogMainMenuScreen;
import blog.BO1ContactListScreen;

import game_base.BO1GSound;

import item.EventItem;

import java.util.ArrayList;
import java.util.Vector;

import marketing.BO1FreeXuScreen;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CContextMenu;
import ui.CEventPanel;
import ui.CHorGridView;
import ui.CHorGridViewItem;
import ui.CImageControl;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.SheetObject;

import utils.FBUtils;
import utils.GPSUtils;
import utils.SpriteUtil;

public class BO1MainMenuScreen extends BO1Screen {

	CButton playButton;

	public static final int OPTION_MENU_SERVER_LIST = 1;
	/**
	 * Ids carried as user data by the top buttons, the grid tiles and the context menu entries,
	 * and matched in chooseExecute and onContextMenuClick. The values are not in declaration
	 * order, and BUTTON_NEW_GAME shares 9 with BUTTON_HELP, so every switch treats the two as one
	 * case.
	 */
	public static final int BUTTON_GAMES = 0;
	public static final int BUTTON_CHAT = 1;
	public static final int BUTTON_BLOG = 2;
	public static final int BUTTON_ENTERTAIMENT = 3;
	public static final int BUTTON_RANKING = 7;
	public static final int BUTTON_SHOP = 6;
	public static final int BUTTON_TOPUP = 5;
	public static final int BUTTON_ACCOUNT = 4;
	public static final int BUTTON_NEWS = 8;
	public static final int BUTTON_HELP = 9;
	public static final int BUTTON_SEND_TO_FRIEND = 10;
	public static final int BUTTON_SEARCH_AROUND = 11;
	public static final int BUTTON_COMMENT = 12;
	public static final int BUTTON_UPDATE_VERSION = 13;
	public static final int BUTTON_SETTINGS = 14;
	public static final int BUTTON_ACTIVATE_USER = 15;
	public static final int BUTTON_CHANGE_SERVER = 17;
	public static final int BUTTON_SEARCH = 18;
	public static final int BUTTON_FACEBOOK = 19;
	public static final int BUTTON_BUY_VIP = 20;
	public static final int BUTTON_CONTACT_LIST = 21;
	public static final int BUTTON_DIEN_DAN = 22;
	public static final int BUTTON_NEW_GAME = 9;

	/**
	 * Copy set by setEventItem and read by showEventGame; while it is null, showEventGame only
	 * removes the previous banner and caption.
	 */
	EventItem eventGame = null;
	BO1CImageSprite cisAccount;
	CCLabel labelAccountName;
	CCLabel labelBalance;
	CButton plusMoneyButton;
	/**
	 * Tile grid whose selectedItem is read in onGVGameItemSelected; each tile's id is one of the
	 * BUTTON_* values from gameIds.
	 */
	CHorGridView gvGame;
	/**
	 * Animated badge on the top-right corner of napXuButton; its visibility follows
	 * ContextB1.isShowKM in the constructor and onEnter, or setNewKMAlertVisible.
	 */
	CCSprite alertKM;
	/**
	 * Count label inside the badge sprite on the news button; onActivate shows or hides the badge
	 * through this label's parent.
	 */
	CCLabel alertHotEvent;
	CCSprite sNewGameAlert;

	CContextMenu _contextMenu;

	/**
	 * Single shared instance; getInstance builds it on first use and clearInstance drops it.
	 */
	private static BO1MainMenuScreen inStance;

	public BO1MainMenuScreen() {
		super();

		type = 5;

		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = ContextB1.getWidth();
		float height = ContextB1.getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(width / 2, height / 2);
		addChild(bgS);

		// Cleared here and again on every onActivate.
		ContextB1.listParentRef.removeAllElements();

		// With status bit 0x40 set, a compact grid of buttons is laid out at the top; the same bit
		// later hides the balance, the tile grid and the bottom shortcut buttons.
		if ((ContextB1.user.status & 0x40) > 0) {
			int[] bIds = { BUTTON_CHAT, BUTTON_BLOG, BUTTON_ENTERTAIMENT,
					BUTTON_RANKING, BUTTON_SHOP, BUTTON_SEARCH_AROUND,
					BUTTON_NEW_GAME, BUTTON_NEWS, BUTTON_SEARCH };
			int k = 0;
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					// SHOP and NEWS are skipped (BUY_VIP is not in bIds), leaving seven buttons; k
					// counts only placed buttons, so they pack without gaps.
					if (bIds[i * 3 + j] == BUTTON_SHOP
							|| bIds[i * 3 + j] == BUTTON_BUY_VIP
							|| bIds[i * 3 + j] == BUTTON_NEWS) {
						continue;
					}
					// The image index is the array slot i * 3 + j, not k, so each id keeps its own
					// frame even when earlier slots are skipped.
					CButton button = new CButton("m_buttons.png", i * 3 + j, 5,
							2);
					button.setAnchorPoint(CGPoint.ccp(0, 0));
					// Four buttons per row, 120 apart, with rows 100 apart going down; the sixth
					// placed button has k = 5, giving column 1 at x = 134 and row 1 at y = height
					// - 200.
					int row = k / 4;
					button.setPosition(CGPoint.ccp(14 + (k % 4) * 120, height
							- 100.0f - row * 100));
					k++;
					button.setUserData(bIds[i * 3 + j]);
					addChild(button);
					button.setClickTarget(this, "chooseExecute");
				}
			}
		}
		CCSprite bottomPanel = CCSprite.sprite("bottom_panel.png");
		bottomPanel.setAnchorPoint(CGPoint.ccp(0f, 0.0f));
		bottomPanel.setPosition(CGPoint.ccp(0.0f, 0.0f));
		addChild(bottomPanel);

		CCSprite avatarPanel = CCSprite.sprite("avatar_panel.png");
		avatarPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		avatarPanel.setPosition(CGPoint.ccp(1, 1));
		bottomPanel.addChild(avatarPanel);

		cisAccount = new BO1CImageSprite(ContextB1.user.avatarId,
				"avatar_default.png");
		cisAccount.setCSize(CGSize.make(ContextB1.hdScale
				* 49, ContextB1.hdScale
				* 49));
		CImageControl ic_photo = new CImageControl(cisAccount);
		ic_photo.setClickTarget(this, "onICPhotoClicked");

		ic_photo.setAnchorPoint(CGPoint.ccp(0, 0));
		ic_photo.setPosition(CGPoint.ccp(1f, 1f));
		bottomPanel.addChild(ic_photo);

		labelAccountName = CCLabel.makeLabel("", "Arial-BoldMT", 12);
		labelAccountName.setAnchorPoint(CGPoint.ccp(0, 0));
		labelAccountName.setPosition(CGPoint.ccp(58f, 30f));
		labelAccountName.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomPanel.addChild(labelAccountName);

		CCSprite xuIcon = CCSprite.sprite("xu_gold.png");
		// Crops the texture to its right half: the rect starts at half the width, is half the
		// width wide and keeps the full height.
		xuIcon.setTextureRect(CGRect.make(xuIcon.getContentSize().width / 2.0f,
				0.0f, xuIcon.getContentSize().width / 2,
				xuIcon.getContentSize().height));
		xuIcon.setAnchorPoint(CGPoint.ccp(0f, 0f));
		xuIcon.setPosition(CGPoint.ccp(58f, 5f));
		bottomPanel.addChild(xuIcon);

		labelBalance = CCLabel.makeLabel("", "Arial-BoldMT", 11);
		labelBalance.setAnchorPoint(CGPoint.ccp(0, 0));
		labelBalance.setPosition(CGPoint.ccp(77f, 5));
		labelBalance.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomPanel.addChild(labelBalance);

		// The starting x of 122 is replaced in onActivate and updateBalanceLabel once the balance
		// text, and so its width, is known.
		plusMoneyButton = new CButton("plus_money.png", 1);
		plusMoneyButton.setAnchorPoint(CGPoint.ccp(0, 0));
		plusMoneyButton.setPosition(CGPoint.ccp(122f, 5));
		plusMoneyButton.setClickTarget(this, "plusMoneyClicked");

		bottomPanel.addChild(plusMoneyButton);
		if ((ContextB1.user.status & 0x40) > 0) {
			xuIcon.setVisible(false);
			labelBalance.setVisible(false);
			plusMoneyButton.setVisible(false);
		}

		CCNode gamePanel = CCNode.node();
		// The panel size is multiplied by hdScale, while its position (5, 25) is not.
		gamePanel.setContentSize(ContextB1.hdScale * width, (height - 80.0f)
				* ContextB1.hdScale);
		gamePanel.setAnchorPoint(CGPoint.ccp(0f, 0f));
		gamePanel.setPosition(CGPoint.ccp(5f, 25f));

		gvGame = new CHorGridView(2, gamePanel,
				0.0f, 0.0f, 0.0f, 5.0f);

		gvGame.setItemSelectedTarget(this, "onGVGameItemSelected");
		// Fourteen ids; each becomes a BO1CGameItemMain whose id onGVGameItemSelected later writes
		// into ContextB1.currentGame.
		int[] gameIds = { BUTTON_TOPUP, BUTTON_SHOP, BUTTON_BUY_VIP,
				BUTTON_RANKING, BUTTON_DIEN_DAN, BUTTON_SEND_TO_FRIEND,
				BUTTON_HELP, BUTTON_CHANGE_SERVER, BUTTON_SEARCH_AROUND,
				BUTTON_BLOG, BUTTON_CONTACT_LIST, BUTTON_FACEBOOK,
				BUTTON_ACCOUNT, BUTTON_COMMENT, };

		Vector<CHorGridViewItem> gameGVI = new Vector<CHorGridViewItem>();

		for (int i = 0; i < gameIds.length; i++) {
			BO1CGameItemMain gItem = new BO1CGameItemMain(gameIds[i]);
			gItem.seperatorWidth = 10;
			gItem.seperatorHeight = 25;
			gameGVI.add(gItem);
		}
		if ((ContextB1.user.status & 0x40) > 0) {
			gamePanel.setVisible(false);
		}
		addChild(gamePanel);
		// The list is set after the panel has been added to the screen, and gvGame itself is then
		// added as the panel's child.
		gvGame.setList(gameGVI, gamePanel);

		gvGame.setAnchorPoint(CGPoint.ccp(0, 0));
		gvGame.setPosition(CGPoint.ccp(0, 0));
		gamePanel.addChild(gvGame);

		CButton napXuButton = new CButton("btn_napxu.png", 1);
		napXuButton.setTouchSwallow(true);
		napXuButton.setAnchorPoint(CGPoint.ccp(1, 0));
		napXuButton.setAnchorPointScale(CGPoint.ccp(1, 0));
		// Right-aligns the button: its width scaled by hdPosition is subtracted from the screen
		// width, plus 2.
		napXuButton.setPosition(CGPoint.ccp(ContextB1.getWidth() + 2
				- napXuButton.getContentSize().width
				* ContextB1.hdPosition, 0));
		napXuButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		napXuButton.setClickTarget(this, "plusMoneyClicked");
		if ((ContextB1.user.status & 0x40) > 0) {
			napXuButton.setVisible(false);
		}
		// Animation
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		// Cuts two 40 by 40 frames from the icon sheet, registers them in the shared frame cache
		// under icon_km.png1 and icon_km.png2 and reads them back for the animation; onEnter
		// repeats these steps with the same keys.
		SheetObject sObj = new SheetObject("icon_km.png", 40, 40);
		for (int i = 1; i <= 2; i++) {
			CCSprite sp = SpriteUtil.createSpriteFromAtlas(sObj, 1, i);
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
					CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(),
							CGPoint.zero()), "icon_km.png" + i);
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache()
					.getSpriteFrame("icon_km.png" + i));
		}
		alertKM = CCSprite.sprite(frames.get(0));
		alertKM.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the badge so its top-right corner meets the button's top-right corner: on each
		// axis, button size minus badge size, both scaled by hdPosition.
		alertKM.setPosition(CGPoint.ccp(
				napXuButton.getContentSize().width * ContextB1.hdPosition
						- alertKM.getContentSize().width * ContextB1.hdPosition,
				napXuButton.getContentSize().height * ContextB1.hdPosition
						- alertKM.getContentSize().height
						* ContextB1.hdPosition));

		CCAnimation animation = CCAnimation.animation("icon_km.png", frames);

		// One pass over the two frames lasts 0.5 seconds, and CCRepeatForever loops it.
		CCAnimate animate = CCAnimate.action(0.5f, animation, true);
		CCRepeatForever repeateAnim = CCRepeatForever.action(animate);

		napXuButton.addChild(alertKM);
		alertKM.runAction(repeateAnim);
		alertKM.setVisible(ContextB1.isShowKM);
		// End Animation
		addChild(napXuButton, 1);

		// Hidden when either bit 0x40 or bit 0x80 is set, unlike the earlier check on 0x40 alone.
		if ((ContextB1.user.status & 0x40) > 0
				|| (ContextB1.user.status & 0x80) > 0) {
			napXuButton.setVisible(false);
		}

		// Buttons in the bottom shortcut row sit at y 10, with x from 200 to 360 in steps of 40,
		// at z order 1 above the grid, and they swallow touches.
		CButton gamesButton = new CButton("btn_game.png", 1);
		gamesButton.setTouchSwallow(true);
		gamesButton.setAnchorPoint(CGPoint.ccp(0, 0));
		gamesButton.setAnchorPointScale(CGPoint.ccp(0.5f, 1));
		gamesButton.setPosition(CGPoint.ccp(360, 10));
		gamesButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		gamesButton.setClickTarget(this, "newGamesClicked");
		addChild(gamesButton, 1);

		CButton freeXuButton = new CButton("btn_freexu.png", 1);
		freeXuButton.setTouchSwallow(true);
		freeXuButton.setAnchorPoint(CGPoint.ccp(1, 0));
		freeXuButton.setAnchorPointScale(CGPoint.ccp(1, 0));
		freeXuButton.setPosition(CGPoint.ccp(320, 10));
		freeXuButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		freeXuButton.setClickTarget(this, "freeXuClicked");
		addChild(freeXuButton, 1);

		CButton mxhButton = new CButton("btn_diendan.png", 1);
		mxhButton.setTouchSwallow(true);
		mxhButton.setAnchorPoint(CGPoint.ccp(1, 0));
		mxhButton.setAnchorPointScale(CGPoint.ccp(1, 0));
		mxhButton.setPosition(CGPoint.ccp(280, 10));
		mxhButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		mxhButton.setClickTarget(this, "mangXHClicked");
		addChild(mxhButton, 1);

		CButton entButton = new CButton("btn_giaitri.png", 1);
		entButton.setTouchSwallow(true);
		entButton.setAnchorPoint(CGPoint.ccp(0, 0));
		entButton.setAnchorPointScale(CGPoint.ccp(0.5f, 1));
		entButton.setPosition(CGPoint.ccp(240, 10));
		entButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		entButton.setClickTarget(this, "entertainmentClicked");
		addChild(entButton, 1);

		// Change Server
		CButton changeServerButton = new CButton("btn_change_server.png", 1);
		changeServerButton.setTouchSwallow(true);
		changeServerButton.setAnchorPoint(CGPoint.ccp(0, 0));
		changeServerButton.setAnchorPointScale(CGPoint.ccp(0.5f, 1));
		changeServerButton.setPosition(CGPoint.ccp(200, 10));
		changeServerButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		changeServerButton.setClickTarget(this, "changeServerClicked");
		addChild(changeServerButton, 1);

		CButton newsButton = new CButton("g_button_news.png", 1);
		newsButton.setTouchSwallow(true);
		newsButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Top-left, just under the title panel: y is the height minus TITLE_PANEL_HEIGHT, minus
		// the scaled button height, minus 1.
		newsButton.setPosition(CGPoint
				.ccp(0,
						height
								- ContextB1.TITLE_PANEL_HEIGHT
								- newsButton.getContentSize().height
								* ContextB1.hdPosition - 1.0f));
		newsButton.setClickTarget(this, "newsClicked");
		addChild(newsButton, 1);

		// Both branches hide the same six buttons, so together they act as one check for bit 0x40
		// or bit 0x80.
		if ((ContextB1.user.status & 0x40) > 0) {
			mxhButton.setVisible(false);
			entButton.setVisible(false);
			freeXuButton.setVisible(false);
			gamesButton.setVisible(false);
			newsButton.setVisible(false);
			changeServerButton.setVisible(false);
		} else if ((ContextB1.user.status & 0x80) > 0) {
			mxhButton.setVisible(false);
			entButton.setVisible(false);
			freeXuButton.setVisible(false);
			gamesButton.setVisible(false);
			newsButton.setVisible(false);
			changeServerButton.setVisible(false);
		}

		// Hot-event badge; it stays hidden until onActivate finds hot_event_count above zero.
		CCSprite alertS = CCSprite.sprite("alert_item.png");

		alertHotEvent = CCLabel.makeLabel("0", "Arial-BoldMT", 12);
		alertHotEvent.setColor(ccColor3B.ccc3(255, 255, 255));
		alertHotEvent.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		alertHotEvent.setPosition(CGPoint.ccp(alertS.getContentSize().width
				* ContextB1.hdPosition / 2f, alertS.getContentSize().height
				* ContextB1.hdPosition / 2f));
		alertS.addChild(alertHotEvent);
		alertS.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// The badge straddles the news button's right edge near its bottom: x is the button width
		// minus half the badge width minus 5, and y is half the badge height minus 5.
		alertS.setPosition(CGPoint.ccp(newsButton.getContentSize().width
				* ContextB1.hdPosition - alertS.getContentSize().width
				* ContextB1.hdPosition / 2 - 5, alertS.getContentSize().height
				* ContextB1.hdPosition / 2 - 5));
		alertS.setVisible(false);
		newsButton.addChild(alertS);

		sNewGameAlert = CCSprite.sprite("taigame_new-button.png");

		sNewGameAlert.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// Same rule on gamesButton, but y is measured from the top, so this badge straddles the
		// button's top-right corner.
		sNewGameAlert.setPosition(CGPoint.ccp(gamesButton.getContentSize().width
				* ContextB1.hdPosition - sNewGameAlert.getContentSize().width
				* ContextB1.hdPosition / 2 - 5, gamesButton.getContentSize().height
				* ContextB1.hdPosition - sNewGameAlert.getContentSize().height
				* ContextB1.hdPosition / 2 - 5));
		sNewGameAlert.setVisible(false);
		gamesButton.addChild(sNewGameAlert);

		// Entry ids are the BUTTON_* constants. SEND_TO_FRIEND and BUY_VIP are only added when bit
		// 0x80 is set at construction, while onActivate toggles the visibility of FACEBOOK,
		// ACTIVATE_USER, CHANGE_SERVER and BUY_VIP on each activation.
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(BO1MainMenuScreen.BUTTON_SEARCH, "Tìm kiếm người chơi");
		_contextMenu.addItem(BO1MainMenuScreen.BUTTON_ACTIVATE_USER, "Kích hoạt tài khoản");
		_contextMenu.addItem(BO1MainMenuScreen.BUTTON_CHANGE_SERVER, "Chuyển server");
		_contextMenu.addItem(BO1MainMenuScreen.BUTTON_FACEBOOK, "Mời chơi Facebook");
		_contextMenu.addItem(BO1MainMenuScreen.BUTTON_DIEN_DAN, "Diễn đàn");
		_contextMenu.addItem(BO1MainMenuScreen.BUTTON_CONTACT_LIST, "Sổ liên hệ");
		if ((ContextB1.user.status & 0x80) > 0) {
			_contextMenu.addItem(BO1MainMenuScreen.BUTTON_SEND_TO_FRIEND, "Tặng bạn bè");
		}
		_contextMenu.addItem(BO1MainMenuScreen.BUTTON_UPDATE_VERSION, "Cập nhật phiên bản");
		if ((ContextB1.user.status & 0x80) > 0) {
			_contextMenu.addItem(BO1MainMenuScreen.BUTTON_BUY_VIP, "Mua VIP");
		}
		_contextMenu.addItem(BO1MainMenuScreen.BUTTON_COMMENT, "Góp ý");

		_contextMenu.onActivate();
		_contextMenu.setClickTarget(this, "onContextMenuClick");
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
	}

	/**
	 * Builds the screen on the first call and returns that same object afterwards. Because the
	 * constructor reads ContextB1.user.status, the layout keeps the status of that moment until
	 * clearInstance is called and getInstance runs again.
	 */
	public static BO1MainMenuScreen getInstance() {
		if (inStance == null) {
			inStance = new BO1MainMenuScreen();
		}
		return inStance;
	}

	public static void clearInstance() {
		inStance = null;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// The menu is removed without cleanup and added again. This re-add uses the default z
		// order, not the Z_ORDER_CONTEXT_MENU passed in the constructor.
		removeChild(_contextMenu, false);
		addChild(_contextMenu);

		// Rebuilds the constructor's two-frame animation, starts it on alertKM and reapplies
		// ContextB1.isShowKM, so the badge follows the flag each time the screen enters.
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		SheetObject sObj = new SheetObject("icon_km.png", 40, 40);
		for (int i = 1; i <= 2; i++) {
			CCSprite sp = SpriteUtil.createSpriteFromAtlas(sObj, 1, i);
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
					CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(),
							CGPoint.zero()), "icon_km.png" + i);
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache()
					.getSpriteFrame("icon_km.png" + i));
		}

		CCAnimation animation = CCAnimation.animation("icon_km.png", frames);

		CCAnimate animate = CCAnimate.action(0.5f, animation, true);
		CCRepeatForever repeateAnim = CCRepeatForever.action(animate);
		alertKM.runAction(repeateAnim);
		alertKM.setVisible(ContextB1.isShowKM);
	}

	@Override
	public void onActivate() {
		// Zeroes the user's room fields on every activation; the base class's onActivate runs
		// last, after all refreshes here.
		ContextB1.user.roomNo = 0;
		ContextB1.user.room = 0;
		ContextB1.user.roomType = 0;
		ContextB1.user.gstate = 0;

		// The badge, which is the label's parent sprite, shows only when the count is above zero.
		if (ContextB1.hot_event_count > 0) {
			alertHotEvent.setString("" + ContextB1.hot_event_count);
			alertHotEvent.getParent().setVisible(true);
		} else {
			alertHotEvent.getParent().setVisible(false);
		}

		ContextB1.listParentRef.removeAllElements();
		// Context menu entries are recomputed on each activation: FACEBOOK follows
		// isLoginByFacebook, ACTIVATE_USER shows while bit 4 is clear, and CHANGE_SERVER shows
		// while bit 0x20 is set.
		if (ContextB1.user.isLoginByFacebook) {
			_contextMenu.setVisibled(BUTTON_FACEBOOK, true);
		} else {
			_contextMenu.setVisibled(BUTTON_FACEBOOK, false);
		}

		if ((ContextB1.user.status & 4) == 0) {
			_contextMenu.setVisibled(BUTTON_ACTIVATE_USER, true);
		} else {
			_contextMenu.setVisibled(BUTTON_ACTIVATE_USER, false);
		}

		if ((ContextB1.user.status & 0x20) > 0) {
			_contextMenu.setVisibled(BUTTON_CHANGE_SERVER, true);
		} else {
			_contextMenu.setVisibled(BUTTON_CHANGE_SERVER, false);
		}
		// Comes after the checks above so that bit 0x40 overrides the bit-4 result for
		// ACTIVATE_USER.
		if ((ContextB1.user.status & 0x40) > 0) {
			_contextMenu.setVisibled(BUTTON_ACTIVATE_USER, false);
			_contextMenu.setVisibled(BUTTON_BUY_VIP, false);
		}

		_contextMenu.resetPosition();
		// The username is shortened to fit 150 wide in the 12-point bold font.
		labelAccountName.setString(CCLabel.adaptTextByWidth(
				ContextB1.user.username, 150, "Arial-BoldMT", 12));
		labelBalance.setString(Utils.getDisplayAmount(ContextB1.user.balance,
				'.'));
		// The balance text width changes with the amount, so the plus button moves to 4 past the
		// label's scaled right edge; a label at x 77 that is 40 wide, with hdPosition 1, puts it
		// at x 121.
		plusMoneyButton.setPosition(labelBalance.getPosition().x
				+ labelBalance.getContentSize().width * ContextB1.hdPosition
				+ 4, 5);
		gvGame.onActivate();
		cisAccount.resetPhoto(ContextB1.user.avatarId);
		super.onActivate();
	}

	/**
	 * Repeats only the balance and plus-button steps of onActivate, leaving the menu, photo and
	 * grid untouched.
	 */
	public void updateBalanceLabel() {
		labelBalance.setString(Utils.getDisplayAmount(ContextB1.user.balance,
				'.'));
		plusMoneyButton.setPosition(labelBalance.getPosition().x
				+ labelBalance.getContentSize().width * ContextB1.hdPosition
				+ 4, 5);
	}

	public void freeXuClicked(Object sender) {
		ContextB1.setScreen(BO1FreeXuScreen.getInstance(), 1);
	}

	public void mangXHClicked(Object sender) {
		BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(1);
	}

	public void changeServerClicked(Object sender) {
		// Sends the same request 135 as the CHANGE_SERVER context menu entry.
		ContextB1.c_request(this, 135, true,
				null);
	}

	@Override
	public void backToPreviousScreen() {
		// Going back from the main menu shows a confirmation notice of type 3 instead of changing
		// screens.
		ContextB1.showCNotifyMessage(
				3,
				"Bạn thực sự muốn thoát?", this);
	}

	@Override
	public void messageBoxInputExecute(String text) {
		// Type 3 is the value passed to showMessageInput for BUTTON_COMMENT; the text is sent as
		// request 25 and the shared edit box is emptied.
		if (messageBoxInputType == 3) {
			ContextB1.c_request(this, 25, true,
					new Object[] { text });
			ContextB1.mainTextEdit.setText("");
		} else if (messageBoxInputType == 2) {
			// Type 2 checks a phone number: after trimming, an empty value or one that
			// Utils.isPhoneNumber rejects shows a notice and returns before request 40 is sent.
			String friendPhone = text.trim();
			if (friendPhone.length() == 0) {
				ContextB1.showCNotifyMessage(
						-1,
						"Vui lòng nhập số điện thoại người nhận", this);
				return;
			}
			if (!Utils.isPhoneNumber(friendPhone)) {
				ContextB1.showCNotifyMessage(
						-1,
						"Số điện thoại không hợp lệ", this);
				return;
			}

			ContextB1.c_request(this, 40,
					true, new Object[] { friendPhone });

		}
	}

	/**
	 * Adds one entry per server, using serverId as the entry id, and stores the same array as user
	 * data so onOptionMenuServerList can map the chosen id back. An empty array gives an empty
	 * menu, and a null array throws at servers.length.
	 */
	public void showServerList(BO1ItemServer[] servers) {
		COptionMenu _optionMenu;
		_optionMenu = new COptionMenu("Lựa chọn");
		for (int i = 0; i < servers.length; i++) {
			BO1ItemServer itemServer = servers[i];
			_optionMenu.addItem(itemServer.serverId, itemServer.serverName,
					"om.png");
		}
		_optionMenu.setData(servers);
		_optionMenu.onActivate();
		_optionMenu.setClickTarget(this, "onOptionMenuServerList");
		_optionMenu.setUserData(servers);
		_optionMenu.openOptionMenu(ContextB1.mainCCScene);
	}

	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		switch (sender.selectedId) {
		case BUTTON_SEARCH:
			BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setPanel(searchPanel);
			popupPanel.setTitle("Tìm kiếm");
			popupPanel.showPopup(ContextB1.mainCCScene);
			break;
		case BUTTON_ACTIVATE_USER:
			ContextB1.c_request(this, 127,
					true, null);
			break;
		case BUTTON_CHANGE_SERVER:
			ContextB1.c_request(this, 135,
					true, null);
			break;
		case BUTTON_FACEBOOK:
			FBUtils.getInstance().inviteFriendNoLogin();
			break;
		case BO1MainMenuScreen.BUTTON_DIEN_DAN:
			ContextB1.c_request(
					null,
					128, true,
					new Object[] { 2000242, (byte) 1 });
			break;
		case BO1MainMenuScreen.BUTTON_SEND_TO_FRIEND:
			BO1AccountPanel accountPanel = BO1AccountPanel.getInstance();
			accountPanel.setActiveTab(2);
			ContextB1.c_request(this, 18, true,
					new Object[] { ContextB1.user.userid });
			break;
		case BO1MainMenuScreen.BUTTON_COMMENT:
			ContextB1.mainTextEdit.setMaxLength(100);
			showMessageInput(0, "Nội dung góp ý",
					3);
			break;
		case BO1MainMenuScreen.BUTTON_UPDATE_VERSION:
			ContextB1.c_request(this, 52,
					true, null);
			break;
		case BO1MainMenuScreen.BUTTON_NEW_GAME: {
			ContextB1.c_request(this, 754, true,
					null);
			break;
		}
		case BO1MainMenuScreen.BUTTON_BUY_VIP: {
			ContextB1.showCNotifyMessage(
					29,
					"Bạn có muốn mua bảo bối này không?", this).setData(
					new Object[] { ContextB1.VIP_NODE });
			break;
		}
		case BO1MainMenuScreen.BUTTON_CONTACT_LIST: {
			BO1ContactListScreen.getInstance().setParentB1(this);
			ContextB1.c_request(this, 27,
					true, new Object[] { 0 });
			break;
		}
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	public void onOptionMenuServerList(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		BO1ItemServer[] servers = (BO1ItemServer[]) sender
				.getUserData();
		// Every entry whose serverId equals the chosen id is acted on, since the loop does not
		// break; with no match, nothing changes.
		for (int i = 0; i < servers.length; i++) {
			BO1ItemServer itemServer = servers[i];
			if (itemServer.serverId == sender.selectedId) {
				// Switches the target address and port, closes and drops the current connection
				// and clears the login state, then waits 3 seconds before onConnectServer sends
				// request 1.
				ContextB1.serverIP = itemServer.serverIP;
				ContextB1.serverPort = itemServer.serverPort;
				ContextB1.gameCmd.closeConnection(-1);
				ContextB1.gameCmd = null;
				ContextB1.isLogined = false;
				ContextB1.user.loginType = 0;
				ContextB1.c_request();
				CCCallFunc connectServer = CCCallFunc.action(this,
						"onConnectServer");
				runAction(CCSequence.actions(CCDelayTime.action(3f),
						connectServer));
			}
		}
	}

	public void onConnectServer() {
		ContextB1.c_request(this, 1, true, null);
	}

	public void onICPhotoClicked(Object _sender) {
		// Sends the same request 18 with the user's own id as the account cases do, but with a
		// null caller and without setting an account tab.
		ContextB1.c_request(null, 18, true, new Object[] { ContextB1.user.userid });
	}

	public void plusMoneyClicked(Object _sender) {
		// Selects shop tab 0 before request 5 is sent with a null caller.
		BO1ShopPanel.getInstance().setActiveTab(0);
		ContextB1.c_request(null, 5, true, null);
	}

	public void onGVGameItemSelected(Object sender) {
		// selectedItem is the tile that fired this callback, and its id is a BUTTON_* value from
		// gameIds. For example, picking the BUTTON_TOPUP tile sets currentGame to 5 and sends
		// request 2 with 5, after the table list is cleared and room is set to -1.
		BO1CGameItemMain item = (BO1CGameItemMain) gvGame.selectedItem;

		BO1GSound.playSound(13);
		BO1RoomListScreen.getInstance().clearTableList();

		int gameId = item.getId();
		ContextB1.currentGame = gameId;

		ContextB1.user.room = -1;
		ContextB1.c_request(this, 2, true,
				new Object[] { ContextB1.currentGame });
	}

	public void entertainmentClicked(Object _sender) {
		// Request 132 with six arguments; newsClicked sends the same shape with -4 instead of -1
		// as the first value.
		ContextB1.c_request(this, 132, true,
				new Object[] { -1,
						0,
						(byte) 0, "", -1, (byte) -1 });
	}

	public void newsClicked(Object _sender) {
		ContextB1.c_request(this, 132, true,
				new Object[] { -4,
						0, (byte) 0, "", -1,
						(byte) -1 });
	}

	public void newGamesClicked(Object _sender) {
		ContextB1.c_request(this, 754, true, null);

	}

	public void setNewGameAlertVisible(boolean isVisible) {
		sNewGameAlert.setVisible(isVisible);
	}

	public void setNewKMAlertVisible(boolean isVisible) {
		alertKM.setVisible(isVisible);
	}

	public void searchAround() {
		// Calls the argument-less c_request before asking GPSUtils for a search with empty text,
		// zero values and false.
		ContextB1.c_request();
		GPSUtils.getInstance().requestSearchGPSPlayer("", 0, 0, 0, 0, 0, false);
	}

	/**
	 * Dispatches on the clicked button's Integer user data; a sender without it fails at the cast
	 * or unboxing. The constructor grid tags its buttons with CHAT, BLOG, ENTERTAIMENT, RANKING,
	 * SEARCH_AROUND, SEARCH and 9, and 9 lands in the BUTTON_HELP case.
	 */
	public void chooseExecute(Object _sender) {
		CButton _button = (CButton) _sender;
		int _id = (Integer) _button.getUserData();
		switch (_id) {
		case BO1MainMenuScreen.BUTTON_ENTERTAIMENT:
			entertainmentClicked(null);
			break;
		case BO1MainMenuScreen.BUTTON_NEWS:
			newsClicked(null);
			break;
		case BO1MainMenuScreen.BUTTON_HELP: {
			ContextB1.setScreen(BO1HelpScreen.getInstance(), 1);
			break;
		}
		case BO1MainMenuScreen.BUTTON_RANKING:
			// Resets the ranking screen's offset to 0 and turns showOnline off before request 54
			// is sent.
			BO1RankingScreen rankingScreen = BO1RankingScreen.getInstance();
			rankingScreen.option_offset = 0;
			rankingScreen.option_showOnline = false;
			ContextB1.c_request(this, 54, true, null);
			break;
		case BO1MainMenuScreen.BUTTON_SHOP: {
			BO1ShopPanel shopPanel = BO1ShopPanel.getInstance();

			// The tab depends on bit 0x80: tab 2 when it is clear, tab 1 when it is set.
			// BUTTON_TOPUP below picks 0 or 3 the same way.
			if ((ContextB1.user.status & 0x80) == 0) {
				shopPanel.setActiveTab(2);
			} else {
				shopPanel.setActiveTab(1);
			}

			ContextB1.c_request(null, 5, true,
					null);
			break;
		}
		case BO1MainMenuScreen.BUTTON_TOPUP:
			BO1ShopPanel shopPanel = BO1ShopPanel.getInstance();
			if ((ContextB1.user.status & 0x80) == 0) {
				shopPanel.setActiveTab(0);
			} else {
				shopPanel.setActiveTab(3);
			}

			ContextB1.c_request(null, 5, true,
					null);
			break;
		case BO1MainMenuScreen.BUTTON_ACCOUNT:
			BO1AccountPanel accountScreen = BO1AccountPanel.getInstance();
			accountScreen.setActiveTab(0);
			ContextB1.c_request(this, 18, true,
					new Object[] { ContextB1.user.userid });
			break;
		case BO1MainMenuScreen.BUTTON_BLOG:
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(1);
			break;
		case BO1MainMenuScreen.BUTTON_CHAT:
			ContextB1.c_request(this, 47, true,
					new Object[] { -1, -1 });
			break;
		case BO1MainMenuScreen.BUTTON_SEARCH_AROUND:
			searchAround();
			break;
		case BUTTON_SEARCH:
			BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setPanel(searchPanel);
			popupPanel.setTitle("Tìm kiếm");
			popupPanel.showPopup(ContextB1.mainCCScene);
			break;
		}
	}

	public void setEventItem(EventItem _item) {
		// Keeps a new EventItem built from the argument's five fields rather than the argument
		// itself; a null argument throws at the first field access. Nothing is shown until
		// showEventGame runs.
		eventGame = null;
		eventGame = new EventItem(_item.eventType, _item.eventImage,
				_item.eventLink, _item.eventDescription, _item.eventTitle);
	}

	public void showEventGame() {
		/* Remove prevoius panel */
		ContextB1.mainCCScene.removeChildByTag(ContextB1.TAG_EVENT,
				true);
		removeChildByTag(ContextB1.TAG_LABEL_EVENT, true);

		if (eventGame != null) {
			/* Add event image panel */
			CCSprite btnEventGame = CCSprite.sprite(eventGame.eventImage);
			// The panel has a fully transparent color and takes the image's size.
			final CEventPanel panelEvent = new CEventPanel(ccColor4B.ccc4(0, 0,
					0, 0), btnEventGame.getContentSize().width,
					btnEventGame.getContentSize().height);
			panelEvent.setEventItem(eventGame);
			panelEvent.setTag(ContextB1.TAG_EVENT);
			btnEventGame.setAnchorPoint(CGPoint.ccp(0, 0));
			btnEventGame.setPosition(CGPoint.ccp(0, 0));
			panelEvent.addChild(btnEventGame);
			// Centers the panel horizontally with its top at the top of the screen; it goes onto
			// the shared main scene at z 10, not onto this screen.
			panelEvent.setPosition(CGPoint.ccp(ContextB1.getWidth() / 2
					- panelEvent.getContentSize().width * ContextB1.hdPosition
					/ 2, ContextB1.getHeight() - panelEvent.getContentSize().height
					* ContextB1.hdPosition));
			ContextB1.mainCCScene.addChild(panelEvent, 10);

			// Each loop fades in over 0.5 s, waits 0.5 s, fades in again over 0.5 s, waits 5 s,
			// fades out over 0.5 s, then starts over.
			CCSequence sEvent = CCSequence.actions(CCFadeIn.action(0.5f),
					CCDelayTime.action(0.5f), CCFadeIn.action(0.5f),
					CCDelayTime.action(5f), CCFadeOut.action(0.5f));
			CCRepeatForever rEvent = CCRepeatForever.action(sEvent);
			btnEventGame.runAction(rEvent);

			/* Add string event panel */
			CCLabel lEventGame = CCLabel.makeLabel(
					eventGame.eventDescription, "ArialMT", 14);
			lEventGame.setTag(ContextB1.TAG_LABEL_EVENT);
			lEventGame.setAnchorPoint(0, 0);
			// The caption sits at x 30, 10 below the title panel.
			lEventGame.setPosition(CGPoint.ccp(30, getHeight() - ContextB1.TITLE_PANEL_HEIGHT
					- lEventGame.getContentSize().height * ContextB1.hdPosition
					- 10));
			addChild(lEventGame);

			float labelStartX = lEventGame.getPosition().x;
			// The caption scrolls only when it is wider than the view, which is the screen width
			// times hdScale minus 50.
			float viewWidth = ContextB1.getWidth()
					* ContextB1.hdScale
					- 50;
			boolean needsScroll = (lEventGame.getContentSize().width > viewWidth);
			if (needsScroll) {
				// runW is the overflow, and the move takes 3 seconds per 170 of it; a 510-wide
				// caption in a 430 view gives runW 80 and a move of about 1.41 seconds.
				float runW = lEventGame.getContentSize().width - viewWidth;

				// Stops any actions on the label before it is reset to its start x and given the
				// scroll loop.
				lEventGame.cleanup();
				lEventGame.setPosition(CGPoint.ccp(labelStartX,
						lEventGame.getPosition().y));

				// Move to
				CCMoveTo move = CCMoveTo.action(3f * runW / 170f, CGPoint
						.ccp(-lEventGame.getContentSize().width
								* ContextB1.hdPosition
								+ ContextB1.hdPosition * viewWidth
								+ labelStartX, lEventGame.getPosition().y));
				// Delay time
				CCDelayTime delay = CCDelayTime.action(3f);
				// Move back
				CCMoveTo moveBack = CCMoveTo.action(1f,
						CGPoint.ccp(labelStartX, lEventGame.getPosition().y));

				// The move target shifts the label left until its right edge meets the view's
				// right edge; with hdPosition 1, start 30 and the numbers above, that is x = 30 -
				// 80 = -50. It then pauses 3 seconds, moves back over 1 second and repeats.
				CCSequence slEvent = CCSequence.actions(move, delay, moveBack);
				CCRepeatForever rlEvent = CCRepeatForever.action(slEvent);

				lEventGame.runAction(rlEvent);
			}

		}
	}
}
