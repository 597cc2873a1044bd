// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction
{
	private final CCIntervalAction other;

	protected CCRepeatForever(CCIntervalAction action)
	{
		other = action;
	}

	public static CCRepeatForever action(CCIntervalAction action)
	{
		return new CCRepeatForever(action);
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		other.startWithTarget(node);
	}

	@Override
	public void step(float dt)
	{
		other.step(dt);
		if (other.isDone() && target != null)
		{
			// carry the overshoot into the next round
			float over = other.getElapsed() - other.getDuration();
			other.startWithTarget(target);
			other.step(0);
			other.step(over);
		}
	}

	@Override
	public boolean isDone()
	{
		return false;
	}

	@Override
	public void stop()
	{
		other.stop();
		super.stop();
	}
}
