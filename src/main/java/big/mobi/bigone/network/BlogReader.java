package big.mobi.bigone.network;

import big.game.group.BO1CWaitingBox;
import big.game.group.BO1FeedScreen;
import big.game.group.BO1GameCmd;
import big.game.group.BO1Screen;
import big.game.group.BO1TextScreen;
import big.game.group.BO1ViewPhotoScreen;
import big.game.group.ContextB1;
import big.mobi.bigone.data.BO1RMessage;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1CCommentItem;
import blog.BO1CFeedItem;
import blog.BO1CFriendItem;
import blog.BO1CMessageItem;
import blog.BO1CNewsItem;
import blog.BO1CNotificationItem;
import blog.BO1CRequestItem;
import blog.BO1Cache;
import blog.BO1CommentScreen;
import blog.BO1FriendScreen;
import blog.BO1ListMessageScreen;
import blog.BO1ListNotificationScreen;
import blog.BO1RequestScreen;
import blog.BO1UserProfileScreen;

import java.io.IOException;
import java.util.Vector;

import ui.CListViewItem;

/**
 * The blog's replies and pushes: the blog menu's counts, walls, comments, likes, profiles,
 * friends, messages, notifications, the universal command and photos; albums and the blog lists
 * are read by BlogMediaReader. A list screen filled by a reply is shown with show().
 */
public class BlogReader
{
	public static final int TAG_WALL = 61;
	public static final int TAG_POST = 62;
	public static final int TAG_COMMENTS = 64;
	public static final int TAG_COMMENT = 65;
	public static final int TAG_LIKE = 67;
	public static final int TAG_PROFILE = 69;
	public static final int TAG_FRIENDS = 71;
	public static final int TAG_FRIEND_REQUEST = 72;
	public static final int TAG_REQUESTS = 73;
	public static final int TAG_ACCEPT = 74;
	public static final int TAG_REJECT = 75;
	public static final int TAG_INBOX = 82;
	public static final int TAG_READ_MESSAGE = 83;
	public static final int TAG_SEND_MESSAGE = 84;
	public static final int TAG_NOTIFICATIONS = 103;
	public static final int TAG_UNIVERSAL = 122;

	/** Pushes, empty: a new notification, message or friend request for this user (its badge counts one more). */
	public static final int PUSH_NOTIFICATION = 3201;
	public static final int PUSH_MESSAGE = 3202;
	public static final int PUSH_FRIEND_REQUEST = 3203;

	private final BlogMediaReader media = new BlogMediaReader();

	public BlogReader()
	{
		BO1MessageReader.on(BO1GameCmd.TAG_BLOG_MAINMENU, this::onMainMenu);
		BO1MessageReader.on(TAG_WALL, this::onWall);
		BO1MessageReader.on(TAG_POST, this::onWall);
		BO1MessageReader.on(TAG_COMMENTS, this::onComments);
		BO1MessageReader.on(TAG_COMMENT, this::onComments);
		BO1MessageReader.on(TAG_LIKE, this::onLike);
		BO1MessageReader.on(TAG_PROFILE, this::onProfile);
		BO1MessageReader.on(TAG_FRIENDS, this::onFriends);
		BO1MessageReader.on(TAG_FRIEND_REQUEST, this::onNotice);
		BO1MessageReader.on(TAG_REQUESTS, this::onRequests);
		BO1MessageReader.on(TAG_ACCEPT, this::onRequests);
		BO1MessageReader.on(TAG_REJECT, this::onRequests);
		BO1MessageReader.on(TAG_INBOX, this::onInbox);
		BO1MessageReader.on(TAG_READ_MESSAGE, this::onMessage);
		BO1MessageReader.on(TAG_SEND_MESSAGE, this::onNotice);
		BO1MessageReader.on(TAG_NOTIFICATIONS, this::onNotifications);
		BO1MessageReader.on(TAG_UNIVERSAL, this::onUniversal);
		BO1MessageReader.on(BO1GameCmd.TAG_GET_PHOTO, this::onPhoto);
		BO1MessageReader.on(PUSH_NOTIFICATION, this::onPush);
		BO1MessageReader.on(PUSH_MESSAGE, this::onPush);
		BO1MessageReader.on(PUSH_FRIEND_REQUEST, this::onPush);
	}

