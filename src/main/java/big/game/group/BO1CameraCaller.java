package big.game.group;

public interface BO1CameraCaller
{
	/** data is the JPEG bytes of the photo taken for camera type type. */
	void setCameraData(int type, Object data);
}
