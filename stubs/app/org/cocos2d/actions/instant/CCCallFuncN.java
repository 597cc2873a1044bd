// Stand-in for the cocos2d-android engine class, written from its callers.
// Calls public void selector(Object sender) on the callback target, with the node running the action.
package org.cocos2d.actions.instant;

import org.cocos2d.utils.CCSelector;

public class CCCallFuncN extends CCCallFunc
{
	protected CCCallFuncN(Object target, String selector)
	{
		super(target, selector, Object.class);
	}

	public static CCCallFuncN action(Object target, String selector)
	{
		return new CCCallFuncN(target, selector);
	}

	@Override
	public void update(float t)
	{
		CCSelector.invoke(method, targetCallback, target);
	}
}
