// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCMoveBy
{
	private final CGPoint end;

	protected CCMoveTo(float d, CGPoint to)
	{
		super(d, to);
		end = new CGPoint(to.x, to.y);
	}

	public static CCMoveTo action(float d, CGPoint to)
	{
		return new CCMoveTo(d, to);
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		delta.x = end.x - start.x;
		delta.y = end.y - start.y;
	}

	@Override
	public void update(float t)
	{
		if (target != null)
		{
			target.setPosition(lerp(start.x, end.x, t), lerp(start.y, end.y, t));
		}
	}
}
