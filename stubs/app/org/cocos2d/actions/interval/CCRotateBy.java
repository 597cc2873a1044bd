// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction
{
	private final float angle;
	private float startAngle;

	protected CCRotateBy(float d, float degrees)
	{
		super(d);
		angle = degrees;
	}

	public static CCRotateBy action(float d, float degrees)
	{
		return new CCRotateBy(d, degrees);
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		startAngle = node.getRotation();
	}

	@Override
	public void update(float t)
	{
		if (target != null)
		{
			target.setRotation(lerp(startAngle, startAngle + angle, t));
		}
	}
}
