package big.game.group;

import android.view.MotionEvent;

import blog.BO1CommentScreen;
import blog.BO1FriendScreen;
import blog.BO1GridAlbumScreen;
import blog.BO1ListAlbumScreen;
import blog.BO1ListMessageScreen;
import blog.BO1ListNotificationScreen;

import game_base.BO1BaseBoard;
import game_base.BO1GSound;

import group.GroupPostScreen;
import group.GroupScreen;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;

import utils.FBUtils;

/**
 * The message box of ContextB1.showCNotifyMessage. Type -1 is a notice and 2 an error, both
 * with one button; any other type asks for a confirmation and runs its action on OK (see onOK).
 * It is a scene-sized layer (its own dimming overlay and the centred panel) on the main scene with
 * tag TAG_NOTIFY_BOX at z 100, and takes every touch while open.
 */
public class BO1CNotifyBox extends CCLayer
{
	public final static int C_NOTIFY_BOX_TITLE_HEIGHT = 28;
	/** Before every control, menu and the waiting box; the box's own buttons come first. */
	public final static int TOUCH_PRIORITY = -4;

	/** Requests of the confirmations that no screen sends itself. */
	public final static int REQUEST_BUY_ITEM = 90;
	public final static int REQUEST_BUY_LUCKY_TICKET = 2051;

	private final int type;
	private final String text;
	private final BO1Screen owner;
	private Object[] data;
	private boolean isClosing;
	private CCNode panel;

	public BO1CNotifyBox(int _type, String _text, BO1Screen _owner)
	{
		type = _type;
		text = _text;
		owner = _owner;
		setTag(ContextB1.TAG_NOTIFY_BOX);
		isTouchEnabled_ = true;
	}

	public int getType()
	{
		return type;
	}

	public boolean isClosing()
	{
		return isClosing;
	}

	/** Values the OK action needs, e.g. {inviterId, gameId} for an invitation. */
	public void setData(Object[] _data)
	{
		data = _data;
	}

