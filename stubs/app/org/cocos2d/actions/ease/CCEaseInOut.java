// Stand-in for the cocos2d-android engine class, written from its callers.
// In-out power curve: t^rate over the first half, mirrored over the second.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseInOut extends CCEaseAction
{
	private final float rate;

	protected CCEaseInOut(CCIntervalAction action, float rate)
	{
		super(action);
		this.rate = rate;
	}

	public static CCEaseInOut action(CCIntervalAction action, float rate)
	{
		return new CCEaseInOut(action, rate);
	}

	@Override
	public void update(float t)
	{
		if (t >= 1)
		{
			other.update(1);
			return;
		}
		float t2 = t * 2;
		other.update(t2 < 1 ? 0.5f * (float) Math.pow(t2, rate) : 1 - 0.5f * (float) Math.pow(2 - t2, rate));
	}
}
