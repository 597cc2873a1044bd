/*
 * Builds a two-pane screen: each pane is a node holding a CListView, with a context menu on top.
 * Room lists arrive through setRoomList, whose three arrays stay in fields so that clearLines can
 * rebuild the room items. addLine appends one line and scrolls to the end. Room taps, refresh and
 * typed lines all go out as request 47 through ContextB1.c_request; the second argument tells them
 * apart (-1 for a room id or a refresh, -2 for a line with its text).
 */
package big.game.group;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;

/**
 * The chat rooms (request 47): the rooms on the left (BO1CChatRoomItem, the one entered in red),
 * the lines of the room entered on the right (BO1CRoomTextChatItem), newest at the bottom. A tap
 * on a room enters it; the menu says a line there or lists the rooms again.
 */
public class BO1ChatRoomScreen extends BO1Screen {
	public static final int MENU_SAY = 1;
	public static final int MENU_REFRESH = 2;
	/** messageBoxInputType of a line typed for the room. */
	public static final int INPUT_CHAT_LINE = 1;

	private static BO1ChatRoomScreen inStance;

	private CCNode roomPanel;
	private CCNode linePanel;
	CListView lvRooms;
	CListView lvLines;
	private CContextMenu _contextMenu;
	/**
	 * Empty arrays rather than null, so a clearLines before any room list arrives builds an empty
	 * room list instead of failing.
	 */
	private int[] roomIds = new int[0];
	private String[] roomNames = new String[0];
	private int[] roomSizes = new int[0];

	public BO1ChatRoomScreen() {
		super();
		type = 47;
		setTitleU("Phòng chat");

		// Both panes share this height: the screen height below the title panel, less a margin of
		// 10, then scaled by hdScale.
		float height = getHeight() - ContextB1.TITLE_PANEL_HEIGHT - 10;
		roomPanel = CCNode.node();
		roomPanel.setContentSize(CGSize.make(183 * ContextB1.hdScale, height * ContextB1.hdScale));
		roomPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		roomPanel.setPosition(CGPoint.ccp(5, 5));
		addChild(roomPanel);
		lvRooms = new CListView(roomPanel, 0, 0, 0, 0);
		lvRooms.setItemSelectedTarget(this, "onRoomSelected");
		lvRooms.setAnchorPoint(CGPoint.ccp(0, 0));
		lvRooms.setPosition(CGPoint.ccp(0, 0));
		roomPanel.addChild(lvRooms);

		linePanel = CCNode.node();
		linePanel.setContentSize(CGSize.make(280 * ContextB1.hdScale, height * ContextB1.hdScale));
		linePanel.setAnchorPoint(CGPoint.ccp(0, 0));
		linePanel.setPosition(CGPoint.ccp(195, 5));
		addChild(linePanel);
		lvLines = new CListView(linePanel, 0, 0, 0, 0);
		lvLines.setAnchorPoint(CGPoint.ccp(0, 0));
		lvLines.setPosition(CGPoint.ccp(0, 0));
		linePanel.addChild(lvLines);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(MENU_SAY, "Gửi tin nhắn");
		_contextMenu.addItem(MENU_REFRESH, "Làm mới");
		_contextMenu.onActivate();
		_contextMenu.setClickTarget(this, "onContextMenuClick");
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
	}

	public static BO1ChatRoomScreen getInstance() {
		if (inStance == null) {
			inStance = new BO1ChatRoomScreen();
		}
		return inStance;
	}

	public static void clearInstance() {
		inStance = null;
	}

	/** The rooms, in the server's order. */
	public void setRoomList(int[] ids, String[] names, int[] sizes) {
		// The arrays are parallel, so index i of each describes one room. names and sizes must be
		// at least as long as ids, or the loop throws.
		roomIds = ids;
		roomNames = names;
		roomSizes = sizes;
		Vector<CListViewItem> items = new Vector<CListViewItem>();
		for (int i = 0; i < ids.length; i++) {
			items.add(new BO1CChatRoomItem(i, ids[i], names[i], sizes[i]));
		}
		lvRooms.setList(items, roomPanel);
		lvRooms.onActivate();
	}

	/** Empties the lines for the room just entered, whose name turns red. */
	public void clearLines() {
		// Recreates every room item from the stored arrays instead of only emptying the lines.
		setRoomList(roomIds, roomNames, roomSizes);
		lvLines.setList(new Vector<CListViewItem>(), linePanel);
		lvLines.onActivate();
	}

	public void addLine(int userId, String username, byte state, String content, String time) {
		// Takes the list view's own vector and sets it back with one more item, so earlier lines
		// are kept.
		Vector<CListViewItem> lines = lvLines.getListItem();
		lines.add(new BO1CRoomTextChatItem(userId, username, state, content, time));
		lvLines.setList(lines, linePanel);
		lvLines.scrollToEnd();
	}

	public void onRoomSelected(Object sender) {
		BO1CChatRoomItem item = (BO1CChatRoomItem) lvRooms.selectedItem;
		if (item != null) {
			// The room id with -1 asks to enter that room. A refresh sends -1, -1 instead.
			ContextB1.c_request(this, 47, true, item.getId(), -1);
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	public void onContextMenuClick(Object sender) {
		switch (((CContextMenu) sender).selectedId) {
		case MENU_SAY:
			// A chatRoomId below zero counts as no room entered, so only a notice is shown.
			if (ContextB1.chatRoomId < 0) {
				ContextB1.showCNotifyMessage(-1, "Vui lòng chọn phòng chat", this);
			} else {
				ContextB1.showChatTextEdit(this, INPUT_CHAT_LINE, null);
			}
			break;
		case MENU_REFRESH:
			ContextB1.c_request(this, 47, true, -1, -1);
			break;
		}
	}

	@Override
	public void messageBoxInputExecute(String text) {
		if (messageBoxInputType == INPUT_CHAT_LINE) {
			// Only text typed for INPUT_CHAT_LINE is sent, to the current chatRoomId with -2 and
			// the text.
			ContextB1.c_request(this, 47, true, ContextB1.chatRoomId, -2, text);
		}
	}
}
