/*
 * A player seat on a game board, drawn as a cocos2d layer. renderPlayer builds the avatar frame
 * with its owner, ready, level-star, name and balance children, plus the countdown bar and the
 * win-order badge. It also builds a player menu that is added to the same parent and holds the
 * badge and the message box. The layer registers with Timer so the timer callbacks drive the
 * countdown bar. The avatar photo is attached lazily during visit, menu actions send requests
 * through ContextB1.gameCmd, and the empty hooks for cards, bets and positions return defaults
 * here.
 */
package game_base;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.Utils;

import blog.BO1Cache;

import cotuong.BO1CChessPlayer;

import coup.BO1CoupPlayer;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import utils.GraphicUtil;

public class BO1BasePlayer extends CCLayer implements IPlayerMenu, ITimerCallback {
	public static final int BP_MAKE_FRIEND_ICON = 2;
	public static final int CHAT_ICON = 3;
	public static final int ADD_CONTACT_ICON = 4;
	public static final int KICK_USER_ICON = 5;

	public static final int PMA_LEFT = 0;
	public static final int PMA_RIGHT = 1;
	public static final int PMA_TOP = 2;
	public static final int PMA_BOTTOM = 3;
	public static final int PMA_CONNER_BOTTOM_LEFT = 4;
	public static final int PMA_CONNER_BOTTOM_RIGHT = 5;
	public static final int PMA_CONNER_TOP_LEFT = 6;
	public static final int PMA_CONNER_TOP_RIGHT = 7;

	public static final int VIEW_USER_ICON = 1;

	public static int ZORDER_MESAGER_BOX = 2;
	public static int ZORDER_CARD = 1;

	protected CCSprite mAvatarBg;
	protected CCSprite mAvatar;
	protected CCSprite mOwnerIcon;
	protected CCSprite mTickerIcon;
	protected CCProgressTimer mTimeLine;
	protected CCLabel mRemainCardLabel;
	protected CCSprite mWinOrderIcon;
	protected CCSprite mWinFrame;
	private CCLabel lbBalance;
	public int iBalance;
	public String balance;
	public CCSprite avatar;
	public byte winOrder;
	public int userid;
	public String username;
	public byte sex;
	public byte level;
	public int avatarId;
	public byte position;
	public boolean isHost;
	public int boardStatus;
	public boolean isBot;
	public int dBalance;
	public int maxCountDownTime;
	public boolean bAvatarTouched = false;
	public static final int BOARD_STATUS_WAITING = 0;
	public static final int BOARD_STATUS_READY = 1;
	public static final int BOARD_STATUS_PLAYING = 2;
	public static final int BOARD_STATUS_GAME_FINISHED = 3;

	/**
	 * Z orders for children of mAvatarBg: index 0 is the avatar photo, 1 the icons and labels, and
	 * 2 the countdown bar. A subclass can replace the array to restack them.
	 */
	protected int[] mAvatarChildZOrder = { 0, 1, 2, 3 };
	protected int[] mPlayerChildZOrder = { 0, 1, 2, 3 };

	public BO1BasePlayer() {
		super();
	}

	public void AvatarClickHandle() {
		bAvatarTouched = true;
	}

	/**
	 * A username of "12-Minh" is stored as "Minh". With more dashes, as in "a-b-c", only "b" is
	 * kept. The balance is kept raw in iBalance and as Utils.getDisplayAmount text with "$"
	 * appended.
	 */
	public BO1BasePlayer(int userid, String username, byte sex, byte level,
			int balance, int avatarId, byte position, boolean isHost) {
		super();

		this.userid = userid;
		String[] listItems = username.split("-");
		if (listItems.length > 1) {
			this.username = listItems[1];
		} else {
			this.username = username;
		}

		this.sex = sex;
		this.level = level;
		this.iBalance = balance;
		this.balance = Utils.getDisplayAmount(balance, '.') + "$";
		this.avatarId = avatarId;
		this.position = position;
		this.isHost = isHost;
		// -1 means no result yet, and updateWinOrder hides the badge for it.
		this.winOrder = -1;
		this.isBot = false;
		this.dBalance = 0;

		// Without this, ccTouchesBegan gets no touches.
		setIsTouchEnabled(true);
	}

	public void render() {
	};

