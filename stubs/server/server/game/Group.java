// Stand-in for the game server's record of one player group: its members and their roles, posts and fund.
package server.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group as its leader made it (113). Member states are the client's (CMemberItem.status): 1
 * member, 2 banned, 3 awaiting approval, 5 vice-leader; the leader is listed as 5 too.
 */
public class Group
{
	public static final int MEMBER = 1;
	public static final int BANNED = 2;
	public static final int AWAITING = 3;
	public static final int VICE = 5;

	/** role: joining needs the leader's approval (BO1Blog.GROUP_ROLE_REQUIRE_APPROVE) or not (1). */
	public static final byte REQUIRE_APPROVE = 0;

	/** The group fee shown in the list; a new group's (NewGroupPanel's default). */
	public static final int FEE = 200;
	/** Points a member earns per xu given to the fund; a level takes LEVEL_POINTS points. */
	public static final int XU_PER_POINT = 100;
	public static final int LEVEL_POINTS = 1000;

	/** A post on the group's wall (node type 15). */
	public static class Post
	{
		public final int nodeId;
		public final int authorId;
		public final String text;
		public final long created;

		Post(int nodeId, int authorId, String text, long created)
		{
			this.nodeId = nodeId;
			this.authorId = authorId;
			this.text = text;
			this.created = created;
		}
	}

	public final int id;
	public final long created;
	public String name;
	public String slogan;
	public String shortName;
	public byte role;
	public int leaderId;
	public int fee = FEE;
	public int fund;
	public int views;
	/** The group's picture as uploaded (113), and the photo id it is shown by (-1: none). */
	public byte[] image;
	public int photoNodeId = -1;
	/** Member states by user id, in joining order (the leader first). */
	public final Map<Integer, Integer> members = new LinkedHashMap<Integer, Integer>();
	/** Players invited (117 actions 6 and 8) who have not accepted yet. */
	public final Set<Integer> invited = new HashSet<Integer>();
	/** Points by user id, earned by giving to the fund. */
	public final Map<Integer, Integer> points = new HashMap<Integer, Integer>();
	/** Newest last. */
	public final List<Post> posts = new ArrayList<Post>();

	public Group(int id, int leaderId, long created)
	{
		this.id = id;
		this.leaderId = leaderId;
		this.created = created;
		members.put(leaderId, VICE);
	}

	/** The user's state in the group, 0 for none. */
	public int state(int userId)
	{
		Integer s = members.get(userId);
		return s == null ? 0 : s;
	}

	/** A member, vice-leader or the leader. */
	public boolean isMember(int userId)
	{
		int s = state(userId);
		return s == MEMBER || s == VICE;
	}

	/** The leader or a vice-leader. */
	public boolean isOfficer(int userId)
	{
		return state(userId) == VICE;
	}

	public int memberCount()
	{
		int n = 0;
		for (int s : members.values())
			if (s == MEMBER || s == VICE)
				n++;
		return n;
	}

	public int point()
	{
		int n = 0;
		for (int p : points.values())
			n += p;
		return n;
	}

	public int level()
	{
		return 1 + point() / LEVEL_POINTS;
	}

	/** Percent of the way to the next level. */
	public int percent()
	{
		return point() % LEVEL_POINTS * 100 / LEVEL_POINTS;
	}

	public Post addPost(int nodeId, int authorId, String text, long time)
	{
		Post p = new Post(nodeId, authorId, text, time);
		posts.add(p);
		return p;
	}
}