	/** Shows a screen that a reply filled: backward when it was reloaded by going back (BO1Blog.beingBackScreen), else forward. */
	static void show(BO1Screen screen)
	{
		ContextB1.setScreen(screen, BO1Blog.beingBackScreen ? 2 : 1);
		BO1Blog.beingBackScreen = false;
	}

	/** Friend request (72, {myId, userId} or from the player menu {myId, userId, userId}), send a message (84, {receiverId, subject, text}): UTF text, a notice. */
	public void onNotice(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		ContextB1.showCNotifyMessage(-1, new BO1RMessage(data).readUTF(), ContextB1.currentScreen);
	}

	/** Blog menu counts (BO1GameCmd.sendBlogMainmenuReq, {userId}): short unreadMessages, short friendRequests, short unreadNotifications. */
	public void onMainMenu(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		BO1BlogMainMenuScreen.getInstance().setMainmenuParams(m.readShort(), m.readShort(), m.readShort());
	}

	/** The pushes: one more on the badge of the blog menu. */
	public void onPush(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data)
	{
		BO1BlogMainMenuScreen menu = BO1BlogMainMenuScreen.getInstance();
		if (tag == PUSH_NOTIFICATION)
			menu.setNotificationAlert();
		else if (tag == PUSH_MESSAGE)
			menu.setMessageAlert();
		else
			menu.setRequestAlert();
	}

	/**
	 * Wall (61, {ownerId, page, byte displayHome (1 home, 0 personal), focusNodeId}); also a new
	 * post (62, {ownerId, authorId, byte type (1 text, 2 photo), text, imageLength}, then the image
	 * and the byte displayHome as trailers), at the first page: int ownerId, UTF ownerName, int
	 * pageCount, int page, short count, then per post {int nodeId, int authorId, int receiverId
	 * (the wall's owner), UTF authorName, UTF text, int photoNodeId (-1 none), short comments,
	 * short likes, int authorPhotoNodeId, UTF created, int albumNodeId (-1 none), byte
	 * relationship (1 friends)}, then byte focusIndex (in the page, -1 none), byte
	 * permissionViewWall, byte permissionPostWall (the owner's, BO1Blog.PERMISSION_*). The
	 * owner's own home view holds every wall the owner may see, newest first.
	 */
	public void onWall(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		readWall(new BO1RMessage(data));
		show(BO1FeedScreen.getInstance());
	}

	private static void readWall(BO1RMessage m) throws IOException
	{
		int ownerId = m.readInt();
		String ownerName = m.readUTF();
		int pageCount = m.readInt();
		int page = m.readInt();
		BO1CFeedItem[] posts = new BO1CFeedItem[m.readShort()];
		for (int i = 0; i < posts.length; i++)
			posts[i] = new BO1CFeedItem(m.readInt(), m.readInt(), m.readInt(), m.readUTF(), m.readUTF(), m.readInt(), m.readShort(), m.readShort(), m.readInt(),
					m.readUTF(), m.readInt(), m.readByte());
		BO1FeedScreen.getInstance().setFeedList(ownerId, ownerName, pageCount, page, posts, m.readByte(), m.readByte(), m.readByte());
	}

	/**
	 * Comments of a node (64, {nodeId, page, byte nodeType}); also a new comment (65, {nodeId,
	 * authorId, text, byte nodeType}), at the last page: int nodeId, int pageCount, int page,
	 * short count, then per comment {int nodeId, int authorId, UTF authorName, UTF text, int
	 * likes, int authorPhotoNodeId, byte relationship}, then byte nodeType. A new comment on a
	 * photo counts on the photo viewer too.
	 */
	public void onComments(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		byte nodeType = readComments(new BO1RMessage(data));
		if (tag == TAG_COMMENT && nodeType == BO1Blog.NODE_TYPE_PHOTO)
			BO1ViewPhotoScreen.getInstance().changeCommentCount((short) 1);
		show(BO1CommentScreen.getInstance());
	}

