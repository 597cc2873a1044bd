// Stand-in for the Facebook SDK's com.facebook.AccessTokenSource, written from its callers.
package com.facebook;

public enum AccessTokenSource
{
	NONE,
	TEST_USER
}
