package ui;

import org.cocos2d.nodes.CCNode;

/**
 * Common base of the rows and cells of the scrolling lists and grids. Subclasses set their own
 * content size and override the hooks, calling the super versions.
 */
public abstract class CScrollItem extends CCNode {
	/** Set while the item is pressed and kept on the item chosen by the last tap. */
	public boolean isSelecting;
	/** Gap after the item (grids). */
	public int seperatorWidth, seperatorHeight;

	/** Touch down on the item: the pressed look. */
	public void onBeginSelect() {
		isSelecting = true;
	}

	/** The tap completed on the item. */
	public void onEndSelect() {
	}

	/** The press turned into a scroll: back to the normal look. */
	public void resetState() {
		isSelecting = false;
	}

	/** The item is in view; called again and again while it stays there (lazy loading). */
	public void onAppear() {
	}

	/** Called by screens on the items that the last tap did not choose. */
	public void cancelMove() {
	}
}
