package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Common base of the scrolling lists and grids. The viewport is the container's content size
 * less the left, bottom, top and right margins (SD units); the list takes the container's size and
 * is placed at (0, 0) in it by the caller. Items are children of the list, laid out by the
 * subclass from the top-left of the viewport; a drag scrolls them and items outside the viewport
 * are hidden. A tap on an item ends with onEndSelect, selectedItem and the item-selected target
 * (sender: the list).
 *
 * Touches: a targeted delegate at PRIORITY_SCROLLVIEW_CONTAINER that does not swallow, so the
 * screen beneath still sees swipes (BO1Screen.fly) and non-swallowing buttons in a row get the
 * tap together with the row. A touch on a swallowing control inside an item is left to that
 * control.
 */
public abstract class CScrollList<T extends CScrollItem> extends CCLayer {
	public T selectedItem;

	Vector<T> items = new Vector<T>();
	CCNode container;
	final float left, bottom, top, right;
	final boolean horizontal;
	/** How far the content is scrolled, >= 0. */
	float offset;
	/** Unscrolled item positions, filled by arrange(). */
	float[] ux = new float[0], uy = new float[0];
	float extent;

	private CTarget itemSelected;
	private T pressed;
	private CGPoint start, last;
	private boolean tracking, moving;

	CScrollList(CCNode _container, float _left, float _bottom, float _top, float _right, boolean _horizontal) {
		left = _left;
		bottom = _bottom;
		top = _top;
		right = _right;
		horizontal = _horizontal;
		isTouchEnabled_ = true;
		setContainer(_container);
	}

	private void setContainer(CCNode _container) {
		container = _container;
		setContentSize(container.getContentSize());
	}

	float viewWidth() {
		return getContentSize().width * ContextB1.hdPosition - left - right;
	}

	float viewHeight() {
		return getContentSize().height * ContextB1.hdPosition - bottom - top;
	}

	/** The top edge of the viewport in list coordinates. */
	float viewTop() {
		return getContentSize().height * ContextB1.hdPosition - top;
	}

	static float w(CCNode n) {
		return n.getContentSize().width * ContextB1.hdPosition;
	}

	static float h(CCNode n) {
		return n.getContentSize().height * ContextB1.hdPosition;
	}

	/** Fills ux/uy for every item with offset 0 and returns the content length along the scroll axis. */
	abstract float arrange();

	/** Replaces the items (index 0 first), clears selectedItem and scrolls back to the start. */
	public void setList(Vector<T> list, CCNode _container) {
		for (T old : items) {
			if (old.getParent() == this && (list == null || !list.contains(old))) {
				old.removeFromParentAndCleanup(true);
			}
		}
		items = list != null ? list : new Vector<T>();
		setContainer(_container);
		selectedItem = null;
		pressed = null;
		offset = 0;
		for (T item : items) {
			if (item.getParent() != this) {
				addChild(item);
			}
		}
		layout();
	}

	public Vector<T> getListItem() {
		return items;
	}

	/** The item at index, or null when there is none. */
	public T getItemAtIndex(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	/** Lays the items out again and calls onAppear on the visible ones. */
	public void onActivate() {
		layout();
	}

	/** Scrolls so that the last item is in view. */
	public void scrollToEnd() {
		scrollTo(extent);
	}

	public void setItemSelectedTarget(Object target, String selector) {
		itemSelected = new CTarget(target, selector);
	}

	void layout() {
		ux = new float[items.size()];
		uy = new float[items.size()];
		for (T item : items) {
			item.setAnchorPoint(CGPoint.ccp(0, 0));
		}
		extent = arrange();
		scrollTo(offset);
	}

	void scrollTo(float _offset) {
		float max = Math.max(0, extent - (horizontal ? viewWidth() : viewHeight()));
		offset = Math.max(0, Math.min(max, _offset));
		CGRect view = CGRect.make(left, bottom, viewWidth(), viewHeight());
		for (int i = 0; i < items.size() && i < ux.length; i++) {
			T item = items.get(i);
			float x = horizontal ? ux[i] - offset : ux[i];
			float y = horizontal ? uy[i] : uy[i] + offset;
			item.setPosition(CGPoint.ccp(x, y));
			item.setVisible(x < view.origin.x + view.size.width && x + w(item) > view.origin.x
					&& y < view.origin.y + view.size.height && y + h(item) > view.origin.y);
		}
		appear();
	}

	/** onAppear on every item in view. */
	void appear() {
		for (T item : new Vector<T>(items)) {
			if (item.getVisible()) {
				item.onAppear();
			}
		}
	}

	/** Scheduled while running, so rows keep retrying their lazy loads. */
	public void appearTick(float dt) {
		appear();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		schedule("appearTick", 0.5f);
	}

	@Override
	public void onExit() {
		unschedule("appearTick");
		super.onExit();
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, ContextB1.PRIORITY_SCROLLVIEW_CONTAINER, false);
	}

	T itemAt(CGPoint p) {
		for (T item : items) {
			CGPoint q = item.getPosition();
			if (item.getVisible() && CGRect.containsPoint(CGRect.make(q.x, q.y, w(item), h(item)), p)) {
				return item;
			}
		}
		return null;
	}

	/** A visible, enabled, swallowing control under the touch inside node. */
	static boolean hitsControl(CCNode node, MotionEvent event) {
		for (CCNode child : node.getChildren()) {
			if (child instanceof CControl) {
				CControl c = (CControl) child;
				if (c.isTouchEnabled() && c.touchSwallow && c.checkVisibleAndEnable() && c.hitTest(c.touchLocation(event))) {
					return true;
				}
			}
			if (hitsControl(child, event)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		tracking = false;
		// A touch on the title bar (its buttons, say) is the title bar's alone.
		if (!CControl.isShown(this) || CControl.isBlocked(this) || ContextB1.titlePanel != null && ContextB1.titlePanel.ccTouchesBegan(event)) {
			return false;
		}
		CGPoint p = CControl.locationIn(this, event);
		if (!CGRect.containsPoint(CGRect.make(left, bottom, viewWidth(), viewHeight()), p)) {
			return false;
		}
		T item = itemAt(p);
		if (item != null && hitsControl(item, event)) {
			return false;
		}
		tracking = true;
		moving = false;
		start = p;
		last = p;
		pressed = item;
		if (item != null) {
			for (T other : items) {
				other.isSelecting = false;
			}
			item.onBeginSelect();
			item.isSelecting = true;
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!tracking) {
			return false;
		}
		CGPoint p = CControl.locationIn(this, event);
		if (!moving && (Math.abs(p.x - start.x) > ContextB1.radiusTouchMoveList || Math.abs(p.y - start.y) > ContextB1.radiusTouchMoveList)) {
			moving = true;
			if (pressed != null) {
				pressed.resetState();
				pressed.isSelecting = false;
				pressed = null;
			}
		}
		if (moving) {
			scrollTo(horizontal ? offset - (p.x - last.x) : offset + (p.y - last.y));
		}
		last = p;
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (tracking && !moving && pressed != null) {
			T item = pressed;
			pressed = null;
			item.onEndSelect();
			selectedItem = item;
			if (itemSelected != null) {
				itemSelected.fire(this);
			}
		}
		tracking = false;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (pressed != null) {
			pressed.resetState();
			pressed.isSelecting = false;
			pressed = null;
		}
		tracking = false;
		return true;
	}
}
