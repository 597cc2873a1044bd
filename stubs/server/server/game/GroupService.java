// Stand-in for the game server's groups: create and edit (with the picture), list, membership, wall posts, members, group messages and the fund.
package server.game;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.GameServer;

/**
 * Request and reply bodies are those documented at the client's handlers
 * (big.mobi.bigone.network.GroupReader). Every group is made by what clients sent; a player is in
 * one group at most (as its leader, a vice-leader or a member).
 */
public class GroupService implements Service
{
	static final int TAG_NEW_GROUP = 113;
	static final int TAG_GROUP_DETAILS = 114;
	static final int TAG_GROUP_LIST = 115;
	static final int TAG_MEMBERSHIP = 117;
	static final int TAG_POST_LIST = 118;
	static final int TAG_NEW_POST = 119;
	static final int TAG_MEMBER_LIST = 120;
	static final int TAG_GROUP_MESSAGE = 121;
	static final int TAG_DELETE_GROUP = 123;
	static final int TAG_FUND = 126;
	static final int TAG_HAS_GROUP = 3300;
	static final int TAG_POST_PUSH = 3301;
	static final int TAG_MEMBER_PUSH = 3302;

	static final int PAGE_SIZE = 10;
	/** BO1Blog.NODE_TYPE_GROUP_POST, and the notification types of BO1ListNotificationScreen: a group post, a group invitation. */
	static final int NODE_GROUP_POST = 15;
	static final int NOTIFY_GROUP_POST = 6;
	static final int NOTIFY_GROUP_INVITE = 11;
	/** User rights (User.rights): create a group, invite the whole server, delete a group. */
	static final int RIGHT_CREATE = 0x4000;
	static final int RIGHT_INVITE_ALL = 0x8000;
	static final int RIGHT_DELETE = 0x40000000;
	static final int MAX_IMAGE = 4 << 20;

	static final String NO_RIGHT = "Bạn không có quyền thực hiện thao tác này.";
	static final String NO_GROUP = "Bang hội không tồn tại.";

	private GameServer server;
	/** Keeps the photos, notifications and messages. */
	private BlogService blog;
	private final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
	private int nextGroupId = 1;
	private int nextPostId = 1;

	@Override
	public void register(GameServer server)
	{
		this.server = server;
		server.on(TAG_NEW_GROUP, this::newGroup);
		server.on(TAG_GROUP_DETAILS, this::details);
		server.on(TAG_GROUP_LIST, this::groupList);
		server.on(TAG_MEMBERSHIP, this::membership);
		server.on(TAG_POST_LIST, this::postList);
		server.on(TAG_NEW_POST, this::newPost);
		server.on(TAG_MEMBER_LIST, this::memberList);
		server.on(TAG_GROUP_MESSAGE, this::groupMessage);
		server.on(TAG_DELETE_GROUP, this::deleteGroup);
		server.on(TAG_FUND, this::fund);
		blog = server.service(BlogService.class);
		blog.onDelete(NODE_GROUP_POST, this::deletePost);
		blog.onUniversal(1, this::texts);
		blog.onUniversal(2, this::texts);
	}

	/** Universal 1 (the rules) and 2 (the level formula): short count (one panel), UTF title, UTF text. */
	private void texts(Request r, int subtype, int length) throws IOException
	{
		String[] panel = subtype == 1 ? Seed.GROUP_RULES : Seed.GROUP_LEVEL;
		r.reply(new Body().writeShort(subtype).writeShort(1).writeUTF(panel[0]).writeUTF(panel[1]));
	}

	/** has_group at login, and the player's group hears that the player is online. */
	@Override
	public void onLogin(Session s)
	{
		s.push(TAG_HAS_GROUP, new Body().writeByte(hasGroup(s.account.id)));
		pushMember(s.account.id, s);
	}

	@Override
	public void onClose(Session s)
	{
		if (s.account != null)
			pushMember(s.account.id, null);
	}

	/** The group the user leads or belongs to, or null. */
	public Group groupOf(int userId)
	{
		for (Group g : groups.values())
			if (g.isMember(userId))
				return g;
		return null;
	}

