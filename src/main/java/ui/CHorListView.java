package ui;

import org.cocos2d.nodes.CCNode;

/**
 * Horizontal list: cells side by side from the left of the viewport, top-aligned, scrolled by a
 * horizontal drag. See CScrollList.
 */
public class CHorListView extends CScrollList<CHorListViewItem> {

	public CHorListView(CCNode container, float left, float bottom, float top, float right) {
		super(container, left, bottom, top, right, true);
	}

	@Override
	float arrange() {
		float x = 0;
		for (int i = 0; i < items.size(); i++) {
			CHorListViewItem item = items.get(i);
			ux[i] = left + x;
			uy[i] = viewTop() - h(item);
			x += w(item) + item.seperatorWidth;
		}
		return x;
	}
}
