// Stand-in for the cocos2d-android engine class, written from its callers.
// Runs its elements one after another. Each element starts when the time reaches it and gets update(1)
// when the time passes its end, so instant elements run at once and trailing instant ones in the same step.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction
{
	private final CCFiniteTimeAction[] actions;
	private final float[] starts;
	private int current;
	private boolean currentStarted;

	protected CCSequence(CCFiniteTimeAction[] list)
	{
		super(0);
		actions = list;
		starts = new float[list.length];
		float sum = 0;
		for (int i = 0; i < list.length; i++)
		{
			starts[i] = sum;
			sum += list[i].getDuration();
		}
		duration = sum;
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest)
	{
		CCFiniteTimeAction[] list = new CCFiniteTimeAction[rest.length + 1];
		list[0] = first;
		System.arraycopy(rest, 0, list, 1, rest.length);
		return new CCSequence(list);
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		current = 0;
		currentStarted = false;
	}

	@Override
	public void update(float t)
	{
		float now = t >= 1 ? duration : t * duration;
		while (current < actions.length && target != null)
		{
			CCFiniteTimeAction a = actions[current];
			if (now < starts[current])
			{
				return;
			}
			CCNode node = target;
			if (!currentStarted)
			{
				currentStarted = true;
				a.startWithTarget(node);
			}
			float d = a.getDuration();
			float end = starts[current] + d;
			boolean finished = now >= end || current == actions.length - 1 && t >= 1;
			a.update(finished || d <= 0 ? 1 : (now - starts[current]) / d);
			if (!finished)
			{
				return;
			}
			a.stop();
			current++;
			currentStarted = false;
		}
	}

	@Override
	public void stop()
	{
		if (currentStarted && current < actions.length)
		{
			actions[current].stop();
		}
		super.stop();
	}
}
