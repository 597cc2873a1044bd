// Stand-in for the cocos2d-android engine class, written from its callers.
// Feeds MotionEvents to CCLayer delegates. Lower priority numbers go first; among equal ones the latest
// registered goes first, so a popup's own buttons and the newest layer see a touch before what lies under.
// On ACTION_DOWN targeted delegates are offered the touch; a true from ccTouchesBegan claims it, and later
// moves, ups and cancels go to the claimers only. A swallowing claimer hides the touch from every delegate after it;
// standard delegates get all four events of touches not swallowed.
// One gesture at a time: secondary pointers (ACTION_POINTER_*) are ignored.
package org.cocos2d.events;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;

import android.view.MotionEvent;

public class CCTouchDispatcher
{
	private static final CCTouchDispatcher shared = new CCTouchDispatcher();

	private static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;

	private static final class Handler
	{
		final CCLayer delegate;
		final int priority;
		final boolean swallows;

		Handler(CCLayer delegate, int priority, boolean swallows)
		{
			this.delegate = delegate;
			this.priority = priority;
			this.swallows = swallows;
		}
	}

	private final List<Handler> targeted = new ArrayList<Handler>();
	private final List<Handler> standard = new ArrayList<Handler>();
	private final List<Handler> claimed = new ArrayList<Handler>();

	public static CCTouchDispatcher sharedDispatcher()
	{
		return shared;
	}

	public void addTargetedDelegate(Object delegate, int priority, boolean swallowsTouches)
	{
		insert(targeted, new Handler(asLayer(delegate), priority, swallowsTouches));
	}

	public void addDelegate(Object delegate, int priority)
	{
		insert(standard, new Handler(asLayer(delegate), priority, false));
	}

	public void removeDelegate(Object delegate)
	{
		remove(targeted, delegate);
		remove(standard, delegate);
		remove(claimed, delegate);
	}

	public void removeAllDelegates()
	{
		targeted.clear();
		standard.clear();
		claimed.clear();
	}

	/** Entry point for the host view or a test; the event's coordinates are in design units. Returns true if some delegate got it. */
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			return dispatch(event, BEGAN);
		case MotionEvent.ACTION_MOVE:
			return dispatch(event, MOVED);
		case MotionEvent.ACTION_UP:
			return dispatch(event, ENDED);
		case MotionEvent.ACTION_CANCEL:
			return dispatch(event, CANCELLED);
		default:
			return false;
		}
	}

	private boolean dispatch(MotionEvent event, int phase)
	{
		boolean handled = false;
		boolean swallowed = false;
		if (phase == BEGAN)
		{
			claimed.clear();
			for (Handler h : targeted.toArray(new Handler[0]))
			{
				if (targeted.contains(h) && h.delegate.ccTouchesBegan(event))
				{
					handled = true;
					if (targeted.contains(h))
					{
						claimed.add(h);
					}
					if (h.swallows)
					{
						swallowed = true;
						break;
					}
				}
			}
		}
		else
		{
			for (Handler h : claimed.toArray(new Handler[0]))
			{
				if (!claimed.contains(h))
				{
					continue;
				}
				handled = true;
				call(h.delegate, event, phase);
				if (h.swallows)
				{
					swallowed = true;
					break;
				}
			}
			if (phase != MOVED)
			{
				claimed.clear();
			}
		}
		if (!swallowed)
		{
			for (Handler h : standard.toArray(new Handler[0]))
			{
				if (standard.contains(h))
				{
					handled = true;
					call(h.delegate, event, phase);
				}
			}
		}
		return handled;
	}

	private static void call(CCLayer d, MotionEvent event, int phase)
	{
		switch (phase)
		{
		case BEGAN:
			d.ccTouchesBegan(event);
			break;
		case MOVED:
			d.ccTouchesMoved(event);
			break;
		case ENDED:
			d.ccTouchesEnded(event);
			break;
		default:
			d.ccTouchesCancelled(event);
		}
	}

	private static CCLayer asLayer(Object delegate)
	{
		if (!(delegate instanceof CCLayer))
		{
			throw new IllegalArgumentException("touch delegates must be CCLayer instances: " + delegate);
		}
		return (CCLayer) delegate;
	}

	private static void insert(List<Handler> list, Handler h)
	{
		for (Handler e : list)
		{
			if (e.delegate == h.delegate)
			{
				return;
			}
		}
		int i = 0;
		while (i < list.size() && list.get(i).priority < h.priority)
		{
			i++;
		}
		list.add(i, h);
	}

	private static void remove(List<Handler> list, Object delegate)
	{
		for (int i = list.size() - 1; i >= 0; i--)
		{
			if (list.get(i).delegate == delegate)
			{
				list.remove(i);
			}
		}
	}
}
