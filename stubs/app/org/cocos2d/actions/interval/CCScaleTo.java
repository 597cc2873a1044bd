// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction
{
	private final float endX;
	private final float endY;
	private float startX;
	private float startY;

	protected CCScaleTo(float d, float sx, float sy)
	{
		super(d);
		endX = sx;
		endY = sy;
	}

	public static CCScaleTo action(float d, float s)
	{
		return new CCScaleTo(d, s, s);
	}

	public static CCScaleTo action(float d, float sx, float sy)
	{
		return new CCScaleTo(d, sx, sy);
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	@Override
	public void update(float t)
	{
		if (target != null)
		{
			target.setScaleX(lerp(startX, endX, t));
			target.setScaleY(lerp(startY, endY, t));
		}
	}
}
