// Stand-in for the cocos2d-android engine class, written from its callers.
// Holds the nodes' selector timers; tick(dt) first advances CCActionManager, then fires due timers.
// A node's timers fire only while the node is running (on the running tree).
package org.cocos2d.actions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.CCSelector;

public class CCScheduler
{
	private static final CCScheduler shared = new CCScheduler();

	private final Map<CCNode, Map<String, Timer>> timers = new IdentityHashMap<CCNode, Map<String, Timer>>();
	private final List<CCNode> order = new ArrayList<CCNode>();

	public static CCScheduler sharedScheduler()
	{
		return shared;
	}

	/** Scheduling a selector that is already scheduled only updates its interval. */
	public void schedule(String selector, CCNode target, float interval)
	{
		Map<String, Timer> m = timers.get(target);
		Timer t = m == null ? null : m.get(selector);
		if (t != null)
		{
			t.interval = interval;
			return;
		}
		t = new Timer(target, selector, interval);
		if (m == null)
		{
			m = new LinkedHashMap<String, Timer>();
			timers.put(target, m);
			order.add(target);
		}
		m.put(selector, t);
	}

	public void unschedule(String selector, CCNode target)
	{
		Map<String, Timer> m = timers.get(target);
		if (m != null && m.remove(selector) != null && m.isEmpty())
		{
			unscheduleAllSelectors(target);
		}
	}

	public void unscheduleAllSelectors(CCNode target)
	{
		if (timers.remove(target) != null)
		{
			for (int i = 0; i < order.size(); i++)
			{
				if (order.get(i) == target)
				{
					order.remove(i);
					break;
				}
			}
		}
	}

	public void unscheduleAll()
	{
		timers.clear();
		order.clear();
	}

	public void tick(float dt)
	{
		CCActionManager.sharedManager().update(dt);
		for (CCNode node : order.toArray(new CCNode[0]))
		{
			Map<String, Timer> m = timers.get(node);
			if (m == null || !node.isRunning())
			{
				continue;
			}
			for (Timer t : m.values().toArray(new Timer[0]))
			{
				// skip timers unscheduled or replaced by an earlier callback of this tick
				Map<String, Timer> current = timers.get(node);
				if (!node.isRunning() || current == null || current.get(t.selector) != t)
				{
					continue;
				}
				t.update(dt);
			}
		}
	}

	private static final class Timer
	{
		final CCNode target;
		final String selector;
		final Method method;
		float interval;
		float elapsed = -1;

		Timer(CCNode target, String selector, float interval)
		{
			this.target = target;
			this.selector = selector;
			this.interval = interval;
			method = CCSelector.find(target, selector, float.class);
		}

		void update(float dt)
		{
			// the first tick after scheduling only starts the clock
			if (elapsed < 0)
			{
				elapsed = 0;
			}
			else
			{
				elapsed += dt;
			}
			if (elapsed >= interval)
			{
				float passed = elapsed;
				elapsed = 0;
				CCSelector.invoke(method, target, passed);
			}
		}
	}
}
