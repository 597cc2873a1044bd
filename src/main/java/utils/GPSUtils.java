package utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;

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

	/** The newest last-known fix of the enabled providers, or null (none, or no permission). */
	private Location getLastLocation()
	{
		LocationManager lm = (LocationManager) AppDelegate.getInstance().getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try
		{
			for (String provider : lm.getProviders(true))
			{
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
		} catch (SecurityException e)
		{
		}
		return best;
	}
}
