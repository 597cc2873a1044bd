package utils;

import android.location.Location;

import big.game.group.ContextB1;

import standin.Gps;

/**
 * Player search around the device: the search of request 28 plus the device's last known
 * location, sent as request 750 (the tag BO1CPlayerItem checks to show distances).
 */
public class GPSUtils
{
	public static final int REQUEST_SEARCH_AROUND = 750;

	private static GPSUtils inStance = null;

	public static GPSUtils getInstance()
	{
		if (inStance == null)
			inStance = new GPSUtils();
		return inStance;
	}

	/** Latitude and longitude go out in millionths of a degree. */
	public void requestSearchGPSPlayer(String name, int sex, int ageFrom, int ageTo, int minBalance, int minLevel, boolean onlineOnly)
	{
		Location location = getLastLocation();
		if (location == null)
		{
			ContextB1.errorAlert("Không xác định được vị trí của bạn.");
			return;
		}
		ContextB1.c_request(null, REQUEST_SEARCH_AROUND, true, name, sex, ageFrom, ageTo, minBalance, minLevel, onlineOnly,
				(int) Math.round(location.getLatitude() * 1e6), (int) Math.round(location.getLongitude() * 1e6));
	}

	/** The device's last known position (the GPS stand-in), or null. */
	private Location getLastLocation()
	{
		return Gps.getLastLocation();
	}
}
