package big.game.group;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Single instance that holds the caller and type of a photo taken with the camera, like
 * BO1ListFileScreen does for picked images. startCamera only opens the camera app; the photo
 * comes back to AppDelegate.onActivityResult with REQUEST_CODE.
 */
public class BO1CameraScreen
{
	public static final int REQUEST_CODE = 2;

	private static BO1CameraScreen camera = null;

	private BO1CameraCaller caller;
	/** One of the BO1ListFileScreen.LF_* types. */
	private int type;

	public static BO1CameraScreen getInstance()
	{
		if (camera == null)
			camera = new BO1CameraScreen();
		return camera;
	}

	public static void clearInstance()
	{
		camera = null;
	}

	public void setType(int _type)
	{
		type = _type;
	}

	public void setCameraCaller(BO1CameraCaller _caller)
	{
		caller = _caller;
	}

	public void startCamera()
	{
		AppDelegate.getInstance().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE);
	}

	public int getCameraType()
	{
		return type;
	}

	public BO1CameraCaller getCameraCaller()
	{
		return caller;
	}
}
