package big.game.group;

/**
 * The signed-in player (ContextB1.user). The fields from userid to fileRoot are persisted by
 * ContextB1.saveUserDataStore; the rest come from the server.
 */
public class User
{
	public int userid = -1;
	public String username = "";
	public String password = "";
	public String realUsername = "";
	public boolean isGenerate;
	/** Bit i allows game i + 1 (24 games). */
	public int allowGames = -1;
	public boolean isLoginByFacebook;
	public boolean isQuickLogin;
	public boolean isTutotialRoom;
	public boolean isTutotialTLMN;
	public boolean isDownloadFiled;
	public String fileRoot = "";
	public boolean rememberAcc;

	/** 0 account, 1 facebook, 2 register. */
	public int loginType;
	/** Bits: 0x04 activated, 0x08 block PM, 0x10 refuse invites, 0x20 may change server, 0x40 restricted, 0x80 in-app shop only. */
	public int status;
	/** Bits: 1 upload photos, 2 transfer money, 0x10 board chat, 0x80/0x100/0x200 higher bets, ... */
	public int rights;
	public int balance;
	public int avatarId;
	public int room;
	public int roomNo;
	public int roomType;
	public int gstate;
}