	/** ContextB1.has_group: 1 leads a group, 2 belongs to one, 0 none. */
	public byte hasGroup(int userId)
	{
		Group g = groupOf(userId);
		return (byte) (g == null ? 0 : g.leaderId == userId ? 1 : 2);
	}

	/**
	 * A group post (sendBlogDeleteObjectReq with node type 15 and the group id as owner, through
	 * BlogService), by its author or the group's leader. No answer unless refused.
	 */
	private void deletePost(Request r, int nodeId, int groupId)
	{
		Group g = groups.get(groupId);
		Group.Post post = null;
		if (g != null)
			for (Group.Post p : g.posts)
				if (p.nodeId == nodeId)
					post = p;
		if (post == null)
			r.fail("Bài viết này không còn nữa.");
		else if (post.authorId != r.account().id && g.leaderId != r.account().id)
			r.fail(NO_RIGHT);
		else
			g.posts.remove(post);
	}

	private void pushBlog(int userId, int tag)
	{
		Session s = server.sessionOf(userId);
		if (s != null)
			s.push(tag, new Body());
	}

	private String nameOf(int userId)
	{
		Account a = server.accounts.byId(userId);
		return a == null ? "" : a.name;
	}

	private static String date(long time, String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** The first 4 bytes, big-endian (the client's Utils.toByte). */
	private static int toInt(byte[] b)
	{
		return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff;
	}

	private static int pageCount(int n)
	{
		return (n + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** The page asked for, kept within the pages there are. */
	private static int page(int page, int count)
	{
		return Math.max(0, Math.min(page, count - 1));
	}

	private void pushHasGroup(int userId)
	{
		Session s = server.sessionOf(userId);
		if (s != null)
			s.push(TAG_HAS_GROUP, new Body().writeByte(hasGroup(userId)));
	}

	/** Tells the online members of userId's group that player's point and whether online (on null: offline). */
	private void pushMember(int userId, Session online)
	{
		Group g = groupOf(userId);
		if (g == null)
			return;
		Body b = new Body().writeInt(g.id).writeInt(userId).writeInt(pointOf(g, userId)).writeByte(online != null || server.sessionOf(userId) != null ? 1 : 0);
		for (int id : g.members.keySet())
		{
			Session s = id == userId ? null : server.sessionOf(id);
			if (s != null && g.isMember(id))
				s.push(TAG_MEMBER_PUSH, b);
		}
	}

	private static int pointOf(Group g, int userId)
	{
		Integer p = g.points.get(userId);
		return p == null ? 0 : p;
	}

	/**
	 * 113: int groupId (-1 new), UTF name, UTF slogan, byte role, int image length, int length of
	 * the short-name block; then the trailers: the image (that length), an int-prefixed block
	 * (empty), the short-name block (int length, UTF-8 bytes). Empty texts keep what an edited
	 * group has.
	 */
	private void newGroup(Request r) throws IOException
	{
		int groupId = r.readInt();
		String name = r.readUTF().trim();
		String slogan = r.readUTF().trim();
		byte role = r.readByte();
		int imageLength = r.readInt();
		int shortNameLength = r.readInt();
		if (imageLength < 0 || imageLength > MAX_IMAGE || shortNameLength < 4 || shortNameLength > 1024)
		{
			r.fail("Yêu cầu không hợp lệ.");
			r.session.close();
			return;
		}
		byte[] image = imageLength > 0 ? r.readTrailer(imageLength) : null;
		int skip = toInt(r.readTrailer(4));
		if (skip > 0 && skip <= MAX_IMAGE)
			r.readTrailer(skip);
		byte[] block = r.readTrailer(shortNameLength);
		int n = Math.max(0, Math.min(toInt(block), block.length - 4));
		String shortName = new String(block, 4, n, StandardCharsets.UTF_8).trim();

		Account me = r.account();
		Group g;
		String text;
		if (groupId == -1)
		{
			if ((me.rights & RIGHT_CREATE) == 0)
			{
				r.fail("Bạn chưa kích hoạt chức năng tạo bang hội.");
				return;
			}
			Group mine = groupOf(me.id);
			if (mine != null)
			{
				r.fail(mine.leaderId == me.id ? "Mỗi nick chỉ được phép tạo 1 bang hội" : "Bạn đang là thành viên của bang " + mine.name + ".");
				return;
			}
			if (name.length() == 0 || slogan.length() == 0 || shortName.length() == 0)
			{
				r.fail("Yêu cầu nhập đầy đủ tên và khẩu hiệu của bang");
				return;
			}
			for (Group other : groups.values())
				if (other.name.equalsIgnoreCase(name))
				{
					r.fail("Tên bang " + name + " đã có, vui lòng chọn tên khác.");
					return;
				}
			g = new Group(nextGroupId++, me.id, System.currentTimeMillis());
			g.name = name;
			g.slogan = slogan;
			g.shortName = shortName;
			groups.put(g.id, g);
			for (Group other : groups.values())
				other.invited.remove(me.id);
			text = "Tạo bang " + name + " thành công.";
		} else
		{
			g = groups.get(groupId);
			if (g == null)
			{
				r.fail(NO_GROUP);
				return;
			}
			if (g.leaderId != me.id)
			{
				r.fail(NO_RIGHT);
				return;
			}
			if (name.length() > 0)
				g.name = name;
			if (slogan.length() > 0)
				g.slogan = slogan;
			if (shortName.length() > 0)
				g.shortName = shortName;
			text = "Đã cập nhật bang " + g.name + ".";
		}
		g.role = role;
		if (image != null)
		{
			g.image = image;
			g.photoNodeId = blog.addPhoto(me.id, image);
		}
		r.reply(new Body().writeByte(hasGroup(me.id)).writeUTF(text));
	}

	/** 114: int groupId. The leader's own group only. */
	private void details(Request r) throws IOException
	{
		Group g = groups.get(r.readInt());
		if (g == null)
			r.fail(NO_GROUP);
		else if (g.leaderId != r.account().id)
			r.fail(NO_RIGHT);
		else
			r.reply(new Body().writeInt(g.id).writeUTF(g.name).writeUTF(g.slogan).writeInt(g.fee).writeByte(g.role).writeUTF(g.shortName));
	}

	/**
	 * 115: int page, byte sortType (0 date, 1 members, 2 views, 3 points), byte sortDirection (1
	 * descending, -1 ascending), byte searchType (0 name contains searchText, 1 all, 2 the
	 * player's own: member or awaiting), UTF searchText, int (unused, -1).
	 */
	private void groupList(Request r) throws IOException
	{
		int page = r.readInt();
		final byte sortType = r.readByte();
		final byte sortDirection = r.readByte();
		byte searchType = r.readByte();
		String searchText = r.readUTF().trim().toLowerCase();
		r.readInt();
		final int me = r.account().id;
		List<Group> found = new ArrayList<Group>();
		for (Group g : groups.values())
			if (searchType == 1 || searchType == 0 && g.name.toLowerCase().contains(searchText)
					|| searchType == 2 && (g.isMember(me) || g.state(me) == Group.AWAITING))
				found.add(g);
		Collections.sort(found, new Comparator<Group>()
		{
			@Override
			public int compare(Group a, Group b)
			{
				long d;
				if (sortType == 1)
					d = a.memberCount() - b.memberCount();
				else if (sortType == 2)
					d = a.views - b.views;
				else if (sortType == 3)
					d = a.point() - b.point();
				else
					d = a.created - b.created;
				if (d == 0)
					d = a.id - b.id;
				return (sortDirection < 0 ? 1 : -1) * Long.signum(d);
			}
		});
		int pages = pageCount(found.size());
		page = page(page, pages);
		List<Group> shown = found.subList(Math.min(found.size(), page * PAGE_SIZE), Math.min(found.size(), (page + 1) * PAGE_SIZE));
		Body b = new Body().writeByte(sortType).writeByte(sortDirection).writeByte(searchType).writeInt(pages).writeInt(page).writeShort(shown.size());
		long now = System.currentTimeMillis();
		for (Group g : shown)
		{
			int state = g.state(me);
			b.writeInt(g.id).writeUTF(g.name).writeUTF(g.slogan).writeInt(g.leaderId).writeInt(g.photoNodeId).writeInt(g.memberCount()).writeInt(g.views)
					.writeByte(g.role).writeUTF(date(g.created, "dd/MM/yyyy")).writeUTF(nameOf(g.leaderId))
					.writeByte(g.isMember(me) || state == Group.AWAITING ? 1 : 0).writeInt(g.point()).writeInt(g.fee).writeInt(g.fund)
					.writeShort(g.level()).writeShort(g.percent()).writeInt((int) ((now - g.created) / 86400000L));
		}
		r.reply(b);
	}

	/**
	 * 117: int userId, int groupId, byte action: 0 join, 1 leave, 2 ban, 3 approve, 4 re-invite a
	 * banned player, 5 reject a request (sendJoinGroupReq: no answer when done), 6 invite userId
	 * to the sender's group (groupId -1), 7 accept an invitation, 8 invite everyone not in a group
	 * (userId -1), 9 make vice-leader, 10 revoke vice-leader.
	 */
	private void membership(Request r) throws IOException
	{
		int userId = r.readInt();
		int groupId = r.readInt();
		byte action = r.readByte();
		Account me = r.account();
		Group g = action == 6 ? groupOf(me.id) : groups.get(groupId);
		if (g == null)
		{
			r.fail(action == 6 ? "Bạn chưa ở trong bang hội nào." : NO_GROUP);
			return;
		}
		boolean self = action == 0 || action == 1 || action == 7;
		if (self && userId != me.id)
		{
			r.fail(NO_RIGHT);
			return;
		}
		if (action == 8)
		{
			if (g.leaderId != me.id || (me.rights & RIGHT_INVITE_ALL) == 0)
			{
				r.fail(NO_RIGHT);
				return;
			}
			int n = 0;
			for (Account a : server.accounts.all())
				if (groupOf(a.id) == null && g.state(a.id) != Group.BANNED && invite(g, me, a))
					n++;
			r.reply(answer(me, "Đã gửi lời mời gia nhập bang " + g.name + " tới " + n + " người chơi."));
			return;
		}
		Account target = server.accounts.byId(userId);
		if (target == null)
		{
			r.fail("Người chơi không tồn tại.");
			return;
		}
		int state = g.state(userId);
		String name = target.name;
		Group other = groupOf(userId);
		switch (action)
		{
		case 0:
			if (other != null)
				r.fail("Bạn đã là thành viên của bang " + other.name + ".");
			else if (state == Group.BANNED)
				r.fail("Bạn đã bị cấm tham gia bang " + g.name + ".");
			else if (state == Group.AWAITING)
				r.fail("Bạn đã gửi yêu cầu gia nhập bang " + g.name + ", vui lòng chờ phê duyệt.");
			else if (g.role == Group.REQUIRE_APPROVE && !g.invited.contains(me.id))
			{
				g.members.put(me.id, Group.AWAITING);
				r.reply(answer(me, "Đã gửi yêu cầu gia nhập bang " + g.name + ", vui lòng chờ bang chủ phê duyệt."));
			} else
				r.reply(answer(me, join(g, me.id, me, "Bạn đã gia nhập bang " + g.name + ".")));
			return;
		case 1:
			if (g.leaderId == me.id)
				r.fail("Bang chủ không thể rời bang.");
			else if (state != Group.MEMBER && state != Group.VICE && state != Group.AWAITING)
				r.fail("Bạn không ở trong bang " + g.name + ".");
			else
			{
				g.members.remove(me.id);
				r.reply(answer(me, "Bạn đã rời bang " + g.name + "."));
			}
			return;
		case 7:
			if (other != null)
				r.fail("Bạn đã là thành viên của bang " + other.name + ".");
			else if (!g.invited.contains(me.id))
				r.fail("Lời mời gia nhập bang " + g.name + " không còn hiệu lực.");
			else
				r.reply(answer(me, join(g, me.id, me, "Bạn đã gia nhập bang " + g.name + ".")));
			return;
		case 6:
			if (other != null)
				r.fail(name + " đã là thành viên của bang " + other.name + ".");
			else if (state == Group.BANNED)
				r.fail(name + " đã bị cấm tham gia bang " + g.name + ".");
			else
			{
				invite(g, me, target);
				r.reply(answer(me, "Đã gửi lời mời gia nhập bang " + g.name + " tới " + name + "."));
			}
			return;
		}
		// The officers' actions on another player.
		boolean leaderOnly = action == 4 || action == 9 || action == 10;
		if (leaderOnly ? g.leaderId != me.id : !g.isOfficer(me.id) || userId == g.leaderId || state == Group.VICE && g.leaderId != me.id)
		{
			r.fail(NO_RIGHT);
			return;
		}
		switch (action)
		{
		case 2:
			if (state != Group.MEMBER && state != Group.VICE && state != Group.AWAITING)
				r.fail(name + " không ở trong bang " + g.name + ".");
			else
			{
				g.members.put(userId, Group.BANNED);
				pushHasGroup(userId);
				r.reply(answer(me, "Đã loại " + name + " khỏi bang " + g.name + "."));
			}
			break;
		case 3:
		case 5:
			if (state != Group.AWAITING)
				r.fail(name + " không chờ phê duyệt vào bang " + g.name + ".");
			else if (action == 5)
				g.members.remove(userId);
			else if (other != null)
			{
				g.members.remove(userId);
				r.fail(name + " đã là thành viên của bang " + other.name + ".");
			} else
				r.reply(answer(me, join(g, userId, me, "Đã đồng ý cho " + name + " gia nhập bang " + g.name + ".")));
			break;
		case 4:
			if (state != Group.BANNED)
				r.fail(name + " không bị cấm tham gia bang " + g.name + ".");
			else if (other != null)
				r.fail(name + " đã là thành viên của bang " + other.name + ".");
			else
				r.reply(answer(me, join(g, userId, me, "Đã mời " + name + " trở lại bang " + g.name + ".")));
			break;
		case 9:
		case 10:
			if (state != (action == 9 ? Group.MEMBER : Group.VICE))
				r.fail(name + (action == 9 ? " không phải thành viên chính thức của bang." : " không phải bang phó."));
			else
			{
				g.members.put(userId, action == 9 ? Group.VICE : Group.MEMBER);
				r.reply(answer(me, action == 9 ? name + " đã được chọn làm bang phó." : name + " không còn là bang phó."));
			}
			break;
		default:
			r.fail("Yêu cầu không hợp lệ.");
		}
	}

	/** The answer of 117, 113 and 123: byte has_group (the sender's now), UTF text. */
	private Body answer(Account me, String text)
	{
		return new Body().writeByte(hasGroup(me.id)).writeUTF(text);
	}

	/** userId becomes a member (its invitations and other requests end); told when it was another's doing. Returns text. */
	private String join(Group g, int userId, Account me, String text)
	{
		for (Group other : groups.values())
		{
			other.invited.remove(userId);
			if (other != g && other.state(userId) == Group.AWAITING)
				other.members.remove(userId);
		}
		g.members.put(userId, Group.MEMBER);
		if (userId != me.id)
			pushHasGroup(userId);
		return text;
	}

	/** Invites to (a player not yet invited), with a notification; returns whether it is new. */
	private boolean invite(Group g, Account from, Account to)
	{
		if (to.id == from.id || g.invited.contains(to.id))
			return false;
		g.invited.add(to.id);
		blog.state.notify(to.id, NOTIFY_GROUP_INVITE, 0, g.id, from.id, from.name + " mời bạn gia nhập bang " + g.name + ".");
		pushBlog(to.id, BlogService.PUSH_NOTIFICATION);
		return true;
	}

	/**
	 * 118: int groupId, int page, int focusNodeId (-1 none: else the page holding that post). A
	 * view of the first page counts in the group's views.
	 */
	private void postList(Request r) throws IOException
	{
		Group g = groups.get(r.readInt());
		int page = r.readInt();
		int focus = r.readInt();
		if (g == null)
		{
			r.fail(NO_GROUP);
			return;
		}
		if (page == 0)
			g.views++;
		r.reply(posts(g, page, focus));
	}

	/** The body of 118 (and of 119, the first page after the new post). */
	private Body posts(Group g, int page, int focusNodeId)
	{
		List<Group.Post> newest = new ArrayList<Group.Post>(g.posts);
		Collections.reverse(newest);
		int focusIndex = -1;
		for (int i = 0; i < newest.size(); i++)
			if (newest.get(i).nodeId == focusNodeId)
			{
				page = i / PAGE_SIZE;
				focusIndex = i % PAGE_SIZE;
			}
		int pages = pageCount(newest.size());
		page = page(page, pages);
		List<Group.Post> shown = newest.subList(Math.min(newest.size(), page * PAGE_SIZE), Math.min(newest.size(), (page + 1) * PAGE_SIZE));
		Body b = new Body().writeInt(g.id).writeUTF(g.name).writeInt(g.leaderId).writeInt(pages).writeInt(page).writeShort(shown.size());
		for (Group.Post p : shown)
		{
			Account a = server.accounts.byId(p.authorId);
			b.writeInt(p.nodeId).writeInt(p.authorId).writeUTF(nameOf(p.authorId)).writeUTF(p.text).writeShort(0).writeShort(0)
					.writeInt(a == null ? Seed.DEFAULT_AVATAR_ID : a.avatarId).writeUTF(date(p.created, "HH:mm dd/MM/yyyy"));
		}
		return b.writeByte(focusIndex);
	}

	/** 119: int groupId, UTF text. Members only; the group's other online members get the post pushed. */
	private void newPost(Request r) throws IOException
	{
		Group g = groups.get(r.readInt());
		String text = r.readUTF().trim();
		Account me = r.account();
		if (g == null)
			r.fail(NO_GROUP);
		else if (!g.isMember(me.id))
			r.fail("Bạn chưa là thành viên của bang " + g.name + ".");
		else if (text.length() == 0)
			r.fail("Yêu cầu nhập nội dung");
		else
		{
			Group.Post p = g.addPost(nextPostId++, me.id, text, System.currentTimeMillis());
			Body push = new Body().writeInt(g.id).writeUTF(p.nodeId + ";" + me.id + ";" + me.name + ";" + text + ";" + me.avatarId);
			for (int id : g.members.keySet())
				if (id != me.id && g.isMember(id))
				{
					// A group post's notification carries the group id as its node author.
					blog.state.notify(id, NOTIFY_GROUP_POST, NODE_GROUP_POST, p.nodeId, g.id, me.name + " đã viết lên tường bang " + g.name + ".");
					pushBlog(id, BlogService.PUSH_NOTIFICATION);
					Session s = server.sessionOf(id);
					if (s != null)
						s.push(TAG_POST_PUSH, push);
				}
			r.reply(posts(g, 0, -1));
		}
	}

	/**
	 * 120: int groupId, int page, byte searchType (0 name contains searchText, 1 members, 2
	 * awaiting approval, 3 banned, 4 members online), UTF searchText. The leader comes first.
	 */
	private void memberList(Request r) throws IOException
	{
		Group g = groups.get(r.readInt());
		int page = r.readInt();
		byte searchType = r.readByte();
		String searchText = r.readUTF().trim().toLowerCase();
		if (g == null)
		{
			r.fail(NO_GROUP);
			return;
		}
		boolean officer = g.isOfficer(r.account().id);
		boolean hasBanned = false, hasAwaiting = false;
		List<Integer> found = new ArrayList<Integer>();
		for (Map.Entry<Integer, Integer> e : g.members.entrySet())
		{
			int id = e.getKey(), state = e.getValue();
			hasBanned |= state == Group.BANNED;
			hasAwaiting |= state == Group.AWAITING;
			boolean member = state == Group.MEMBER || state == Group.VICE;
			if (searchType == 0 && member && nameOf(id).toLowerCase().contains(searchText) || searchType == 1 && member
					|| searchType == 2 && state == Group.AWAITING || searchType == 3 && state == Group.BANNED
					|| searchType == 4 && member && server.sessionOf(id) != null)
				found.add(id);
		}
		int pages = pageCount(found.size());
		page = page(page, pages);
		List<Integer> shown = found.subList(Math.min(found.size(), page * PAGE_SIZE), Math.min(found.size(), (page + 1) * PAGE_SIZE));
		Body b = new Body().writeInt(g.leaderId).writeInt(g.id).writeUTF(g.name).writeByte(officer && hasBanned ? 1 : 0).writeByte(officer && hasAwaiting ? 1 : 0)
				.writeShort(shown.size());
		for (int id : shown)
		{
			Account a = server.accounts.byId(id);
			b.writeInt(id).writeUTF(a.name).writeInt(a.avatarId).writeByte(g.state(id)).writeInt(pointOf(g, id)).writeByte(server.sessionOf(id) != null ? 1 : 0)
					.writeByte(0);
		}
		r.reply(b.writeByte(searchType).writeInt(pages).writeInt(page));
	}

	/** 121: int groupId, UTF subject, UTF text: a message to every other member, from the leader or a vice-leader. */
	private void groupMessage(Request r) throws IOException
	{
		Group g = groups.get(r.readInt());
		String subject = r.readUTF();
		String text = r.readUTF();
		Account me = r.account();
		if (g == null)
		{
			r.fail(NO_GROUP);
			return;
		}
		if (!g.isOfficer(me.id))
		{
			r.fail(NO_RIGHT);
			return;
		}
		int n = 0;
		for (int id : new ArrayList<Integer>(g.members.keySet()))
			if (id != me.id && g.isMember(id) && message(me, id, subject, text))
				n++;
		r.reply(new Body().writeUTF("Đã gửi tin nhắn tới " + n + " thành viên của bang " + g.name + "."));
	}

	/** A private message into the blog's messages; returns whether it went. */
	private boolean message(Account from, int toId, String subject, String text)
	{
		blog.state.addMessage(from.id, toId, subject, text);
		pushBlog(toId, BlogService.PUSH_MESSAGE);
		return true;
	}

	/** 123: int groupId. Needs the right to delete groups; the members hear they are in none. */
	private void deleteGroup(Request r) throws IOException
	{
		Account me = r.account();
		Group g = groups.get(r.readInt());
		if (g == null)
			r.fail(NO_GROUP);
		else if ((me.rights & RIGHT_DELETE) == 0)
			r.fail("Bạn không có quyền xóa bang hội.");
		else
		{
			groups.remove(g.id);
			for (int id : g.members.keySet())
				if (id != me.id && g.isMember(id))
					pushHasGroup(id);
			r.reply(answer(me, "Đã xóa bang " + g.name + "."));
		}
	}

	/**
	 * 126: int groupId, int amount, byte type (0 give to the fund, anyone; 1 take from it, the
	 * leader). Giving earns a member points (XU_PER_POINT xu a point).
	 */
	private void fund(Request r) throws IOException
	{
		Group g = groups.get(r.readInt());
		int amount = r.readInt();
		byte type = r.readByte();
		Account me = r.account();
		if (g == null)
			r.fail(NO_GROUP);
		else if (amount <= 0)
			r.fail("Số tiền chuyển không hợp lệ");
		else if (type == 1 && g.leaderId != me.id)
			r.fail(NO_RIGHT);
		else if (type == 1 && amount > g.fund)
			r.fail("Quỹ bang chỉ còn " + g.fund + " xu.");
		else if (type == 0 && amount > me.balance)
			r.fail("Bạn không đủ xu để chuyển.");
		else
		{
			String text;
			if (type == 0)
			{
				me.balance -= amount;
				g.fund += amount;
				if (g.isMember(me.id))
				{
					g.points.put(me.id, pointOf(g, me.id) + amount / Group.XU_PER_POINT);
					pushMember(me.id, r.session);
				}
				text = "Bạn đã chuyển " + amount + " xu vào quỹ bang " + g.name + ".";
			} else
			{
				me.balance += amount;
				g.fund -= amount;
				text = "Bạn đã trích " + amount + " xu từ quỹ bang " + g.name + ".";
			}
			r.reply(new Body().writeInt(g.id).writeInt(g.fund).writeInt(g.point()).writeShort(g.level()).writeShort(g.percent()).writeInt(me.balance)
					.writeUTF(text));
		}
	}
}
