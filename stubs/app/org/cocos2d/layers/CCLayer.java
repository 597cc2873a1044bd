// Stand-in for the cocos2d-android engine class, written from its callers.
// Screen-sized node placed by its bottom-left corner (the anchor is only the scale/rotation pivot).
// While running with isTouchEnabled_ set it is a touch delegate; the handlers claim touches by default.
package org.cocos2d.layers;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

import android.view.MotionEvent;

public class CCLayer extends CCNode
{
	protected boolean isTouchEnabled_;

	public CCLayer()
	{
		setIsRelativeAnchorPoint(false);
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCLayer node()
	{
		return new CCLayer();
	}

	public boolean isTouchEnabled()
	{
		return isTouchEnabled_;
	}

	/** Registers or unregisters at once when running; otherwise onEnter does it. */
	public void setIsTouchEnabled(boolean enabled)
	{
		if (isTouchEnabled_ == enabled)
		{
			return;
		}
		isTouchEnabled_ = enabled;
		if (isRunning())
		{
			if (enabled)
			{
				registerWithTouchDispatcher();
			}
			else
			{
				CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			}
		}
	}

	/** Default: a standard delegate at priority 0. */
	protected void registerWithTouchDispatcher()
	{
		CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	@Override
	public void onEnter()
	{
		if (isTouchEnabled_)
		{
			registerWithTouchDispatcher();
		}
		super.onEnter();
	}

	/** Always unregisters, even if isTouchEnabled_ was cleared meanwhile. */
	@Override
	public void onExit()
	{
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	public boolean ccTouchesBegan(MotionEvent event)
	{
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event)
	{
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event)
	{
		return true;
	}

	public boolean ccTouchesCancelled(MotionEvent event)
	{
		return true;
	}
}
