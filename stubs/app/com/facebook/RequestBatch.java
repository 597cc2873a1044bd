// Stand-in for the Facebook SDK's com.facebook.RequestBatch, written from its callers.
package com.facebook;

public class RequestBatch
{
	public RequestBatch()
	{
	}
}
