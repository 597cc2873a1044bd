// Stand-in for the cocos2d-android engine class, written from its callers.
// Calls public void selector() on the callback target (any object).
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.utils.CCSelector;

public class CCCallFunc extends CCInstantAction
{
	protected final Object targetCallback;
	protected final Method method;

	protected CCCallFunc(Object target, String selector, Class<?>... params)
	{
		targetCallback = target;
		method = CCSelector.find(target, selector, params);
	}

	public static CCCallFunc action(Object target, String selector)
	{
		return new CCCallFunc(target, selector);
	}

	@Override
	public void update(float t)
	{
		CCSelector.invoke(method, targetCallback);
	}
}
