package big.mobi.bigone.data.item;

/**
 * state: 0 = not done, 2 = reward claimed, anything else = reward can be claimed.
 */
public class BO1ItemDailyTask {
	public int id;
	public String title;
	public String action;
	public String reward;
	public int state;
}
