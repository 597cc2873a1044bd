// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction
{
	protected float duration;

	public float getDuration()
	{
		return duration;
	}
}
