// Stand-in for the game server's account extras: profile, photos, contacts, votes and location of one player.
package server.game;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the account panel, contacts and search know of one account beyond Account itself. "" and
 * -1 mean not given. Kept by AccountExtrasService.
 */
public class Profile
{
	public String wayt = "";
	/** -1 not given, 0 male, 1 female. */
	public int sex = -1;
	public String fullname = "";
	public int birthDay = -1, birthMonth = -1, birthYear = -1;
	public String mobile = "";
	public String email = "";
	public String address = "";
	public String aboutMe = "";
	public int balanceGold;
	/** Ids of the accounts that like or dislike this one (one vote each). */
	public final Set<Integer> likes = new HashSet<Integer>();
	public final Set<Integer> dislikes = new HashSet<Integer>();
	/** Account ids, in the order they were added. */
	public final List<Integer> contacts = new ArrayList<Integer>();
	/** Photo ids this account may use as its avatar, in the order they came. */
	public final List<Integer> avatars = new ArrayList<Integer>();
	/** Gifts received, by gift id. */
	public final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
	/** Per game id: {level, experience}; a game not played yet is level 1 with 0. */
	public final Map<Integer, int[]> games = new LinkedHashMap<Integer, int[]>();
	/** The last position sent with a search around (millionths of a degree); null until then. */
	public int[] location;

	/** A received gift: what it is, who sent it, how many and the sender's message. */
	public static class Gift
	{
		public final int id;
		public final String name;
		public final String from;
		public int count;
		public final String message;

		public Gift(int id, String name, String from, int count, String message)
		{
			this.id = id;
			this.name = name;
			this.from = from;
			this.count = count;
			this.message = message;
		}
	}

	public int[] game(int gameId)
	{
		int[] g = games.get(gameId);
		return g != null ? g : new int[] { 1, 0 };
	}

	/** The highest level over the games played; 1 for a new account. */
	public int level()
	{
		int level = 1;
		for (int[] g : games.values())
			level = Math.max(level, g[0]);
		return level;
	}

	/** Experience summed over the games. */
	public int experience()
	{
		int exp = 0;
		for (int[] g : games.values())
			exp += g[1];
		return exp;
	}
}
