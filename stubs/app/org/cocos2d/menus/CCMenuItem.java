// Stand-in for the cocos2d-android engine class, written from its callers.
// activate() calls public void selector(Object sender) on the target, with this item.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.CCSelector;

public class CCMenuItem extends CCNode
{
	private final Object target;
	private final Method method;
	private boolean enabled = true;

	protected CCMenuItem(Object target, String selector)
	{
		this.target = target;
		method = target == null || selector == null ? null : CCSelector.find(target, selector, Object.class);
		setAnchorPoint(0.5f, 0.5f);
	}

	public void activate()
	{
		if (enabled && method != null)
		{
			CCSelector.invoke(method, target, this);
		}
	}

	/** Highlight hooks for subclasses; nothing is drawn here. */
	public void selected()
	{
	}

	public void unselected()
	{
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setIsEnabled(boolean e)
	{
		enabled = e;
	}
}
