package blog;

import org.cocos2d.nodes.CCSprite;

/**
 * One lazily loaded thumbnail: photo stays null until the cache has it.
 */
public class BO1CPhoto {
	public CCSprite photo;
	public int photo_node_id;
}
