package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * The drop-down of the title bar's menu button: the visible entries stacked below the title bar
 * at the right edge of the scene, hidden until onToggleMenu. While open it takes every touch
 * first (PRIORITY_CONTEXT_MENU): a tap on an entry sets selectedId, closes the menu and fires the
 * click target (sender: the menu); a tap elsewhere only closes it.
 */
public class CContextMenu extends CRowMenu {
	static final float ITEM_WIDTH = 170, ITEM_HEIGHT = 32;

	boolean activated, opened;

	public CContextMenu() {
		isTouchEnabled_ = true;
		setVisible(false);
	}

	public void addItem(int id, String text) {
		ids.add(id);
		texts.add(text);
		shown.add(true);
	}

	public void onActivate() {
		activated = true;
		resetPosition();
	}

	@Override
	void itemsChanged() {
		if (activated) {
			resetPosition();
		}
	}

	/** Rebuilds the entries from the visible items, with no gaps. */
	public void resetPosition() {
		removeAllChildren(true);
		collectRows();
		float w = ITEM_WIDTH, h = ITEM_HEIGHT * rows.size();
		setContentSize(w * ContextB1.hdScale, h * ContextB1.hdScale);
		setPosition(CGPoint.ccp(ContextB1.getWidth() - w, ContextB1.getHeight() - ContextB1.TITLE_PANEL_HEIGHT - h));
		addChild(CCColorLayer.node(ccColor4B.ccc4(0x53, 0x03, 0x04, 240), w * ContextB1.hdScale, h * ContextB1.hdScale));
		highlight = CCColorLayer.node(ccColor4B.ccc4(255, 255, 255, 80), w * ContextB1.hdScale, ITEM_HEIGHT * ContextB1.hdScale);
		highlight.setVisible(false);
		addChild(highlight);
		for (int r = 0; r < rows.size(); r++) {
			float y = h - (r + 1) * ITEM_HEIGHT;
			if (r > 0) {
				CCColorLayer line = CCColorLayer.node(ccColor4B.ccc4(255, 255, 255, 60), w * ContextB1.hdScale, ContextB1.hdScale);
				line.setPosition(CGPoint.ccp(0, y + ITEM_HEIGHT));
				addChild(line);
			}
			CCLabel label = CCLabel.makeLabel(texts.get(rows.get(r)), "ArialMT", 15);
			label.setColor(ccColor3B.ccc3(255, 255, 255));
			label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			label.setPosition(CGPoint.ccp(10, y + ITEM_HEIGHT / 2));
			addChild(label);
		}
	}

	/** Opens or closes the menu (called from the screen's onMenuButtonClicked). */
	public void onToggleMenu(Object sender) {
		if (opened) {
			closeContextMenu();
		} else {
			resetPosition();
			opened = true;
			setVisible(true);
		}
	}

	public void closeContextMenu() {
		opened = false;
		pressedRow = -1;
		setVisible(false);
	}

	@Override
	boolean isOpen() {
		return opened;
	}

	@Override
	int rowAt(MotionEvent event) {
		CGPoint p = CControl.locationIn(this, event);
		if (!CGRect.containsPoint(CGRect.make(0, 0, ITEM_WIDTH, ITEM_HEIGHT * rows.size()), p)) {
			return -1;
		}
		return rows.size() - 1 - (int) (p.y / ITEM_HEIGHT);
	}

	@Override
	CGPoint highlightAt(int row) {
		return CGPoint.ccp(0, (rows.size() - 1 - row) * ITEM_HEIGHT);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		int row = rowAt(event);
		boolean chosen = pressedRow >= 0 && row == pressedRow;
		highlight.setVisible(false);
		closeContextMenu();
		if (chosen) {
			choose(row);
		}
		return true;
	}
}
