// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction
{
	/** The node while the action runs; null once stopped. */
	protected CCNode target;
	protected CCNode originalTarget;

	public void startWithTarget(CCNode node)
	{
		target = node;
		originalTarget = node;
	}

	public void stop()
	{
		target = null;
	}

	public abstract boolean isDone();

	/** Advances by dt seconds. */
	public abstract void step(float dt);

	/** Sets the state for progress t in 0..1. */
	public void update(float t)
	{
	}

	public CCNode getTarget()
	{
		return target;
	}

	public CCNode getOriginalTarget()
	{
		return originalTarget;
	}
}
