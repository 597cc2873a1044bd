package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * A modal list of choices (icon and text) under a title, centred on a dimmed scene. It takes every
 * touch while open (PRIORITY_CONTEXT_MENU, swallowing): a tap on a choice sets selectedId, closes
 * the menu and fires the click target (sender: the menu, which keeps its user data); a tap
 * outside the box closes it without a choice.
 */
public class COptionMenu extends CRowMenu {
	static final float TITLE_HEIGHT = 30, MAX_ROW_HEIGHT = 34;

	String title;
	float menuWidth = 220;
	Vector<String> icons = new Vector<String>();
	/** {frame index, frame count} of the icon strip; {0, 1} for a whole image. */
	Vector<int[]> iconFrames = new Vector<int[]>();
	Object data;
	/** The box in this layer's SD space, and the row height. */
	CGRect box = CGRect.make(0, 0, 0, 0);
	float rowHeight;

	public COptionMenu(String _title) {
		title = _title;
		isTouchEnabled_ = true;
		setContentSize(CGSize.make(ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale));
	}

	public void addItem(int id, String text, String iconImage) {
		addItem(id, text, iconImage, 0, 1);
	}

	public void addItem(int id, String text, String iconSheet, int iconIndex, int iconCount) {
		ids.add(id);
		texts.add(text);
		icons.add(iconSheet);
		iconFrames.add(new int[] { iconIndex, iconCount });
		shown.add(true);
	}

	public void removeAll() {
		ids.clear();
		texts.clear();
		icons.clear();
		iconFrames.clear();
		shown.clear();
	}

	/** Box width in SD units. */
	public void setOptionMenuWidth(float width) {
		menuWidth = width;
	}

	/** Data kept for the caller (the items it built the menu from). */
	public void setData(Object _data) {
		data = _data;
	}

	/** Builds the overlay, the box and the visible choices. */
	public void onActivate() {
		removeAllChildren(true);
		collectRows();
		float sw = ContextB1.getWidth(), sh = ContextB1.getHeight(), s = ContextB1.hdScale;
		rowHeight = Math.min(MAX_ROW_HEIGHT, (sh - 20 - TITLE_HEIGHT) / Math.max(1, rows.size()));
		float w = menuWidth, h = TITLE_HEIGHT + rowHeight * rows.size() + 6;
		box = CGRect.make((sw - w) / 2, (sh - h) / 2, w, h);
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150), sw * s, sh * s));
		CCColorLayer frame = CCColorLayer.node(ccColor4B.ccc4(0x53, 0x03, 0x04, 255), w * s, h * s);
		frame.setPosition(box.origin);
		addChild(frame);
		CCColorLayer body = CCColorLayer.node(ccColor4B.ccc4(255, 255, 255, 255), (w - 6) * s, (h - TITLE_HEIGHT - 3) * s);
		body.setPosition(CGPoint.ccp(box.origin.x + 3, box.origin.y + 3));
		addChild(body);
		CCLabel lbTitle = CCLabel.makeLabel(title, "Arial-BoldMT", 16);
		lbTitle.setColor(ccColor3B.ccc3(255, 255, 255));
		lbTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		lbTitle.setPosition(CGPoint.ccp(box.origin.x + w / 2, box.origin.y + h - TITLE_HEIGHT / 2));
		addChild(lbTitle);
		highlight = CCColorLayer.node(ccColor4B.ccc4(0x53, 0x03, 0x04, 60), (w - 6) * s, rowHeight * s);
		highlight.setVisible(false);
		addChild(highlight);
		for (int r = 0; r < rows.size(); r++) {
			int i = rows.get(r);
			float y = rowY(r);
			if (r > 0) {
				CCColorLayer line = CCColorLayer.node(ccColor4B.ccc4(200, 200, 200, 255), (w - 6) * s, s);
				line.setPosition(CGPoint.ccp(box.origin.x + 3, y + rowHeight));
				addChild(line);
			}
			CCSprite icon = CCSprite.sprite(icons.get(i));
			int[] f = iconFrames.get(i);
			float fw = icon.getContentSize().width / f[1];
			icon.setTextureRect(CGRect.make(f[0] * fw, 0, fw, icon.getContentSize().height));
			icon.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			icon.setPosition(CGPoint.ccp(box.origin.x + 8, y + rowHeight / 2));
			if (icon.getContentSize().height * ContextB1.hdPosition > rowHeight - 4) {
				icon.setScale((rowHeight - 4) / (icon.getContentSize().height * ContextB1.hdPosition));
			}
			addChild(icon);
			CCLabel label = CCLabel.makeLabel(CCLabel.adaptTextByWidth(texts.get(i), (w - 50) * s, "ArialMT", 15), "ArialMT", 15);
			label.setColor(ccColor3B.ccc3(0, 0, 0));
			label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			label.setPosition(CGPoint.ccp(box.origin.x + 40, y + rowHeight / 2));
			addChild(label);
		}
	}

	private float rowY(int row) {
		return box.origin.y + box.size.height - TITLE_HEIGHT - (row + 1) * rowHeight;
	}

	/** Builds the menu from its current items and shows it in parent (the scene) at Z_ORDER_OPTION_MENU. */
	public void openOptionMenu(CCNode parent) {
		onActivate();
		if (getParent() != null) {
			removeFromParentAndCleanup(false);
		}
		setTag(ContextB1.TAG_OPTION_MENU);
		setPosition(CGPoint.ccp(0, 0));
		parent.addChild(this, ContextB1.Z_ORDER_OPTION_MENU);
	}

	void closeOptionMenu() {
		pressedRow = -1;
		removeFromParentAndCleanup(false);
	}

	@Override
	int rowAt(MotionEvent event) {
		CGPoint p = CControl.locationIn(this, event);
		for (int r = 0; r < rows.size(); r++) {
			if (CGRect.containsPoint(CGRect.make(box.origin.x, rowY(r), box.size.width, rowHeight), p)) {
				return r;
			}
		}
		return -1;
	}

	@Override
	CGPoint highlightAt(int row) {
		return CGPoint.ccp(box.origin.x + 3, rowY(row));
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		int row = rowAt(event);
		highlight.setVisible(false);
		if (pressedRow >= 0 && row == pressedRow) {
			closeOptionMenu();
			choose(row);
		} else if (!CGRect.containsPoint(box, CControl.locationIn(this, event))) {
			closeOptionMenu();
		}
		pressedRow = -1;
		return true;
	}
}
