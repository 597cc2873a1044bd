// Stand-in for the game server's blog store: walls, posts, comments, likes, friendships, messages, albums, photos, notifications and blog permissions, in memory.
package server.game;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What clients made through the blog: every node (post, photo, album, comment) has an id of one
 * counter, so a node id alone finds it. Used under the server's lock only (BlogService).
 */
public class BlogState
{
	/** Rows in one page of every blog list. */
	public static final int PAGE_SIZE = 10;
	/** The permissions of BO1Blog: only me, friends, friends of friends, everybody. */
	public static final byte ONLY_ME = 1, FRIENDS = 2, FRIENDS_OF_FRIENDS = 3, PUBLIC = 4;
	/** A user's settings (BO1Blog.ACTION_TYPE_*): 1 the wall album, 2 post on the wall, 3 view the wall, 4 send messages. */
	public static final int VIEW_ALBUM = 1, POST_WALL = 2, VIEW_WALL = 3, SEND_PM = 4;
	/** The album id that stands for a user's wall photos (photos posted on walls). */
	public static final int WALL_ALBUM = -1;

	/** A node that can be commented and liked (BO1Blog.NODE_TYPE_*). */
	public static class Node
	{
		public final int id;
		public final int authorId;
		public final byte type;
		public final long created = System.currentTimeMillis();
		public final List<Comment> comments = new ArrayList<Comment>();
		public final Set<Integer> likes = new LinkedHashSet<Integer>();

		Node(int id, int authorId, int type)
		{
			this.id = id;
			this.authorId = authorId;
			this.type = (byte) type;
		}
	}

	/** A post on receiverId's wall. */
	public static class Post extends Node
	{
		public final int receiverId;
		public String text;
		public int photoId = -1;

		Post(int id, int authorId, int receiverId, String text)
		{
			super(id, authorId, 1);
			this.receiverId = receiverId;
			this.text = text;
		}
	}

	/** A photo of authorId, in one of their albums (WALL_ALBUM for a post's photo). */
	public static class Photo extends Node
	{
		public int albumId;
		public final byte[] image;

		Photo(int id, int authorId, int albumId, byte[] image)
		{
			super(id, authorId, 2);
			this.albumId = albumId;
			this.image = image;
		}
	}

	public static class Album extends Node
	{
		public String title;
		public byte permission = PUBLIC;
		/** Put on top of the hot albums (universal command 3). */
		public boolean top;

		Album(int id, int authorId, String title)
		{
			super(id, authorId, 5);
			this.title = title;
		}
	}

	public static class Comment extends Node
	{
		public final Node parent;
		public final String text;

		Comment(int id, int authorId, Node parent, String text)
		{
			super(id, authorId, 6);
			this.parent = parent;
			this.text = text;
		}
	}

	public static class Message
	{
		public final int id, fromId, toId;
		public final String subject, text;
		public final long created = System.currentTimeMillis();
		public boolean read;

		Message(int id, int fromId, int toId, String subject, String text)
		{
			this.id = id;
			this.fromId = fromId;
			this.toId = toId;
			this.subject = subject;
			this.text = text;
		}
	}

	/** A notification in the numbering BO1ListNotificationScreen acts on (2 new post, 3 comment, 4 like, 10 new friend). */
	public static class Notification
	{
		public final byte type, nodeType;
		public final int objectId, nodeAuthorId;
		public final String text;
		public final long created = System.currentTimeMillis();
		public boolean read;

		Notification(int type, int nodeType, int objectId, int nodeAuthorId, String text)
		{
			this.type = (byte) type;
			this.nodeType = (byte) nodeType;
			this.objectId = objectId;
			this.nodeAuthorId = nodeAuthorId;
			this.text = text;
		}
	}

	public static class FriendRequest
	{
		public final int id, fromId, toId;

		FriendRequest(int id, int fromId, int toId)
		{
			this.id = id;
			this.fromId = fromId;
			this.toId = toId;
		}
	}

