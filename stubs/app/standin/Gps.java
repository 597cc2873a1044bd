// Stand-in for the device's GPS: the last known position is one fixed point.
package standin;

import android.location.Location;

public class Gps
{
	public static final double LATITUDE = 21.028511;
	public static final double LONGITUDE = 105.804817;

	public static Location getLastLocation()
	{
		Location location = new Location("gps");
		location.setLatitude(LATITUDE);
		location.setLongitude(LONGITUDE);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