	private static byte readComments(BO1RMessage m) throws IOException
	{
		int nodeId = m.readInt();
		int pageCount = m.readInt();
		int page = m.readInt();
		Vector<CListViewItem> comments = new Vector<CListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			comments.add(new BO1CCommentItem(m.readInt(), m.readInt(), m.readUTF(), m.readUTF(), m.readInt(), m.readInt(), m.readByte()));
		byte nodeType = m.readByte();
		BO1CommentScreen.getInstance().setCommentList(nodeId, pageCount, page, comments, nodeType);
		return nodeType;
	}

	/**
	 * Like (67, {nodeId, userId, screenOwnerId, byte displayHome (1 off the wall), int page, byte
	 * nodeType}): byte nodeType, then for a post (1) the wall of screenOwnerId at that page as 61,
	 * for a comment (6) its node's comments at that page as 64, for a photo (2) nothing: the viewer
	 * counted the like already and shows it now.
	 */
	public void onLike(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		byte nodeType = m.readByte();
		if (nodeType == BO1Blog.NODE_TYPE_FEED)
			readWall(m);
		else if (nodeType == BO1Blog.NODE_TYPE_COMMENT)
			readComments(m);
		else
			BO1ViewPhotoScreen.getInstance().changeCommentCount((short) 0);
	}

	/** User profile (69, {userId}): int userId, UTF name, int photoNodeId, UTF birthday ("" unknown), byte hasFeed, UTF lastFeedText (their last post on their own wall). */
	public void onProfile(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		BO1UserProfileScreen profile = BO1UserProfileScreen.getInstance();
		profile.SetUserProfile(m.readInt(), m.readUTF(), m.readInt(), m.readUTF(), m.readByte(), m.readUTF());
		show(profile);
	}

	/**
	 * Friends (71, {ownerId, page}): int ownerId, UTF ownerName, int pageCount, int page, short
	 * count, then per friend {int userId, UTF name, int photoNodeId, byte relationship (with this
	 * user), byte status (0 offline, 1 online), byte gameId}.
	 */
	public void onFriends(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		int ownerId = m.readInt();
		String ownerName = m.readUTF();
		int pageCount = m.readInt();
		int page = m.readInt();
		Vector<CListViewItem> friends = new Vector<CListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			friends.add(new BO1CFriendItem(m.readInt(), m.readUTF(), m.readInt(), m.readByte(), m.readByte(), m.readByte()));
		BO1FriendScreen screen = BO1FriendScreen.getInstance();
		screen.setFriendList(ownerId, ownerName, friends, pageCount, page);
		show(screen);
	}

	/**
	 * Friend requests to this user (73, {myId, page}); also accept (74) and reject (75), {myId,
	 * requestId}, at the first page: short count (all pages), int pageCount, int page, short
	 * rows, then per request {int requestId, int userId, UTF name, int photoNodeId}.
	 */
	public void onRequests(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		int count = m.readShort();
		int pageCount = m.readInt();
		int page = m.readInt();
		Vector<CListViewItem> requests = new Vector<CListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			requests.add(new BO1CRequestItem(m.readInt(), m.readInt(), m.readUTF(), m.readInt()));
		BO1RequestScreen screen = BO1RequestScreen.getInstance();
		screen.setRequestList(count, requests, pageCount, page);
		show(screen);
	}

	/**
	 * Inbox (82, {myId, page}); also deleting read (122/4) or all (122/5) messages, at the first
	 * page: int pageCount, int page, short unread (all pages), byte permissionSendPM (this
	 * user's), short count, then per message {int messageId, int authorId, UTF authorName, UTF
	 * subject, int authorPhotoNodeId, UTF created, byte isRead}.
	 */
	public void onInbox(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		readInbox(new BO1RMessage(data));
	}

	private static void readInbox(BO1RMessage m) throws IOException
	{
		int pageCount = m.readInt();
		int page = m.readInt();
		short unread = m.readShort();
		byte permission = m.readByte();
		Vector<CListViewItem> messages = new Vector<CListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			messages.add(new BO1CMessageItem(m.readInt(), m.readInt(), m.readUTF(), m.readUTF(), m.readInt(), m.readUTF(), m.readByte()));
		BO1ListMessageScreen screen = BO1ListMessageScreen.getInstance();
		screen.setMessageList(messages, unread, pageCount, page, permission);
		show(screen);
	}

