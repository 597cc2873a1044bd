package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;


/**
 * A photo as a list row (row 0 of the comment list of a photo). The photo of the given dimension
 * type loads lazily and is centred; getId is its node id.
 */
public class BO1CPhotoItem extends BO1CSliceItem {
	private int photo_node_id;
	private byte dimension_type;
	private CCSprite photo = null;

	public BO1CPhotoItem(boolean selectable, byte _dimension_type, int _photo_node_id) {
		canSelect = selectable;
		dimension_type = _dimension_type;
		photo_node_id = _photo_node_id;

		short[] dimension = BO1Cache.getDimensionByType(dimension_type);
		setContentSize(CGSize.make(topBg.getContentSize().width, (dimension[1] + 8) * ContextB1.hdScale));
		layoutBg();
	}

	public int getId() {
		return photo_node_id;
	}

	@Override
	public void onAppear() {
		super.onAppear();
		if (photo_node_id != -1 && photo == null) {
			photo = BO1Cache.getInstance().findCPhoto(photo_node_id, dimension_type);
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				photo.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2, getContentSize().height * ContextB1.hdPosition / 2));
				addChild(photo);
			}
		}
	}
}
