package ui;

import org.cocos2d.nodes.CCNode;

/**
 * Grid of a fixed number of columns filled row by row from the top-left of the viewport and
 * scrolled vertically; each cell is followed by its seperatorWidth/seperatorHeight gap. For the
 * album grid of CGridViewItem cells; same contract as CListView (see CScrollList).
 */
public class CGridView extends CScrollList<CGridViewItem> {
	final int cols;

	public CGridView(int _cols, CCNode container, float left, float bottom, float top, float right) {
		super(container, left, bottom, top, right, false);
		cols = Math.max(1, _cols);
	}

	@Override
	float arrange() {
		float x = 0, y = 0, rowH = 0;
		for (int i = 0; i < items.size(); i++) {
			CGridViewItem item = items.get(i);
			if (i > 0 && i % cols == 0) {
				x = 0;
				y += rowH;
				rowH = 0;
			}
			ux[i] = left + x;
			uy[i] = viewTop() - y - h(item);
			x += w(item) + item.seperatorWidth;
			rowH = Math.max(rowH, h(item) + item.seperatorHeight);
		}
		return y + rowH;
	}
}
