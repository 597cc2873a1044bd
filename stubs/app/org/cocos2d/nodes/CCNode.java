// Stand-in for the cocos2d-android engine class, written from its callers.
// A real node tree with geometry, lifecycle, actions and scheduled selectors; it draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode
{
	public static final int kCCNodeTagInvalid = -1;

	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCNode> childrenView = Collections.unmodifiableList(children);
	private CCNode parent;
	private int zOrder;
	private int tag = kCCNodeTagInvalid;
	private final CGPoint position = new CGPoint();
	private final CGPoint anchorPoint = new CGPoint();
	private final CGSize contentSize = new CGSize();
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;
	private boolean visible = true;
	private boolean relativeAnchorPoint = true;
	private boolean running;
	private Object userData;

	public CCNode()
	{
	}

	public static CCNode node()
	{
		return new CCNode();
	}

	// ---- tree ----

	public CCNode addChild(CCNode child)
	{
		return addChild(child, 0, child.tag);
	}

	public CCNode addChild(CCNode child, int z)
	{
		return addChild(child, z, child.tag);
	}

	/** Children stay sorted by z; equal z keeps insertion order. A child of another parent is detached first. */
	public CCNode addChild(CCNode child, int z, int tag)
	{
		if (child.parent != null)
		{
			child.parent.removeChild(child, false);
		}
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
		{
			i--;
		}
		children.add(i, child);
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		if (running)
		{
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup)
	{
		if (child == null || child.parent != this)
		{
			return;
		}
		if (running)
		{
			child.onExit();
		}
		if (cleanup)
		{
			child.cleanup();
		}
		for (int i = 0; i < children.size(); i++)
		{
			if (children.get(i) == child)
			{
				children.remove(i);
				break;
			}
		}
		child.parent = null;
	}

	public void removeChildByTag(int tag, boolean cleanup)
	{
		removeChild(getChildByTag(tag), cleanup);
	}

	public void removeAllChildren(boolean cleanup)
	{
		for (CCNode child : children.toArray(new CCNode[0]))
		{
			removeChild(child, cleanup);
		}
	}

	public void removeFromParentAndCleanup(boolean cleanup)
	{
		if (parent != null)
		{
			parent.removeChild(this, cleanup);
		}
	}

	public CCNode getChildByTag(int tag)
	{
		for (CCNode child : children)
		{
			if (child.tag == tag)
			{
				return child;
			}
		}
		return null;
	}

	/** Live, read-only view of the direct children in drawing (z) order. */
	public List<CCNode> getChildren()
	{
		return childrenView;
	}

	public CCNode getParent()
	{
		return parent;
	}

	public int getZOrder()
	{
		return zOrder;
	}

	public int getTag()
	{
		return tag;
	}

	public void setTag(int tag)
	{
		this.tag = tag;
	}

	public Object getUserData()
	{
		return userData;
	}

	public void setUserData(Object data)
	{
		userData = data;
	}

	// ---- lifecycle ----

	public boolean isRunning()
	{
		return running;
	}

	public void onEnter()
	{
		running = true;
		for (CCNode child : children.toArray(new CCNode[0]))
		{
			child.onEnter();
		}
	}

	public void onEnterTransitionDidFinish()
	{
		for (CCNode child : children.toArray(new CCNode[0]))
		{
			child.onEnterTransitionDidFinish();
		}
	}

	public void onExit()
	{
		running = false;
		for (CCNode child : children.toArray(new CCNode[0]))
		{
			child.onExit();
		}
	}

	/** Stops the actions and scheduled selectors of this node and of its descendants. */
	public void cleanup()
	{
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : children.toArray(new CCNode[0]))
		{
			child.cleanup();
		}
	}

	/** Called once per frame on the running tree; recurses into visible children in z order. Draws nothing. */
	public void visit(GL10 gl)
	{
		if (!visible)
		{
			return;
		}
		for (CCNode child : children.toArray(new CCNode[0]))
		{
			child.visit(gl);
		}
	}

	// ---- actions and scheduling (they advance only while the node is running) ----

	public CCAction runAction(CCAction action)
	{
		CCActionManager.sharedManager().addAction(action, this);
		return action;
	}

	public void stopAction(CCAction action)
	{
		CCActionManager.sharedManager().removeAction(action);
	}

	public void stopAllActions()
	{
		CCActionManager.sharedManager().removeAllActions(this);
	}

	/** Calls public void selector(float dt) every frame. */
	public void schedule(String selector)
	{
		schedule(selector, 0);
	}

	/** Calls public void selector(float dt) every interval seconds; scheduling it again only changes the interval. */
	public void schedule(String selector, float interval)
	{
		CCScheduler.sharedScheduler().schedule(selector, this, interval);
	}

	public void unschedule(String selector)
	{
		CCScheduler.sharedScheduler().unschedule(selector, this);
	}

	public void unscheduleAllSelectors()
	{
		CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
	}

	// ---- geometry ----

	public CGPoint getPosition()
	{
		return new CGPoint(position.x, position.y);
	}

	public void setPosition(CGPoint p)
	{
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y)
	{
		position.x = x;
		position.y = y;
	}

	public CGPoint getAnchorPoint()
	{
		return new CGPoint(anchorPoint.x, anchorPoint.y);
	}

	public void setAnchorPoint(CGPoint p)
	{
		setAnchorPoint(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y)
	{
		anchorPoint.x = x;
		anchorPoint.y = y;
	}

	/** Unscaled size. */
	public CGSize getContentSize()
	{
		return new CGSize(contentSize.width, contentSize.height);
	}

	public void setContentSize(CGSize size)
	{
		setContentSize(size.width, size.height);
	}

	public void setContentSize(float w, float h)
	{
		contentSize.width = w;
		contentSize.height = h;
	}

	/** When false (layers, scenes) the anchor is only the pivot: position places the bottom-left corner. */
	public boolean getIsRelativeAnchorPoint()
	{
		return relativeAnchorPoint;
	}

	public void setIsRelativeAnchorPoint(boolean relative)
	{
		relativeAnchorPoint = relative;
	}

	public float getScale()
	{
		return scaleX;
	}

	public void setScale(float s)
	{
		scaleX = s;
		scaleY = s;
	}

	public float getScaleX()
	{
		return scaleX;
	}

	public void setScaleX(float s)
	{
		scaleX = s;
	}

	public float getScaleY()
	{
		return scaleY;
	}

	public void setScaleY(float s)
	{
		scaleY = s;
	}

	/** Degrees, clockwise. */
	public float getRotation()
	{
		return rotation;
	}

	public void setRotation(float degrees)
	{
		rotation = degrees;
	}

	public boolean getVisible()
	{
		return visible;
	}

	public void setVisible(boolean v)
	{
		visible = v;
	}

	/** Affine map {a, b, c, d, tx, ty}: x' = a*x + c*y + tx, y' = b*x + d*y + ty. */
	private double[] nodeToParentTransform()
	{
		double rad = Math.toRadians(rotation);
		double cos = rotation == 0 ? 1 : Math.cos(rad);
		double sin = rotation == 0 ? 0 : Math.sin(rad);
		double ax = anchorPoint.x * contentSize.width;
		double ay = anchorPoint.y * contentSize.height;
		double a = cos * scaleX, b = -sin * scaleX, c = sin * scaleY, d = cos * scaleY;
		double tx = position.x - (a * ax + c * ay);
		double ty = position.y - (b * ax + d * ay);
		if (!relativeAnchorPoint)
		{
			tx += ax;
			ty += ay;
		}
		return new double[] { a, b, c, d, tx, ty };
	}

	private double[] nodeToWorldTransform()
	{
		double[] m = nodeToParentTransform();
		for (CCNode p = parent; p != null; p = p.parent)
		{
			double[] n = p.nodeToParentTransform();
			m = new double[] { n[0] * m[0] + n[2] * m[1], n[1] * m[0] + n[3] * m[1],
					n[0] * m[2] + n[2] * m[3], n[1] * m[2] + n[3] * m[3],
					n[0] * m[4] + n[2] * m[5] + n[4], n[1] * m[4] + n[3] * m[5] + n[5] };
		}
		return m;
	}

	private static CGPoint apply(double[] m, double x, double y)
	{
		return new CGPoint((float) (m[0] * x + m[2] * y + m[4]), (float) (m[1] * x + m[3] * y + m[5]));
	}

	/** World (GL) point to this node's local space. */
	public CGPoint convertToNodeSpace(CGPoint world)
	{
		double[] m = nodeToWorldTransform();
		double det = m[0] * m[3] - m[1] * m[2];
		double x = world.x - m[4], y = world.y - m[5];
		return new CGPoint((float) ((m[3] * x - m[2] * y) / det), (float) ((m[0] * y - m[1] * x) / det));
	}

	public CGPoint convertToWorldSpace(CGPoint local)
	{
		return convertToWorldSpace(local.x, local.y);
	}

	public CGPoint convertToWorldSpace(float x, float y)
	{
		return apply(nodeToWorldTransform(), x, y);
	}

	/** The transformed (0, 0, contentSize) rectangle in the parent's space. */
	public CGRect getBoundingBox()
	{
		double[] m = nodeToParentTransform();
		float w = contentSize.width, h = contentSize.height;
		CGPoint[] corners = { apply(m, 0, 0), apply(m, w, 0), apply(m, 0, h), apply(m, w, h) };
		float x0 = corners[0].x, x1 = x0, y0 = corners[0].y, y1 = y0;
		for (CGPoint p : corners)
		{
			x0 = Math.min(x0, p.x);
			x1 = Math.max(x1, p.x);
			y0 = Math.min(y0, p.y);
			y1 = Math.max(y1, p.y);
		}
		return CGRect.make(x0, y0, x1 - x0, y1 - y0);
	}
}