	/** A message (83, {messageId, byte isRead}): UTF subject, UTF authorName, UTF text, UTF created; shown on BO1TextScreen, back to the inbox. */
	public void onMessage(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		String subject = m.readUTF();
		String author = m.readUTF();
		String text = m.readUTF();
		String created = m.readUTF();
		showText(BO1ListMessageScreen.getInstance(), new String[] { subject }, new String[] { author + " (" + created + "):\n" + subject + "\n\n" + text });
	}

	private static void showText(BO1Screen parent, String[] titles, String[] texts)
	{
		BO1TextScreen screen = BO1TextScreen.getInstance();
		screen.setParentB1(parent);
		screen.setText(texts.length, titles, texts);
		ContextB1.setScreen(screen, 1);
	}

	/**
	 * Notifications (103, {myId, page}): int pageCount, int page, short unread (all pages), short
	 * count, then per notification {UTF text, boolean canSelect, int objectNodeId, byte type, byte
	 * nodeType, int nodeAuthorId, byte status (1 read), UTF created}. The types are those
	 * BO1ListNotificationScreen.chooseExecute opens: 2 a post on this user's wall (the post; its
	 * wall's owner), 3 a comment and 4 a like (the post or photo; the owner of its wall or the
	 * photo), 10 a new friend (their id as both).
	 */
	public void onNotifications(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		int pageCount = m.readInt();
		int page = m.readInt();
		short unread = m.readShort();
		Vector<CListViewItem> notifications = new Vector<CListViewItem>();
		for (int i = m.readShort(); i > 0; i--)
			notifications.add(new BO1CNotificationItem(m.readUTF(), m.readBoolean(), m.readInt(), m.readByte(), m.readByte(), m.readInt(), m.readByte(), m.readUTF()));
		BO1ListNotificationScreen screen = BO1ListNotificationScreen.getInstance();
		screen.setNotificationList(notifications, unread, pageCount, page);
		show(screen);
	}

	/**
	 * Universal command (122, {short subtype, int length, byte[length] data}); the reply begins
	 * with the short subtype. 1 and 2 (group rules, level formula): short count, then {UTF title,
	 * UTF text} per panel, shown on BO1TextScreen. 3 (an album id to the top of the hot albums):
	 * UTF text, a notice. 4 and 5 (delete read, all messages): the inbox's first page as 82. 6 and
	 * 7 (news entries): see BlogMediaReader.
	 */
	public void onUniversal(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage m = new BO1RMessage(data);
		short subtype = m.readShort();
		if (subtype == BO1Blog.UNIVERSAL_MSG_TYPE_GROUP_RULES || subtype == BO1Blog.UNIVERSAL_MSG_TYPE_CALCULATE_GROUP_LEVEL)
		{
			int count = m.readShort();
			String[] titles = new String[count];
			String[] texts = new String[count];
			for (int i = 0; i < count; i++)
			{
				titles[i] = m.readUTF();
				texts[i] = m.readUTF();
			}
			showText(BO1CWaitingBox.getInstance().getOwner(), titles, texts);
		} else if (subtype == BO1Blog.UNIVERSAL_MSG_TYPE_SET_TOP_FOR_ALBUM)
			ContextB1.showCNotifyMessage(-1, m.readUTF(), ContextB1.currentScreen);
		else if (subtype == BO1Blog.UNIVERSAL_MSG_TYPE_DELETE_READ_MSG || subtype == BO1Blog.UNIVERSAL_MSG_TYPE_DELETE_ALL_MSG)
			readInbox(m);
		else
			media.onUniversal(subtype, m);
	}

	/**
	 * A photo (BO1GameCmd.sendGetPhotoReq, {photoNodeId, byte dimensionType, short width, short
	 * height}), as BO1Cache.updateCacheItem stores it: int photoNodeId, byte dimensionType, short
	 * likes, short comments, int length, then the image (scaled to fit width x height). An unknown
	 * photo gets no reply.
	 */
	public void onPhoto(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data)
	{
		BO1Cache.getInstance().updateCacheItem(data);
	}
}
