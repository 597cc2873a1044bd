package ui;

/**
 * Told by a CCScrollLayer when a drag starts and when it has settled on another page.
 */
public interface CCScrollLayerDelegate {
	void scrollLayerScrollingStarted(CCScrollLayer sender);

	void scrollLayer(CCScrollLayer sender, int page);
}
