// Stand-in for the Facebook SDK's com.facebook.model.GraphObject, written from its callers.
package com.facebook.model;

public interface GraphObject
{
	Object getProperty(String propertyName);
}
