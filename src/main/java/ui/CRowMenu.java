package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;

/**
 * What CContextMenu and COptionMenu share: rows of choices that take every touch first while
 * shown (PRIORITY_CONTEXT_MENU, swallowing). A pressed row is highlighted; released on the same
 * row it is chosen: selectedId is set and the click target fires (sender: the menu).
 */
abstract class CRowMenu extends CCLayer {
	public int selectedId = -1;

	Vector<Integer> ids = new Vector<Integer>();
	Vector<String> texts = new Vector<String>();
	Vector<Boolean> shown = new Vector<Boolean>();
	/** Index into ids of each visible row from the top. */
	Vector<Integer> rows = new Vector<Integer>();
	CCColorLayer highlight;
	int pressedRow = -1;
	private CTarget click;

	public void setClickTarget(Object target, String selector) {
		click = new CTarget(target, selector);
	}

	public void setVisibled(int id, boolean visible) {
		int i = ids.indexOf(id);
		if (i >= 0) {
			shown.set(i, visible);
			itemsChanged();
		}
	}

	public void setItemText(int id, String text) {
		int i = ids.indexOf(id);
		if (i >= 0) {
			texts.set(i, text);
			itemsChanged();
		}
	}

	/** After an item's text or visibility changed. */
	void itemsChanged() {
	}

	/** The visible items, in order, become the rows. */
	void collectRows() {
		rows.clear();
		for (int i = 0; i < ids.size(); i++) {
			if (shown.get(i)) {
				rows.add(i);
			}
		}
	}

	/** Whether the menu takes touches now. */
	boolean isOpen() {
		return true;
	}

	/** The row under the touch, or -1. */
	abstract int rowAt(MotionEvent event);

	/** Where a row's highlight goes. */
	abstract CGPoint highlightAt(int row);

	/** The row's id becomes selectedId and the click target fires. */
	void choose(int row) {
		selectedId = ids.get(rows.get(row));
		if (click != null) {
			click.fire(this);
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, ContextB1.PRIORITY_CONTEXT_MENU, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!isOpen() || !CControl.isShown(this) || CControl.isBlocked(this)) {
			return false;
		}
		pressedRow = rowAt(event);
		if (pressedRow >= 0) {
			highlight.setPosition(highlightAt(pressedRow));
			highlight.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		highlight.setVisible(pressedRow >= 0 && rowAt(event) == pressedRow);
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		highlight.setVisible(false);
		pressedRow = -1;
		return true;
	}
}