	/**
	 * The order matters: renderGeneral creates mAvatarBg, which renderTimeLine and getAvatarSize
	 * read, and renderPlayerMenu creates playerMenu, which the badge and message box are added to.
	 * The layer itself is added hidden.
	 */
	public void renderPlayer(CCNode parent, int zOrder, int tag) {

		renderGeneral();
		renderTimeLine();
		renderPlayerMenu(parent);
		renderWinOrder();

		setVisible(false);
		parent.addChild(this, zOrder, tag);

		// Placement comes from the overridable getMesageBoxPos, getAlign and getHintAlign.
		messageBox = new BO1MessageBox(getMesageBoxPos(), getAlign(),getHintAlign());

		messageBox.setVisible(false);
		playerMenu.addChild(messageBox, 20);
		// Registered as an ITimerCallback, and onExit removes it.
		Timer.registerListener(this);

	};

	/**
	 * The menu is removed first because it lives on the parent, not under this layer, so removing
	 * the layer alone would leave it on screen. Any exception during removal is ignored.
	 */
	public void clearupPlayerView() {
		try {
			removePlayerMenu();
			this.cleanup();
			this.removeFromParentAndCleanup(true);
		} catch (Exception e) {
		}
	}

	public void resetPlayerValue() {

	};

	/**
	 * These return null here, and nothing in this class supplies cards.
	 */
	public Vector<BO1Card> getCardList() {
		return null;
	}

	public CGPoint getAvatarPos() {
		return CGPoint.zero();
	};

	public void addMessage(BO1BoardMessage message) {
	};

	/**
	 * This works only after renderGeneral, because mAvatarBg is null until then.
	 */
	public CGSize getAvatarSize() {
		return mAvatarBg.getContentSize();
	};

	public int getPlayerMenuAlign() {
		return -1;
	};

	public void renderOwnerIcon(boolean visible) {
		mOwnerIcon.setVisible(visible);
	};

	public void onClickViewInfo() {
		ContextB1.gameCmd.sendGetGamePlayerInfo(userid,
				(byte) ContextB1.currentGame);
	};

	public void onClickMakeFriend() {
		ContextB1.gameCmd.sendMakeFriendRequestReq(ContextB1.user.userid,
				userid);
	};

	public void onClickChat() {
		// 0x10: chat right of the current user
		if ((ContextB1.user.rights & 0x10) > 0) {
			ContextB1.gameCmd.sendOnOffChatOnBoardReq(0, userid);
		}
	};

	public void onClickAddContact() {
		ContextB1.gameCmd.sendAddToContactList(userid);
	}

	/**
	 * The kick is refused locally with a notice when this player is the board host. If there is no
	 * current board, nothing is sent.
	 */
	public void onClickKickUser() {
		BO1BaseBoard baseBoard = BO1BaseBoard.getCurrentBoardScreen();
		if (baseBoard != null) {
			if (baseBoard.getHostId()==this.userid) {
				ContextB1.showCNotifyMessage(-1,"Không thể kick chủ bàn",null);
				return;
			}
			ContextB1.gameCmd.sendKickPlayer(userid);
		}
	};

	/**
	 * Because the menu is a child of the parent rather than of this layer, hiding this layer does
	 * not hide the menu or the badge on it.
	 */
	protected void renderPlayerMenu(CCNode parent) {
		playerMenu = new BO1PlayerMenu(this);
		parent.addChild(playerMenu,BO1BaseBoard.ZORDER_PLAYER_MENU,BO1BaseBoard.TAG_RENDER_PLAYER_MENU);
	};

	protected void removePlayerMenu() {
		if (playerMenu!=null){
			playerMenu.removeFromParentAndCleanup(true);
		}
	}
	
	/**
	 * Adds each node to parent at the same z order, in argument order.
	 */
	protected void addChilds(CCNode parent, int z, CCNode... nodes) {
		for (int i = 0; i < nodes.length; i++) {
			CCNode ccNode = nodes[i];
			parent.addChild(ccNode, z);
		}
	}

