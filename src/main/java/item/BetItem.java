package item;

/**
 * One entry of ContextB1.betList: the minimum bet of a room type. The next entry's value is the
 * maximum (see ContextB1.getBetRange).
 */
public class BetItem {
	public int roomType;
	public int value;
}
