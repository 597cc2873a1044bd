/*
 * Builds one grid cell for a game id: the picture "ig" + id + ".png", with the title from
 * BO1BaseBoard.getGameTitleAgg centred beneath it. The picture is tinted green while the cell is
 * selected.
 */
package big.game.group;

import game_base.BO1BaseBoard;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CHorGridViewItem;

public class BO1CGameItemMain extends CHorGridViewItem {
	private int _id;
	private CCSprite image;
	
	public BO1CGameItemMain(int __id) {
		_id = __id;
		image = CCSprite.sprite("ig" + _id + ".png");
		image.setAnchorPoint(CGPoint.ccp(0, 0));
		image.setPosition(CGPoint.ccp(0, 0));
		addChild(image);
		CCLabel labelTitle = CCLabel.makeLabel(BO1BaseBoard.getGameTitleAgg(_id), "Arial-BoldMT", 12.0f);
		labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		labelTitle.setPosition(CGPoint.ccp(image.getContentSize().width * ContextB1.hdPosition / 2, -15));
		labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(labelTitle);
		setContentSize(CGSize.make(image.getContentSize().width, image.getContentSize().height));
	}
	
	public int getId() {
		return _id;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		image.setColor(ccColor3B.ccc3(190, 255, 190));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		image.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		image.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