	private int nextId = 1;
	public final Map<Integer, Node> nodes = new HashMap<Integer, Node>();
	public final List<Message> messages = new ArrayList<Message>();
	public final List<FriendRequest> requests = new ArrayList<FriendRequest>();
	private final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, List<Notification>> notifications = new HashMap<Integer, List<Notification>>();
	private final Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();

	private int newId()
	{
		return nextId++;
	}

	public Post addPost(int authorId, int receiverId, String text)
	{
		return put(new Post(newId(), authorId, receiverId, text));
	}

	public Photo addPhoto(int authorId, int albumId, byte[] image)
	{
		return put(new Photo(newId(), authorId, albumId, image));
	}

	public Album addAlbum(int authorId, String title)
	{
		return put(new Album(newId(), authorId, title));
	}

	public Comment addComment(int authorId, Node parent, String text)
	{
		Comment c = put(new Comment(newId(), authorId, parent, text));
		parent.comments.add(c);
		return c;
	}

	private <T extends Node> T put(T node)
	{
		nodes.put(node.id, node);
		return node;
	}

	/** The node of that id and class, or null. */
	public <T extends Node> T node(int id, Class<T> type)
	{
		Node n = nodes.get(id);
		return type.isInstance(n) ? type.cast(n) : null;
	}

	/** Removes a node with its comments (an album with its photos); posts showing a removed photo lose it. */
	public void remove(Node node)
	{
		nodes.remove(node.id);
		for (Comment c : node.comments)
			nodes.remove(c.id);
		if (node instanceof Comment)
			((Comment) node).parent.comments.remove(node);
		if (node instanceof Album)
			for (Photo p : photos(node.authorId, node.id))
				remove(p);
		if (node instanceof Photo)
			for (Post p : all(Post.class))
				if (p.photoId == node.id)
					p.photoId = -1;
	}

	/** The nodes of a class, newest first. */
	public <T extends Node> List<T> all(Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		for (Node n : nodes.values())
			if (type.isInstance(n))
				list.add(type.cast(n));
		Collections.sort(list, (a, b) -> b.id - a.id);
		return list;
	}

	/** The photos of an album (WALL_ALBUM: the author's wall photos), oldest first. */
	public List<Photo> photos(int authorId, int albumId)
	{
		List<Photo> list = new ArrayList<Photo>();
		for (Photo p : all(Photo.class))
			if (p.albumId == albumId && (albumId != WALL_ALBUM || p.authorId == authorId))
				list.add(0, p);
		return list;
	}

	public Message addMessage(int fromId, int toId, String subject, String text)
	{
		Message m = new Message(newId(), fromId, toId, subject, text);
		messages.add(m);
		return m;
	}

	public Message message(int id)
	{
		for (Message m : messages)
			if (m.id == id)
				return m;
		return null;
	}

	/** The messages to userId, newest first. */
	public List<Message> inbox(int userId)
	{
		List<Message> list = new ArrayList<Message>();
		for (Message m : messages)
			if (m.toId == userId)
				list.add(0, m);
		return list;
	}

	public int unreadMessages(int userId)
	{
		int n = 0;
		for (Message m : inbox(userId))
			if (!m.read)
				n++;
		return n;
	}

	public FriendRequest addRequest(int fromId, int toId)
	{
		FriendRequest r = new FriendRequest(newId(), fromId, toId);
		requests.add(r);
		return r;
	}

	public FriendRequest request(int id)
	{
		for (FriendRequest r : requests)
			if (r.id == id)
				return r;
		return null;
	}

	/** A request between the two either way, or null. */
	public FriendRequest requestBetween(int a, int b)
	{
		for (FriendRequest r : requests)
			if (r.fromId == a && r.toId == b || r.fromId == b && r.toId == a)
				return r;
		return null;
	}

