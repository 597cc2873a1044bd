package big.mobi.bigone.data.item;

/**
 * A scratch-card top-up type. labels and validationRequire are "|"-separated, one entry per
 * input field; header is "Title(...)".
 */
public class BO1ItemCard {
	public short _id;
	public String header;
	public String labels;
	public String validationRequire;
	public byte validationType;
}
