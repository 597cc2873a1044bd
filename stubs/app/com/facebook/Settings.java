// Stand-in for the Facebook SDK's com.facebook.Settings, written from its callers.
package com.facebook;

public final class Settings
{
	private Settings()
	{
	}

	public static void setApplicationId(String applicationId)
	{
		// the local session does not depend on the application id
	}
}