	/** The requests to userId, newest first. */
	public List<FriendRequest> requestsTo(int userId)
	{
		List<FriendRequest> list = new ArrayList<FriendRequest>();
		for (FriendRequest r : requests)
			if (r.toId == userId)
				list.add(0, r);
		return list;
	}

	/** userId's friends, in the order they became friends. */
	public Set<Integer> friends(int userId)
	{
		Set<Integer> set = friends.get(userId);
		if (set == null)
			friends.put(userId, set = new LinkedHashSet<Integer>());
		return set;
	}

	public boolean areFriends(int a, int b)
	{
		return friends(a).contains(b);
	}

	public void befriend(int a, int b)
	{
		friends(a).add(b);
		friends(b).add(a);
	}

	public void unfriend(int a, int b)
	{
		friends(a).remove(b);
		friends(b).remove(a);
	}

	/** The relationship byte of the blog's rows: 1 friends, 0 not. */
	public byte relationship(int viewerId, int userId)
	{
		return (byte) (areFriends(viewerId, userId) ? 1 : 0);
	}

	/** Whether a permission of ownerId lets viewerId in; the owner always may. */
	public boolean allows(int ownerId, int viewerId, byte permission)
	{
		if (ownerId == viewerId)
			return true;
		switch (permission)
		{
		case ONLY_ME:
			return false;
		case FRIENDS:
			return areFriends(ownerId, viewerId);
		case FRIENDS_OF_FRIENDS:
			if (areFriends(ownerId, viewerId))
				return true;
			for (int f : friends(ownerId))
				if (areFriends(f, viewerId))
					return true;
			return false;
		default:
			return true;
		}
	}

	/** userId's setting of an action (VIEW_ALBUM ... SEND_PM); everything is public until changed. */
	public byte setting(int userId, int action)
	{
		byte[] s = settings.get(userId);
		return s == null ? PUBLIC : s[action - 1];
	}

	public void setSetting(int userId, int action, byte permission)
	{
		byte[] s = settings.get(userId);
		if (s == null)
			settings.put(userId, s = new byte[] { PUBLIC, PUBLIC, PUBLIC, PUBLIC });
		s[action - 1] = permission;
	}

	/** Whether viewerId may see the album (WALL_ALBUM of authorId: the wall album setting). */
	public boolean maySee(int viewerId, int authorId, int albumId)
	{
		Album a = node(albumId, Album.class);
		byte permission = a != null ? a.permission : setting(authorId, VIEW_ALBUM);
		return allows(authorId, viewerId, permission);
	}

	public Notification notify(int userId, int type, int nodeType, int objectId, int nodeAuthorId, String text)
	{
		Notification n = new Notification(type, nodeType, objectId, nodeAuthorId, text);
		notifications(userId).add(0, n);
		return n;
	}

	/** userId's notifications, newest first. */
	public List<Notification> notifications(int userId)
	{
		List<Notification> list = notifications.get(userId);
		if (list == null)
			notifications.put(userId, list = new ArrayList<Notification>());
		return list;
	}

	public int unreadNotifications(int userId)
	{
		int n = 0;
		for (Notification x : notifications(userId))
			if (!x.read)
				n++;
		return n;
	}

	/** The page of list (clamped to the pages there are). */
	public static <T> List<T> page(List<T> list, int page)
	{
		int from = clampPage(list.size(), page) * PAGE_SIZE;
		return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	public static int pageCount(int size)
	{
		return (size + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** page within 0 .. pageCount - 1 (0 for an empty list). */
	public static int clampPage(int size, int page)
	{
		return Math.max(0, Math.min(page, pageCount(size) - 1));
	}

	/** dd/MM/yyyy HH:mm, local time (put together by hand: the first use of a date format takes seconds in the tests' sandbox). */
	public static String date(long time)
	{
		LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
		return two(t.getDayOfMonth()) + "/" + two(t.getMonthValue()) + "/" + t.getYear() + " " + two(t.getHour()) + ":" + two(t.getMinute());
	}

	private static String two(int n)
	{
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