	/**
	 * win_order.png is seven equal rows stacked vertically. Trimming the rect to one row also
	 * makes the sprite's content height one row, and updateWinOrderIcon relies on that.
	 */
	public void renderWinOrder() {
		mWinOrderIcon = CCSprite.sprite("win_order.png");
		mWinOrderIcon.setTextureRect(CGRect.make(0, 0,
				mWinOrderIcon.getContentSize().width,
				mWinOrderIcon.getContentSize().height / 7));
		mWinOrderIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		mWinOrderIcon.setPosition(CGPoint.ccp(getAvatarPos().x,
				getAvatarPos().y + 15));

		mWinOrderIcon.setVisible(false);
		playerMenu.addChild(mWinOrderIcon);
	}

	public void renderReadyIcon(boolean visible) {
		mTickerIcon.setVisible(visible);
	};

	public CGPoint getPlayerPostion() {
		return mAvatarBg.getPosition();
	}

	protected CGPoint getMesageBoxPos() {
		return CGPoint.ccp(0, 0);
	}

	public int getAlign() {
		return 9;
	}

	public int getHintAlign(){
		return -1;
	}
	
	public boolean isMyself() {
		return userid == ContextB1.user.userid;
	}

	public int getBet() {
		return 0;
	}

	public void setBet(int bet) {
	}

	public Vector<Integer> getCardValues() {
		return null;
	}

	public void getCardFromDealer(BO1Card card) {
	}

	public void getForceCardFromDealer(BO1Card card) {
	}

	public void updateBalanceLabel() {
		lbBalance.setString(balance);
	}

	public void showBalance(boolean isShow) {
		lbBalance.setVisible(isShow);
	}

	/**
	 * Picks a badge row from winOrder, stores it as user data and shows or hides the badge. In a
	 * two-player game, winOrder 1 gives row 4, 0 gives row 5 and 2 gives row 6. In a ranked game,
	 * winOrder 3 gives row 2.
	 */
	public void updateWinOrder() {
		int row = 0;
		int mpGame = BO1BaseBoard.maxPlayerCountGame(ContextB1.currentGame);
		boolean winLoose = false;
		boolean winLooseDraw = false;
		if (mpGame == 2) {
			winLooseDraw = true;
		} else {
			// game ids grouped by the kind of result they show
			switch (ContextB1.currentGame) {
			case 7:
			case 10:
			case 13:
			case 14:
			case 15:
			case 17:
				winLoose = true;
				break;
			// Ids 8, 9, 11 and 12 fall through into the win/lose/draw group.
			case 8:
			case 9:
			case 11:
			case 12:

			case 16:
			case 20:
			case 22:
				winLooseDraw = true;
				break;
			}
		}
		// The row in win_order.png: 0-3 order, 4 win, 5 lose, 6 draw
		if (winLoose) {
			if (winOrder == 1)
				row = 4;
			else
				row = 5;
		} else if (winLooseDraw) {
			if (winOrder == 1)
				row = 4;
			else if (winOrder == 0)
				row = 5;
			else
				row = 6;
		} else {
			switch (winOrder) {
			case 1:
				row = 0;
				break;
			case 2:
				row = 1;
				break;
			case 3:
				row = 2;
				break;
			case 4:
				row = 3;
				break;
			}
		}
		// The row is stored even when the badge is hidden, because animateWinOrder reads it later.
		mWinOrderIcon.setUserData(row);
		// A result of -1 always hides the icon, and in ranked games 0 and orders past 4 hide it too.
		if ((winOrder > 0 && winOrder <= 4 || winLoose || winLooseDraw) && winOrder != -1) {
			updateWinOrderIcon(row);
		} else {
			mWinOrderIcon.setVisible(false);
			mWinFrame.stopAllActions();
			mWinFrame.setVisible(false);
		}
	}

	/**
	 * The content height already equals one row, so row n starts at n times that height. With a
	 * 700-pixel sheet, rows are 100 high and row 4 starts at y = 400.
	 */
	public void updateWinOrderIcon(int _indexWO) {

		float woPartHeight = mWinOrderIcon.getContentSize().height;
		mWinOrderIcon.setTextureRect(CGRect.make(0, _indexWO * woPartHeight,
				mWinOrderIcon.getContentSize().width, woPartHeight));

		mWinOrderIcon.setUserData(_indexWO);
		mWinOrderIcon.setVisible(true);

	}

