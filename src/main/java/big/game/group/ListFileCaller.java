package big.game.group;

public interface ListFileCaller
{
	/** data is the bytes of the image picked for type type. */
	void setListFileData(int type, Object data);
}
