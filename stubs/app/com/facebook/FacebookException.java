// Stand-in for the Facebook SDK's com.facebook.FacebookException, written from its callers.
package com.facebook;

public class FacebookException extends RuntimeException
{
	public FacebookException(String message)
	{
		super(message);
	}
}
