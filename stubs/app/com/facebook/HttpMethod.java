// Stand-in for the Facebook SDK's com.facebook.HttpMethod, written from its callers.
package com.facebook;

public enum HttpMethod
{
	GET,
	POST
}
