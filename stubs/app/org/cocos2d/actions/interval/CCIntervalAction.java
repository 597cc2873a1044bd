// Stand-in for the cocos2d-android engine class, written from its callers.
// step() drives update(t) with t = elapsed / duration; the first step after start only starts the clock,
// so a zero-duration action completes on its first step. update(1) puts the exact end state.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction
{
	protected float elapsed;
	private boolean firstTick;

	protected CCIntervalAction(float d)
	{
		duration = Math.max(0, d);
	}

	public float getElapsed()
	{
		return elapsed;
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		elapsed = 0;
		firstTick = true;
	}

	@Override
	public boolean isDone()
	{
		return elapsed >= duration;
	}

	@Override
	public void step(float dt)
	{
		if (firstTick)
		{
			firstTick = false;
			elapsed = 0;
		}
		else
		{
			elapsed += dt;
		}
		update(duration <= 0 ? 1 : Math.max(0, Math.min(1, elapsed / duration)));
	}

	protected static float lerp(float from, float to, float t)
	{
		return t >= 1 ? to : from + (to - from) * t;
	}
}
