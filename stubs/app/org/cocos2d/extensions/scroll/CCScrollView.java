// Stand-in for the cocos2d-android engine class, written from its callers.
// A view-sized layer holding an inner container: addChild puts children into the container,
// setContentSize sizes the container and setContentOffset positions it. A drag that begins inside the
// view moves the container along the scroll direction (targeted delegate, priority 0, not swallowing),
// kept between "content end aligned" and 0 on each scrollable axis; no bounce animation, nothing clipped.
package org.cocos2d.extensions.scroll;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import android.view.MotionEvent;

public class CCScrollView extends CCLayer
{
	public static final int CCScrollViewDirectionHorizontal = 1;
	public static final int CCScrollViewDirectionVertical = 2;
	public static final int CCScrollViewDirectionBoth = 3;

	public int direction = CCScrollViewDirectionBoth;
	public boolean bounces = true;

	private final CCNode container;
	private final CGSize viewSize = new CGSize();
	private boolean scrollLock;
	private boolean clipToBounds = true;
	private CGPoint lastTouch;

	protected CCScrollView(CGSize size)
	{
		container = CCNode.node();
		super.addChild(container, 0, kCCNodeTagInvalid);
		setViewSize(size);
		isTouchEnabled_ = true;
	}

	public static CCScrollView view(CGSize size)
	{
		return new CCScrollView(size);
	}

	public CCNode getContainer()
	{
		return container;
	}

	/** Children go into the inner container, so child.getParent().getParent() is this view. */
	@Override
	public CCNode addChild(CCNode child, int z, int tag)
	{
		container.addChild(child, z, tag);
		return this;
	}

	/** The scrolled content's size (the container's). */
	@Override
	public void setContentSize(float w, float h)
	{
		if (container == null)
		{
			return; // called by the CCLayer constructor; setViewSize sizes the view itself
		}
		container.setContentSize(w, h);
	}

	@Override
	public CGSize getContentSize()
	{
		return container == null ? super.getContentSize() : container.getContentSize();
	}

	public void setViewSize(CGSize size)
	{
		viewSize.width = size.width;
		viewSize.height = size.height;
		super.setContentSize(size.width, size.height);
	}

	public CGSize getViewSize()
	{
		return CGSize.make(viewSize.width, viewSize.height);
	}

	/** Moves the container; not clamped. */
	public void setContentOffset(CGPoint offset)
	{
		container.setPosition(offset.x, offset.y);
	}

	public CGPoint getContentOffset()
	{
		return container.getPosition();
	}

	/** true: no scrolling by touch. */
	public void setIsScrollLock(boolean lock)
	{
		scrollLock = lock;
	}

	public void setClipToBounds(boolean clip)
	{
		clipToBounds = clip;
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		lastTouch = null;
		if (scrollLock)
		{
			return false;
		}
		for (CCNode n = this; n != null; n = n.getParent())
		{
			if (!n.getVisible())
			{
				return false;
			}
		}
		CGPoint p = touchPoint(event);
		if (!CGRect.containsPoint(CGRect.make(0, 0, viewSize.width, viewSize.height), p))
		{
			return false;
		}
		lastTouch = p;
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if (lastTouch == null || scrollLock)
		{
			return false;
		}
		CGPoint p = touchPoint(event);
		CGPoint offset = container.getPosition();
		CGSize content = container.getContentSize();
		if ((direction & CCScrollViewDirectionHorizontal) != 0)
		{
			offset.x = clamp(offset.x + p.x - lastTouch.x, viewSize.width - content.width * container.getScaleX(), offset.x);
		}
		if ((direction & CCScrollViewDirectionVertical) != 0)
		{
			offset.y = clamp(offset.y + p.y - lastTouch.y, viewSize.height - content.height * container.getScaleY(), offset.y);
		}
		container.setPosition(offset);
		lastTouch = p;
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		lastTouch = null;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		lastTouch = null;
		return true;
	}

	/** Within [min, 0] when the content is larger than the view; otherwise the offset stays as it was. */
	private static float clamp(float wanted, float min, float old)
	{
		if (min >= 0)
		{
			return old;
		}
		return Math.max(min, Math.min(0, wanted));
	}

	private CGPoint touchPoint(MotionEvent event)
	{
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
	}
}
