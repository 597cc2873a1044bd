// Stand-in for the Facebook SDK's com.facebook.FacebookRequestError, written from its callers.
package com.facebook;

public class FacebookRequestError
{
	private final String message;

	FacebookRequestError(String message)
	{
		this.message = message;
	}

	@Override
	public String toString()
	{
		return "{FacebookRequestError: " + message + "}";
	}
}