	/** Builds the box: dimming overlay, then the panel with title, scrollable text and the OK (and Cancel) buttons. */
	public void onActivate()
	{
		final float BG_X_OFFSET = 18;
		final float BG_Y_OFFSET = 40;
		removeAllChildren(true);
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130), ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale));

		CCSprite bg = CCSprite.sprite("notify_popup.png");
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		panel = CCNode.node();
		panel.setContentSize(bg.getContentSize());
		panel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		panel.setPosition(CGPoint.ccp(ContextB1.getWidth() / 2, ContextB1.getHeight() / 2));
		panel.addChild(bg);
		addChild(panel);
		float w = bg.getContentSize().width * ContextB1.hdPosition;
		float h = bg.getContentSize().height * ContextB1.hdPosition;

		CCLabel title = CCLabel.makeLabel(type == 2 ? "Lỗi" : "Thông báo", "Arial-BoldMT", 15);
		title.setColor(ccColor3B.ccc3(255, 255, 255));
		title.setPosition(CGPoint.ccp(w / 2, h - C_NOTIFY_BOX_TITLE_HEIGHT / 2));
		panel.addChild(title);

		boolean confirm = type != -1 && type != 2;
		CButton okButton = makeButton(confirm ? "Đồng ý" : "Đóng", "onOKClick");
		if (confirm)
		{
			CButton cancelButton = makeButton("Hủy", "onCancelClick");
			okButton.setPosition(CGPoint.ccp(w / 2 - okButton.getContentSize().width * ContextB1.hdPosition - 10, 10));
			cancelButton.setPosition(CGPoint.ccp(w / 2 + 10, 10));
		} else
			okButton.setPosition(CGPoint.ccp((w - okButton.getContentSize().width * ContextB1.hdPosition) / 2, 10));

		// The text scrolls inside the space between the title strip and the buttons.
		float labelWidth = bg.getContentSize().width - 2 * BG_X_OFFSET * ContextB1.hdScale;
		CMultiLineLabel label = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 15, labelWidth, 1000, 3);
		label.setMargin(0, 0);
		label.setEmoParse(true);
		label.setText(text);
		CGSize gSize = CGSize.make(labelWidth, bg.getContentSize().height - (C_NOTIFY_BOX_TITLE_HEIGHT + BG_Y_OFFSET + 10) * ContextB1.hdScale);
		CCLayer container = CCLayer.node();
		container.setContentSize(CGSize.make(gSize.width, Math.max(gSize.height, label.getContentSize().height)));
		label.setAnchorPoint(CGPoint.ccp(0, 1));
		label.setPosition(CGPoint.ccp(0, container.getContentSize().height * ContextB1.hdPosition));
		container.addChild(label);
		CCScrollView scrollView = Utils.createScrollViewForNode(container, gSize);
		scrollView.setPosition(CGPoint.ccp(BG_X_OFFSET, 12 + BG_Y_OFFSET));
		panel.addChild(scrollView);
	}

	private CButton makeButton(String title, String selector)
	{
		CButton button = new CButton("buttons1.png", 1);
		button.setTouchPriority(TOUCH_PRIORITY - 1);
		button.setTouchSwallow(true);
		button.setTitle(title);
		button.setAnchorPoint(CGPoint.ccp(0, 0));
		button.setClickTarget(this, selector);
		panel.addChild(button);
		return button;
	}

	/** Adds the box to the main scene, the panel growing from nothing, and closes the waiting box. */
	public void openNotifyBox()
	{
		BO1CWaitingBox.getInstance().closeWaitingBox();
		isClosing = false;
		ContextB1.mainCCScene.addChild(this, ContextB1.Z_ORDER_NOTIFY_BOX, ContextB1.TAG_NOTIFY_BOX);
		BO1GSound.playSound(14);
		panel.setScale(0);
		panel.runAction(CCEaseInOut.action(CCScaleTo.action(0.2f, 1.0f), 4));
	}

	public void closeNotifyBox()
	{
		if (isClosing)
			return;
		isClosing = true;
		panel.stopAllActions();
		panel.runAction(CCSequence.actions(CCEaseInOut.action(CCScaleTo.action(0.2f, 0f), 4), CCCallFunc.action(this, "onCloseFinished")));
	}

	public void onCloseFinished()
	{
		removeFromParentAndCleanup(true);
	}

	public void onCancelClick(Object sender)
	{
		closeNotifyBox();
	}

	public void onOKClick(Object sender)
	{
		closeNotifyBox();
		onOK();
	}

	/** The action of a confirmation. */
	private void onOK()
	{
		switch (type)
		{
		case 3:
			ContextB1.stop();
			break;
		case 4: // accept an invitation: join the inviter's table
			BO1BaseBoard.viewedPlayerId = -1;
			ContextB1.c_request(owner, 12, false, data[0], "", (byte) ((Integer) data[1]).intValue());
			break;
		case 22:
			BO1FeedScreen.getInstance().deleteFeed();
			break;
		case 23:
			BO1CommentScreen.getInstance().deleteComment();
			break;
		case 24:
			BO1ListAlbumScreen.getInstance().deleteAlbum();
			break;
		case 25:
			BO1GridAlbumScreen.getInstance().deletePhoto();
			break;
		case 26:
			BO1ListMessageScreen.getInstance().deleteMesage();
			break;
		case 27:
			BO1FriendScreen.getInstance().deleteFriend();
			break;
		case 28: // feature not activated: activate the account
			ContextB1.c_request(owner, 127, true, null);
			break;
		case 29:
			ContextB1.c_request(owner, REQUEST_BUY_ITEM, true, data);
			break;
		case 39:
			BO1ListNotificationScreen.getInstance().deleteNotification();
			break;
		case 43:
			GroupPostScreen.getInstance().deletePost();
			break;
		case 45:
			GroupScreen.getInstance().deleteGroup();
			break;
		case 48:
			GroupScreen.getInstance().outGroup();
			break;
		case 62: // top up by SMS to the item's number
			new SmsComms((String) data[0], "NAP " + ContextB1.user.username, owner, "Tin nhắn nạp xu đã được gửi.", "Gửi tin nhắn không thành công.").sendSms();
			break;
		case 63:
			BO1ListAlbumScreen.getInstance().setTopAlbum();
			break;
		case 68: // log out of facebook and back to the login screen
			FBUtils.getInstance().logout();
			ContextB1.user.isLoginByFacebook = false;
			ContextB1.saveUserDataStore();
			ContextB1.closeConnectionAndReturn();
			break;
		case 69:
			ContextB1.c_request(owner, REQUEST_BUY_LUCKY_TICKET, true, null);
			break;
		case 72:
			Utils.goLink(BO1Config.firstUrl);
			break;
		}
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, TOUCH_PRIORITY, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		return true;
	}
}
