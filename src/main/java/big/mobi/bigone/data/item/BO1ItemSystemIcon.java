/*
 * One int from the login reply's icon list, kept in ContextB1.systemIconIds.
 */
package big.mobi.bigone.data.item;

public class BO1ItemSystemIcon {
	public int icon_index;
}
