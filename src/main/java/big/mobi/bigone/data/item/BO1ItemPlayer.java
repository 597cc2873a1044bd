package big.mobi.bigone.data.item;

/**
 * A player in a list (search, ranking, contacts, invite). state: bit 0x80 = table has a
 * password, low 7 bits = state code.
 */
public class BO1ItemPlayer {
	public int user_id;
	public String username;
	public byte sex;
	public byte state;
	public int level;
	public int balance;
	public int avatar_id;
	public String wayt;
	public byte gameId;
	public byte relationship;
}
