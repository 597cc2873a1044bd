// Stand-in for the Facebook SDK's com.facebook.model.GraphUser, written from its callers.
package com.facebook.model;

public interface GraphUser extends GraphObject
{
	String getId();
}
