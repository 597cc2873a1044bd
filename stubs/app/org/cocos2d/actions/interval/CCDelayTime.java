// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction
{
	protected CCDelayTime(float d)
	{
		super(d);
	}

	public static CCDelayTime action(float d)
	{
		return new CCDelayTime(d);
	}
}
