/*
 * Plain holder for one news entry: a short id and two strings.
 */
package big.mobi.bigone.data.item;

public class BO1ItemNews {
	public short news_id;
	public String news_date;
	public String news_data;
}
