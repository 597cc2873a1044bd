package ui;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;

/**
 * Grid of a fixed number of rows filled column by column from the top-left of the viewport and
 * scrolled horizontally. Each cell is followed by its seperatorWidth/seperatorHeight gap.
 */
public class CHorGridView extends CScrollList<CHorGridViewItem> {
	final int rows;

	public CHorGridView(int _rows, CCNode container, float left, float bottom, float top, float right) {
		super(container, left, bottom, top, right, true);
		rows = Math.max(1, _rows);
	}

	public void clearList(CCNode container) {
		setList(new Vector<CHorGridViewItem>(), container);
	}

	@Override
	float arrange() {
		float x = 0, y = 0, colW = 0;
		for (int i = 0; i < items.size(); i++) {
			CHorGridViewItem item = items.get(i);
			if (i > 0 && i % rows == 0) {
				x += colW;
				colW = 0;
				y = 0;
			}
			ux[i] = left + x;
			uy[i] = viewTop() - y - h(item);
			y += h(item) + item.seperatorHeight;
			colW = Math.max(colW, w(item) + item.seperatorWidth);
		}
		return x + colW;
	}
}
