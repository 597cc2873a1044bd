// Stand-in for the Facebook SDK's com.facebook.AccessToken, written from its callers.
package com.facebook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccessToken
{
	final String token;
	final List<String> permissions;

	private AccessToken(String token, List<String> permissions)
	{
		this.token = token;
		this.permissions = permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions);
	}

	/**
	 * Unlike the SDK, expiry, refresh time and source are dropped.
	 */
	public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
			Date lastRefreshTime, AccessTokenSource source, List<String> permissions)
	{
		return new AccessToken(accessToken, permissions);
	}
}
