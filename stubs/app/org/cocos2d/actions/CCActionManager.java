// Stand-in for the cocos2d-android engine class, written from its callers.
// Advances the running actions of each target; a target's actions advance only while it is running.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/**
 * addAction takes no paused flag, unlike the engine: a target's actions wait while the node is not
 * running. Adding an action that is already running restarts it here, where the engine fails an
 * assertion.
 */
public class CCActionManager
{
	private static final CCActionManager shared = new CCActionManager();

	private final Map<CCNode, List<CCAction>> actions = new IdentityHashMap<CCNode, List<CCAction>>();
	private final List<CCNode> order = new ArrayList<CCNode>();

	public static CCActionManager sharedManager()
	{
		return shared;
	}

	/** Starts the action on target now; running the same action again restarts it. */
	public void addAction(CCAction action, CCNode target)
	{
		if (action.getOriginalTarget() != null)
		{
			removeAction(action);
		}
		List<CCAction> list = actions.get(target);
		if (list == null)
		{
			list = new ArrayList<CCAction>();
			actions.put(target, list);
			order.add(target);
		}
		list.add(action);
		action.startWithTarget(target);
	}

	public void removeAction(CCAction action)
	{
		CCNode target = action.getOriginalTarget();
		List<CCAction> list = target == null ? null : actions.get(target);
		if (list != null && removeIdentity(list, action))
		{
			if (list.isEmpty())
			{
				forget(target);
			}
			action.stop();
		}
	}

	public void removeAllActions(CCNode target)
	{
		List<CCAction> list = actions.get(target);
		if (list == null)
		{
			return;
		}
		forget(target);
		for (CCAction a : list)
		{
			a.stop();
		}
	}

	public void removeAllActions()
	{
		actions.clear();
		order.clear();
	}

	public int numberOfRunningActions(CCNode target)
	{
		List<CCAction> list = actions.get(target);
		return list == null ? 0 : list.size();
	}

	public void update(float dt)
	{
		for (CCNode target : order.toArray(new CCNode[0]))
		{
			List<CCAction> list = actions.get(target);
			if (list == null || !target.isRunning())
			{
				continue;
			}
			for (CCAction a : list.toArray(new CCAction[0]))
			{
				// skip actions stopped by an earlier callback of this tick
				List<CCAction> current = actions.get(target);
				if (!target.isRunning() || current == null || !containsIdentity(current, a))
				{
					continue;
				}
				a.step(dt);
				if (a.isDone())
				{
					removeAction(a);
				}
			}
		}
	}

	private void forget(CCNode target)
	{
		actions.remove(target);
		removeIdentity(order, target);
	}

	private static <T> boolean containsIdentity(List<T> list, T item)
	{
		for (T t : list)
		{
			if (t == item)
			{
				return true;
			}
		}
		return false;
	}

	private static <T> boolean removeIdentity(List<T> list, T item)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i) == item)
			{
				list.remove(i);
				return true;
			}
		}
		return false;
	}
}
