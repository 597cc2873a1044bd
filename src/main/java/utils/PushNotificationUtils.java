package utils;

/**
 * The push registration. No push service is registered in this build, so the id is always "".
 */
public class PushNotificationUtils
{
	private static PushNotificationUtils inStance = null;

	public static PushNotificationUtils getInstance()
	{
		if (inStance == null)
			inStance = new PushNotificationUtils();
		return inStance;
	}

	/** The device's push id, "" when there is none. */
	public String getPushId()
	{
		return "";
	}
}
