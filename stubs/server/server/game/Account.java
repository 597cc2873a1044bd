// Stand-in for the game server's record of one player account.
package server.game;

/**
 * A player. status and rights are the client's bit sets (User.status, User.rights). Every area may
 * read and change these fields under the server's lock.
 */
public class Account
{
	public final int id;
	public String name;
	public String password;
	public int balance;
	public int status;
	public int rights;
	public int avatarId;
	/** Made by the server for a quick or Facebook login, not registered by the player. */
	public boolean isGenerate;
	/** Bit i: the player plays game i + 1. */
	public int allowGames = -1;
	/** The activated phone number; "" until activation. */
	public String phone = "";
	/** The Facebook id that logs in to this account, and the last token it came with ("" for none). */
	public String facebookId = "";
	public String facebookToken = "";
	/** The device account that quick-logs in to this account ("" for none). */
	public String deviceAccount = "";
	/** The partner id and inviter of the install, from the first login's device description. */
	public String cp = "";
	public String inviter = "";

	public Account(int id, String name, String password)
	{
		this.id = id;
		this.name = name;
		this.password = password;
	}
}
