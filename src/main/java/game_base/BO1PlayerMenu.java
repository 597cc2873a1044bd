package game_base;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

import ui.CButton;

/**
 * Per-seat node on the board: holds the seat's overlays (message box, result icon) and a row of
 * action icons (view info, make friend, chat, add contact, kick; frames of "player_menu.png" in
 * that order), hidden until the board opens it (setOpen).
 */
public class BO1PlayerMenu extends CCNode {
	private static final String[] ACTIONS = { "onClickViewInfo", "onClickMakeFriend", "onClickChat",
			"onClickAddContact", "onClickKickUser" };

	private IPlayerMenu owner;
	protected CCNode menuItems;
	private CButton[] buttons = new CButton[ACTIONS.length];

	public BO1PlayerMenu(IPlayerMenu _owner) {
		owner = _owner;
		menuItems = CCNode.node();
		menuItems.setVisible(false);
		addChild(menuItems, 10);
		float x = 0;
		for (int i = 0; i < ACTIONS.length; i++) {
			buttons[i] = new CButton("player_menu.png", i, ACTIONS.length);
			buttons[i].setClickTarget(this, ACTIONS[i]);
			buttons[i].setAnchorPoint(CGPoint.ccp(0, 0));
			buttons[i].setPosition(CGPoint.ccp(x, 0));
			menuItems.addChild(buttons[i]);
			x += buttons[i].getContentSize().width * ContextB1.hdPosition + 2;
		}
	}

	/** Shows or hides the row of action icons. */
	public void setOpen(boolean open) {
		menuItems.setVisible(open);
	}

	public void updateMenuItemStatus(boolean isChatEnable, boolean isAddContactEnable, boolean isKickUserEnable) {
		buttons[BO1BasePlayer.CHAT_ICON - 1].setVisible(isChatEnable);
		buttons[BO1BasePlayer.ADD_CONTACT_ICON - 1].setVisible(isAddContactEnable);
		buttons[BO1BasePlayer.KICK_USER_ICON - 1].setVisible(isKickUserEnable);
	}

	public void onClickViewInfo(Object sender) {
		menuItems.setVisible(false);
		owner.onClickViewInfo();
	}

	public void onClickMakeFriend(Object sender) {
		menuItems.setVisible(false);
		owner.onClickMakeFriend();
	}

	public void onClickChat(Object sender) {
		menuItems.setVisible(false);
		owner.onClickChat();
	}

	public void onClickAddContact(Object sender) {
		menuItems.setVisible(false);
		owner.onClickAddContact();
	}

	public void onClickKickUser(Object sender) {
		menuItems.setVisible(false);
		owner.onClickKickUser();
	}
}
