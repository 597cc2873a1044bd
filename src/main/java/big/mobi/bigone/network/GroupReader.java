package big.mobi.bigone.network;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.mobi.bigone.data.BO1RMessage;

import blog.BO1Blog;

import group.CGroupItem;
import group.CGroupPostItem;
import group.CMemberItem;
import group.GroupPostScreen;
import group.GroupScreen;
import group.MemberScreen;
import group.NewGroupPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.cocos2d.nodes.CCNode;

import ui.CListViewItem;
import ui.CPopupPanel;

/**
 * The group replies and pushes: the group list, creating and editing a group, membership, the
 * group's wall, members, group messages and the fund. ContextB1.has_group (1 leads a group, 2
 * belongs to one, 0 none) comes at login (push 3300) and with the answers that change it.
 */
public class GroupReader
{
	public static final int TAG_NEW_GROUP = 113;
	public static final int TAG_GROUP_DETAILS = 114;
	public static final int TAG_GROUP_LIST = 115;
	public static final int TAG_MEMBERSHIP = 117;
	public static final int TAG_POST_LIST = 118;
	public static final int TAG_NEW_POST = 119;
	public static final int TAG_MEMBER_LIST = 120;
	public static final int TAG_GROUP_MESSAGE = 121;
	public static final int TAG_DELETE_GROUP = 123;
	public static final int TAG_FUND = 126;
	public static final int TAG_HAS_GROUP = 3300;
	public static final int TAG_POST_PUSH = 3301;
	public static final int TAG_MEMBER_PUSH = 3302;

	public GroupReader()
	{
		BO1MessageReader.on(TAG_NEW_GROUP, this::onChanged);
		BO1MessageReader.on(TAG_GROUP_DETAILS, this::onGroupDetails);
		BO1MessageReader.on(TAG_GROUP_LIST, this::onGroupList);
		BO1MessageReader.on(TAG_MEMBERSHIP, this::onMembership);
		BO1MessageReader.on(TAG_POST_LIST, this::onPostList);
		BO1MessageReader.on(TAG_NEW_POST, this::onPostList);
		BO1MessageReader.on(TAG_MEMBER_LIST, this::onMemberList);
		BO1MessageReader.on(TAG_GROUP_MESSAGE, this::onGroupMessage);
		BO1MessageReader.on(TAG_DELETE_GROUP, this::onChanged);
		BO1MessageReader.on(TAG_FUND, this::onFund);
		BO1MessageReader.on(TAG_HAS_GROUP, this::onHasGroup);
		BO1MessageReader.on(TAG_POST_PUSH, this::onPostPush);
		BO1MessageReader.on(TAG_MEMBER_PUSH, this::onMemberPush);
	}