	/**
	 * Hiding also stops and hides the spinning win frame. Showing leaves the frame as it is.
	 */
	public void showWinOrderIcon(boolean isShow) {
		mWinOrderIcon.setVisible(isShow);
		if (!isShow) {
			mWinFrame.stopAllActions();
			mWinFrame.setVisible(isShow);
		}
	}

	public boolean isWinOrderIconShow() {
		return mWinOrderIcon.getVisible();
	}

	public void animateWinOrder() {
		// With no stored row, it stays -1 and the icon pops. Rows 0 (first place) and 4 (win)
		// slide up and spin the win frame instead.
		int row = -1;

		if (mWinOrderIcon.getUserData() != null)
			row = (Integer) mWinOrderIcon.getUserData();
		if (row != 0
				&& row != 4) {
			mWinOrderIcon.setVisible(true);
			mWinOrderIcon.setScale(0.3f);
			CCScaleTo scale1 = CCScaleTo.action(0.2f, 1.5f);

			CCScaleTo scale2 = CCScaleTo.action(0.2f, 1.f);
			mWinOrderIcon.stopAllActions();
			// The scale steps take 0.2 + 0.2 seconds and the delay 5.6, so the badge hides after 6
			// seconds.
			mWinOrderIcon.runAction(CCSequence.actions(scale1, scale2,
					CCDelayTime.action(5.6f), CCHide.action()));
		} else {
			mWinOrderIcon.setVisible(true);
			mWinOrderIcon.stopAllActions();
			// The badge starts 25 below the avatar point and rises for 1 second to its resting
			// spot 15 above, then hides after 5 more seconds. The frame's 480-degree spin also
			// lasts 6 seconds.
			mWinOrderIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y - 25));
			CCMoveTo moveTo = CCMoveTo.action(1f, CGPoint.ccp(getAvatarPos().x,
					getAvatarPos().y + 15));

			CCSequence sequence = CCSequence.actions(moveTo,
					CCDelayTime.action(5), CCHide.action());
			mWinOrderIcon.runAction(sequence);

