// Stand-in for the cocos2d-android engine class, written from its callers.
// Zero duration: done after its first step, which calls update(1).
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCInstantAction extends CCFiniteTimeAction
{
	@Override
	public boolean isDone()
	{
		return true;
	}

	@Override
	public void step(float dt)
	{
		update(1);
	}
}