	/** The nodes of that class under root (list rows are children of their list). */
	static <T> List<T> find(CCNode root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root.getChildren() != null)
			for (CCNode child : root.getChildren())
				found.addAll(find(child, type));
		return found;
	}

	/** A list screen shows its reply: forward, or backward when it was reloaded by going back. */
	private static void show(BO1Screen screen)
	{
		if (ContextB1.currentScreen != screen)
			ContextB1.setScreen(screen, BO1Blog.beingBackScreen ? 2 : 1);
		BO1Blog.beingBackScreen = false;
	}

	private static void notice(String text)
	{
		ContextB1.showCNotifyMessage(-1, text, ContextB1.currentScreen);
	}

	/**
	 * Group created or edited (113: {groupId, name, slogan, role, imageLength, shortNameBlockLength}
	 * and the trailers), group deleted (123: {groupId}): byte has_group, UTF text. The list shown
	 * is loaded again.
	 */
	public void onChanged(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		ContextB1.has_group = rMessage.readByte();
		notice(rMessage.readUTF());
		if (ContextB1.currentScreen instanceof GroupScreen)
			GroupScreen.getInstance().requestListGroup();
	}

	/** The group to edit (114, {groupId}): int groupId, UTF name, UTF slogan, int fee, byte role, UTF shortName. */
	public void onGroupDetails(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		NewGroupPanel panel = NewGroupPanel.getInstance();
		panel.setGroupScreen(rMessage.readInt(), rMessage.readUTF(), rMessage.readUTF(), rMessage.readInt(), rMessage.readByte(), rMessage.readUTF());
		CPopupPanel popupPanel = new CPopupPanel();
		popupPanel.setPanel(panel);
		popupPanel.setTitle("Chỉnh sửa bang hội");
		popupPanel.showPopup(ContextB1.mainCCScene);
	}

	/**
	 * Group list (115, {page, sortType, sortDirection, searchType, searchText, -1}): byte sortType,
	 * byte sortDirection, byte searchType, int pageCount, int page, short count, then {int group_id,
	 * UTF name, UTF slogan, int author_id, int photo_node_id, int members, int views, byte role,
	 * UTF created, UTF author_name, byte joined, int point, int fee, int fund, short level, short
	 * percent, int online (days)} ...
	 */
	public void onGroupList(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		byte sortType = rMessage.readByte();
		byte sortDirection = rMessage.readByte();
		byte searchType = rMessage.readByte();
		int pageCount = rMessage.readInt();
		int page = rMessage.readInt();
		Vector<CListViewItem> items = new Vector<CListViewItem>();
		for (int i = rMessage.readShort(); i > 0; i--)
		{
			int groupId = rMessage.readInt();
			String name = rMessage.readUTF();
			String slogan = rMessage.readUTF();
			int authorId = rMessage.readInt();
			int photoNodeId = rMessage.readInt();
			int members = rMessage.readInt();
			int views = rMessage.readInt();
			byte role = rMessage.readByte();
			String created = rMessage.readUTF();
			String authorName = rMessage.readUTF();
			byte joined = rMessage.readByte();
			int point = rMessage.readInt();
			int fee = rMessage.readInt();
			int fund = rMessage.readInt();
			short level = rMessage.readShort();
			short percent = rMessage.readShort();
			CGroupItem item = new CGroupItem(groupId, name, slogan, authorId, photoNodeId, members, views, role, created, authorName, joined, point, fee, fund,
					level, percent, rMessage.readInt());
			// The level's stars and the percent are placed only by setPercent.
			item.setPercent(percent);
			items.add(item);
		}
		GroupScreen screen = GroupScreen.getInstance();
		screen.setGroupList(sortType, sortDirection, searchType, pageCount, page, items);
		show(screen);
	}

	/**
	 * Membership (117, {userId, groupId, action}; also BO1GameCmd.sendJoinGroupReq, answered only
	 * when refused): byte has_group, UTF text.
	 */
	public void onMembership(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		ContextB1.has_group = rMessage.readByte();
		notice(rMessage.readUTF());
	}

	/**
	 * The group's wall (118, {groupId, page, focusNodeId}), and its first page after a new post
	 * (119, {groupId, text}): int groupId, UTF groupName, int leaderId, int pageCount, int page,
	 * short count, then {int node_id, int author_id, UTF author_name, UTF text, short comments,
	 * short likes, int author_photo_node_id, UTF created} ..., byte focusIndex (-1 none).
	 */
	public void onPostList(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int groupId = rMessage.readInt();
		String groupName = rMessage.readUTF();
		int leaderId = rMessage.readInt();
		int pageCount = rMessage.readInt();
		int page = rMessage.readInt();
		Vector<CListViewItem> items = new Vector<CListViewItem>();
		for (int i = rMessage.readShort(); i > 0; i--)
			items.add(new CGroupPostItem(rMessage.readInt(), rMessage.readInt(), rMessage.readUTF(), rMessage.readUTF(), rMessage.readShort(), rMessage.readShort(),
					rMessage.readInt(), rMessage.readUTF()));
		GroupPostScreen screen = GroupPostScreen.getInstance();
		screen.setPostList(groupId, groupName, leaderId, pageCount, page, items, rMessage.readByte());
		show(screen);
	}

	/**
	 * Members (120, {groupId, page, searchType, searchText}): int authorId (the leader), int
	 * groupId, UTF groupName, byte hasBanned, byte hasAwaiting, short count, then {int user_id,
	 * UTF name, int photo_node_id, byte status (1 member, 2 banned, 3 awaiting, 5 vice-leader or
	 * leader), int point, byte isOnline, byte gameId} ..., byte searchType, int pageCount, int page.
	 */
	public void onMemberList(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int authorId = rMessage.readInt();
		int groupId = rMessage.readInt();
		String groupName = rMessage.readUTF();
		byte hasBanned = rMessage.readByte();
		byte hasAwaiting = rMessage.readByte();
		Vector<CListViewItem> items = new Vector<CListViewItem>();
		for (int i = rMessage.readShort(); i > 0; i--)
			items.add(new CMemberItem(rMessage.readInt(), rMessage.readUTF(), rMessage.readInt(), rMessage.readByte(), rMessage.readInt(), rMessage.readByte(),
					rMessage.readByte()));
		MemberScreen screen = MemberScreen.getInstance();
		screen.setMemberList(authorId, groupId, groupName, hasBanned, hasAwaiting, items, rMessage.readByte(), rMessage.readInt(), rMessage.readInt());
		show(screen);
	}

	/**
	 * Message to the whole group (121, {groupId, subject, text}): UTF text. The new-message screen
	 * asked for the member list again just before this request, whose reply therefore went
	 * unheard: the list is asked for once more.
	 */
	public void onGroupMessage(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		notice(new BO1RMessage(data).readUTF());
		if (!(ContextB1.currentScreen instanceof MemberScreen))
			MemberScreen.getInstance().requestListMember();
	}

	/**
	 * Group fund (126, {groupId, amount, type 0 give / 1 take}): int groupId, int fund, int point,
	 * short level, short percent, int balance (the player's), UTF text.
	 */
	public void onFund(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int groupId = rMessage.readInt();
		int fund = rMessage.readInt();
		int point = rMessage.readInt();
		short level = rMessage.readShort();
		short percent = rMessage.readShort();
		ContextB1.user.balance = rMessage.readInt();
		for (CGroupItem item : find(GroupScreen.getInstance(), CGroupItem.class))
			if (item.group_id == groupId)
			{
				item.point = point;
				item.setInfo();
				item.setFund(fund);
				item.level = level;
				item.setPercent(percent);
			}
		notice(rMessage.readUTF());
	}

	/** Push: byte has_group, at login and when another player's action changed it. */
	public void onHasGroup(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		ContextB1.has_group = new BO1RMessage(data).readByte();
	}

	/** Push to the group's other online members: int groupId, UTF "nodeId;authorId;authorName;text;photoNodeId" (a new post). */
	public void onPostPush(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int groupId = rMessage.readInt();
		String post = rMessage.readUTF();
		if (ContextB1.currentScreen instanceof GroupPostScreen)
			GroupPostScreen.getInstance().spamFromOther(groupId, post);
	}

	/** Push to the group's online members: int groupId, int userId, int point, byte isOnline (a member came, left or gave to the fund). */
	public void onMemberPush(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int groupId = rMessage.readInt();
		int userId = rMessage.readInt();
		int point = rMessage.readInt();
		byte isOnline = rMessage.readByte();
		if (!(ContextB1.currentScreen instanceof MemberScreen) || ContextB1.currentScreen.owner_id != groupId)
			return;
		for (CMemberItem item : find(ContextB1.currentScreen, CMemberItem.class))
			if (item.member_user_id == userId)
			{
				item.setPoint(point);
				item.setIsOnline(isOnline);
			}
	}
}
