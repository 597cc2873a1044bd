/*
 * Shows one photo cell of an album grid. The cell size comes from the BO1Cache dimensions for type
 * 8, and the photo sprite is fetched from BO1Cache by the first onAppear that finds it. A close
 * button in the top-right corner is visible only while changeEditState(true) holds, and pressing
 * it calls BO1GridAlbumScreen's delete confirmation.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CGridViewItem;

public class BO1CGridAlbumItem extends CGridViewItem {

	int _id;
	int photo_node_id;
	CCSprite photo;
	CButton delButton;

	public BO1CGridAlbumItem(int __id, int _photo_node_id) {
		_id = __id;
		photo_node_id = _photo_node_id;
		photo = null;
		// cell[0] is used as the width and cell[1] as the height, each multiplied by hdScale; for
		// example, 70 and 70 with hdScale 2 give a 140 by 140 cell.
		short[] cell = BO1Cache.getDimensionByType((byte) 8);
		int dimensionW = cell[0] * ContextB1.hdScale;
		int dimensionH = cell[1] * ContextB1.hdScale;
		setContentSize(CGSize.make(dimensionW, dimensionH));
		seperatorWidth = 5;
		seperatorHeight = 5;
		delButton = new CButton("tab_close.png", 1);
		delButton.setTouchMargin(5,5);
		delButton.setClickTarget(this,"onDelButtonClicked");
		delButton.setAnchorPoint(CGPoint.ccp(0,0));
		// With anchor (0,0), this puts the button's top-right corner 3 in from the right edge and
		// 5 down from the top.
		delButton.setPosition(CGPoint.ccp((getContentSize().width) * ContextB1.hdPosition - (delButton.getContentSize().width)*ContextB1.hdPosition - 3,
				(getContentSize().height) * ContextB1.hdPosition - (delButton.getContentSize().height)*ContextB1.hdPosition - 5));
		delButton.setVisible(false);
		addChild(delButton,1);
	}

	public int getId() {
		return _id;
	}

	public int getPhoto_node_id() {
		return photo_node_id;
	}

	public CCSprite getPhoto() {
		return photo;
	}

	/**
	 * A non-null sprite stored here makes onAppear skip the cache lookup, and this method does not
	 * add the sprite as a child.
	 */
	public void setPhoto(CCSprite _photo) {
		photo = _photo;
	}

	public void onBeginSelect() {
		super.onBeginSelect();
	}

	public void onEndSelect() {
		super.onEndSelect();
	}

	public void resetState() {
		super.resetState();
	}

	public void onAppear() {
		// A value of -1 means no photo; a null cache result leaves photo null, so the lookup runs
		// again on a later onAppear.
		if (photo_node_id != -1 && photo == null) {
			photo = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte) 8);
			if(photo!=null){
				photo.setAnchorPoint(CGPoint.ccp(0,0));
				photo.setPosition(
						CGPoint.ccp(3,(getContentSize().height) * ContextB1.hdPosition - photo.getContentSize().height * ContextB1.hdPosition - 4));
				this.addChild(photo);
			}
		}
	}

	public void onDelButtonClicked(Object sender) {
		BO1GridAlbumScreen.getInstance().confirmDeletePhoto();
	}

	public void changeEditState(boolean _editState) {
		delButton.setVisible(_editState);
	}
}
