// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction
{
	protected final CGPoint delta = new CGPoint();
	protected final CGPoint start = new CGPoint();

	protected CCMoveBy(float d, CGPoint by)
	{
		super(d);
		delta.x = by.x;
		delta.y = by.y;
	}

	public static CCMoveBy action(float d, CGPoint by)
	{
		return new CCMoveBy(d, by);
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		CGPoint p = node.getPosition();
		start.x = p.x;
		start.y = p.y;
	}

	@Override
	public void update(float t)
	{
		if (target != null)
		{
			target.setPosition(lerp(start.x, start.x + delta.x, t), lerp(start.y, start.y + delta.y, t));
		}
	}
}
