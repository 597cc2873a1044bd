// Stand-in for the Facebook SDK's com.facebook.FacebookOperationCanceledException, written from its callers.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException
{
	public FacebookOperationCanceledException(String message)
	{
		super(message);
	}
}
