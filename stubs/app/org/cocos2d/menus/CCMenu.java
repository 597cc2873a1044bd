// Stand-in for the cocos2d-android engine class, written from its callers.
// A layer of CCMenuItems: a touch that begins on a visible, enabled item is claimed (targeted
// delegate, priority -128, swallowing) and activates the item if it ends on the same item.
package org.cocos2d.menus;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import android.view.MotionEvent;

/**
 * The menu keeps the layer's position at the origin here, whereas the cocos2d-android menu is
 * placed at the screen's center when made.
 */
public class CCMenu extends CCLayer
{
	public static final int kCCMenuTouchPriority = -128;

	private CCMenuItem selectedItem;

	protected CCMenu()
	{
		isTouchEnabled_ = true;
	}

	public static CCMenu menu()
	{
		return new CCMenu();
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, kCCMenuTouchPriority, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		for (CCNode n = this; n != null; n = n.getParent())
		{
			if (!n.getVisible())
			{
				return false;
			}
		}
		selectedItem = itemFor(event);
		if (selectedItem == null)
		{
			return false;
		}
		selectedItem.selected();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CCMenuItem item = itemFor(event);
		if (item != selectedItem)
		{
			if (selectedItem != null)
			{
				selectedItem.unselected();
			}
			selectedItem = item;
			if (item != null)
			{
				item.selected();
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		CCMenuItem item = selectedItem;
		selectedItem = null;
		if (item != null)
		{
			item.unselected();
			if (itemFor(event) == item)
			{
				item.activate();
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		if (selectedItem != null)
		{
			selectedItem.unselected();
			selectedItem = null;
		}
		return true;
	}

	private CCMenuItem itemFor(MotionEvent event)
	{
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		for (CCNode child : getChildren())
		{
			if (child instanceof CCMenuItem && child.getVisible() && ((CCMenuItem) child).isEnabled())
			{
				CGPoint local = child.convertToNodeSpace(p);
				CGSize s = child.getContentSize();
				if (CGRect.containsPoint(CGRect.make(0, 0, s.width, s.height), local))
				{
					return (CCMenuItem) child;
				}
			}
		}
		return null;
	}
}