			mWinFrame.stopAllActions();
			mWinFrame.setVisible(true);
			CCRotateBy rotate = CCRotateBy.action(6.0f, 480);
			mWinFrame.runAction(CCSequence.actions(rotate, CCHide.action()));
		}
	}

	protected void renderGeneral() {

		if (this instanceof BO1CChessPlayer || this instanceof BO1CoupPlayer) {
			mAvatarBg = CCSprite.sprite("cchess_avatar.png");
		} else {
			mAvatarBg = CCSprite.sprite("avatar_bg.png");
		}
		mAvatarBg.setAnchorPoint(0.5f, 0.5f);
		GraphicUtil.setPos(mAvatarBg, CGPoint.ccp(0, 0));
		addChild(mAvatarBg);

		mWinFrame = CCSprite.sprite("win_light.png");
		mWinFrame.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// The frame is centred on mAvatarBg. As with every child placed here, the size is
		// multiplied by ContextB1.hdPosition.
		mWinFrame.setPosition(CGPoint.ccp(mAvatarBg.getContentSize().width
				* ContextB1.hdPosition / 2, mAvatarBg.getContentSize().height
				* ContextB1.hdPosition / 2));
		mWinFrame.setVisible(false);
		mAvatarBg.addChild(mWinFrame, 2);

		mOwnerIcon = CCSprite.sprite("icon_table_owner.png");
		// The owner and ready icons share an x near the right edge, 12 below and 12 above the
		// vertical middle.
		mOwnerIcon.setPosition(getAvatarSize().width * ContextB1.hdPosition
				- 12, getAvatarSize().height * ContextB1.hdPosition / 2 - 12);
		mOwnerIcon.setVisible(false);

		mTickerIcon = CCSprite.sprite("icon_ticker.png");
		mTickerIcon.setPosition(getAvatarSize().width * ContextB1.hdPosition
				- 12, getAvatarSize().height * ContextB1.hdPosition / 2 + 12);
		mTickerIcon.setVisible(false);

		CCSprite starSprite = CCSprite.sprite("rank_stars.png");
		float starW = starSprite.getContentSize().width / 3;
		// Level 5 gives starCount 2 and starType 1, so two stars from the second column. Level 9
		// gives three stars from the third column. Level 0 gives starCount 0, so no stars are
		// drawn.
		int starCount = (level - 1) % 3 + 1;
		int starType = (level - 1) / 3;

		CCNode mLevelIcon = CCNode.node();
		mLevelIcon.setContentSize(CGSize.make(
				(starCount - 1) * (starW - 9) + starW,
				starSprite.getContentSize().height));

		for (int i = 0; i < starCount; i++) {
			CCSprite sprite = CCSprite.sprite("rank_stars.png");
			sprite.setTextureRect(CGRect.make(starType * starW, 0, starW,
					starSprite.getContentSize().height));
			sprite.setAnchorPoint(CGPoint.ccp(0, 0));
			sprite.setPosition(CGPoint.ccp(i * (ContextB1.hdPosition * starW - 9), 0));
			mLevelIcon.addChild(sprite);
		}
		// align bits: 1 left, 2 right
		int _align = getAlign();
		// The default getAlign of 9 has bit 2 clear, so the stars sit right of the frame. Because
		// bit 1 is set, the balance is left-anchored 15 below it.
		if ((_align & 2) == 2) {
			mLevelIcon.setAnchorPoint(CGPoint.ccp(1, 0));
			mLevelIcon.setPosition(CGPoint.ccp(-3, getAvatarSize().height*ContextB1.hdPosition - 17));
		}
		else {
			mLevelIcon.setAnchorPoint(CGPoint.ccp(0, 0));
			mLevelIcon.setPosition(CGPoint.ccp(getAvatarSize().width*ContextB1.hdPosition + 3, getAvatarSize().height*ContextB1.hdPosition - 17));
		}
		
		// The name label is 4 narrower than the frame and 15 high, in yellow, and centred on the
		// frame's bottom edge.
		CCLabel lbUserName = CCLabel.makeLabel(username, getAvatarSize().width
				* ContextB1.hdPosition - 4, 15,
				CCLabel.TextAlignment.LEFT, "Arial-BoldMT", 11);
		
		lbUserName.setColor(ccColor3B.ccc3(255, 255, 0));
		lbUserName.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		lbUserName.setPosition(CGPoint.ccp(getAvatarSize().width*ContextB1.hdPosition/2, 1f));
				
		lbBalance = CCLabel.makeLabel(balance, "Arial-BoldMT",
				13);
		lbBalance.setColor(ccColor3B.ccc3(0, 255, 255));
		if ((_align & 1) == 1){

			lbBalance.setAnchorPoint(CGPoint.ccp(0f, 0));
			lbBalance.setPosition(CGPoint.ccp(0,  - 15));
		}
		else if ((_align & 2) == 2){
			lbBalance.setAnchorPoint(CGPoint.ccp(1, 0));
			lbBalance.setPosition(CGPoint.ccp(getAvatarSize().width*ContextB1.hdPosition, - 15));
		} else {
			lbBalance.setAnchorPoint(CGPoint.ccp(0.5f, 0));
			lbBalance.setPosition(CGPoint.ccp(getAvatarSize().width * ContextB1.hdPosition / 2 , - 15));			
		}

		mAvatarBg.addChild(mOwnerIcon, mAvatarChildZOrder[1]);
		mAvatarBg.addChild(mTickerIcon, mAvatarChildZOrder[1]);
		mAvatarBg.addChild(mLevelIcon, mAvatarChildZOrder[1]);

		mAvatarBg.addChild(lbBalance, mAvatarChildZOrder[1]);
		mAvatarBg.addChild(lbUserName, mAvatarChildZOrder[1]);
		
	}

	public static final int POSITION_1 = 1;
	public static final int POSITION_2 = 2;
	public static final int POSITION_3 = 3;
	public static final int POSITION_4 = 4;
	public static final int POSITION_5 = 5;
	public static final int POSITION_6 = 6;

	public BO1PlayerMenu playerMenu;
	public BO1MessageBox messageBox;

	public static final int AVATAR_BACKGROUND = 0;

	/**
	 * The bar is full and hidden until a tick. It is centred horizontally, and its top sits 1
	 * below the frame's top edge.
	 */
	public void renderTimeLine() {
		mTimeLine = CCProgressTimer.progress("time_line.png");
		mTimeLine.setType(2);
		mTimeLine.setPercentage(100);
		mTimeLine.setVisible(false);
		mTimeLine.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mTimeLine.setPosition(getAvatarSize().width * ContextB1.hdPosition / 2,
				getAvatarSize().height * ContextB1.hdPosition
						- mTimeLine.getContentSize().height
						* ContextB1.hdPosition / 2 - 1);

		mAvatarBg.addChild(mTimeLine, mAvatarChildZOrder[2]);
	}

	public void updateMenuItemStatus(boolean isChatEnable,
			boolean isAddContactEnable, boolean isKickUserEnable) {
		if (this.playerMenu!=null)
			this.playerMenu.updateMenuItemStatus(isChatEnable, isAddContactEnable, isKickUserEnable);
	}

	public byte[] data;

	/**
	 * Touch coordinates go through GraphicUtil.convertToRealCoor before the hit test against the
	 * frame. A hit requests player info, and every touch returns true.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(),
				event.getY());
		if (CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint)) {
			onClickViewInfo();
		}
		return true;
	}

	/**
	 * The photo is attached on the first frame that finds one. If the cache returns null, the
	 * lookup repeats on the next visit. An avatarId of -1 never loads a photo.
	 */
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);

		if (avatarId != -1 && avatar == null) {
			if (avatarId != ContextB1.defaultAvatarId)
				avatar = BO1Cache.getInstance().findCPhoto(avatarId, (byte) 1);
			else
				avatar = CCSprite.sprite("avatar_default.png");
			if (avatar != null) {

				CGSize s = avatar.getContentSize();

				if (this instanceof BO1CChessPlayer
						|| this instanceof BO1CoupPlayer) {
					avatar.setScaleX(45f / s.width*ContextB1.hdScale);
					avatar.setScaleY(45f / s.height*ContextB1.hdScale);
					avatar.setPosition(28.3f, 37.2f);
				} else {
					// For a 120x96 photo with hdScale 1, both scales are 0.5, and a strip 3
					// texture units high is trimmed before scaling to about 60x48.
					float scaleX = 60f / s.width*ContextB1.hdScale;
					float scaleY = 48f / s.height*ContextB1.hdScale;
					avatar.setTextureRect(CGRect.make(0, scaleY * 6, s.width,
							s.height - scaleY * 6));

					avatar.setScaleX(scaleX);
					avatar.setScaleY(scaleY);
					avatar.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));

					avatar.setPosition(CGPoint.ccp(getAvatarSize().width
							* ContextB1.hdPosition / 2, getAvatarSize().height
							* ContextB1.hdPosition / 2 + 0.5f));
				}

				mAvatarBg.addChild(avatar, mAvatarChildZOrder[0]);
			}
		}
	}

	public static final int REMAIN_CARD_RENDER_TAG = 1;
	public CCSprite userBackground = null;

	/**
	 * Only the seat whose position matches shows the bar. With remaining 15 and maxCountDownTime
	 * 30 it shows 50 percent. maxCountDownTime is never assigned in this class.
	 */
	public void onTimerTick(int position, float remaining) {
		if (mTimeLine != null) {
			if (this.position == position) {
				mTimeLine.setVisible(true);
				mTimeLine.setPercentage(100 * remaining / maxCountDownTime);
			} else {
				mTimeLine.setVisible(false);
			}
		}		
	}

	public void onTimeOut(int position) {
		if (mTimeLine != null) {
			mTimeLine.setVisible(false);
			BO1BaseBoard currentBoard = BO1BaseBoard.getCurrentBoardScreen();
			// Each listening player sees the timeout, but the board acts once, through the player
			// whose seat timed out, and only when the current player index is 0 and no other
			// player is being viewed.
			if (this.position == position && currentBoard.getCurrentPlayerIndex()==0  && BO1BaseBoard.viewedPlayerId==-1)
				currentBoard.doWhenTimeOut();
		}		
	}

	public void onTimerVisible(boolean visible) {
		if (mTimeLine != null) {
			mTimeLine.setVisible(visible);
		}
		
	}

	@Override
	public void onExit() {
		// Removing the listener first stops Timer callbacks reaching a detached layer.
		Timer.removeListener(this);
		super.onExit();
	}

	public CCSprite getAvatarBg() {
		return mAvatarBg;
	}

}
