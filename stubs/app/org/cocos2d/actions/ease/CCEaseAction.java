// Stand-in for the cocos2d-android engine class, written from its callers.
// Wraps an interval action over the same duration; subclasses reshape the progress curve.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseAction extends CCIntervalAction
{
	protected final CCIntervalAction other;

	protected CCEaseAction(CCIntervalAction action)
	{
		super(action.getDuration());
		other = action;
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		other.startWithTarget(node);
	}

	@Override
	public void stop()
	{
		other.stop();
		super.stop();
	}

	@Override
	public void update(float t)
	{
		other.update(t);
	}
}
