package ui;

import org.cocos2d.nodes.CCNode;

/**
 * Vertical list: rows stacked from the top of the viewport (index 0 first), scrolled by a
 * vertical drag. See CScrollList.
 */
public class CListView extends CScrollList<CListViewItem> {

	public CListView(CCNode container, float left, float bottom, float top, float right) {
		super(container, left, bottom, top, right, false);
	}

	@Override
	float arrange() {
		float y = 0;
		for (int i = 0; i < items.size(); i++) {
			CListViewItem item = items.get(i);
			y += h(item);
			ux[i] = left;
			uy[i] = viewTop() - y;
			y += item.seperatorHeight;
		}
		return y;
	}

	/** Puts newItem directly below existing (at the end when existing is not in the list). */
	public void insertItemAfterOther(CListViewItem newItem, CListViewItem existing) {
		int index = items.indexOf(existing);
		items.add(index < 0 ? items.size() : index + 1, newItem);
		if (newItem.getParent() != this) {
			addChild(newItem);
		}
		layout();
	}

	public void removeLastItem() {
		if (items.isEmpty()) {
			return;
		}
		CListViewItem item = items.remove(items.size() - 1);
		if (item.getParent() == this) {
			item.removeFromParentAndCleanup(true);
		}
		if (selectedItem == item) {
			selectedItem = null;
		}
		layout();
	}
}
