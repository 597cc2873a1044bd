// Stand-in for the Facebook SDK's com.facebook.SessionState, written from its callers.
package com.facebook;

public enum SessionState
{
	CREATED,
	OPENING,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED,
	CLOSED;

	public boolean isOpened()
	{
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed()
	{
		return this == CLOSED || this == CLOSED_LOGIN_FAILED;
	}
}
