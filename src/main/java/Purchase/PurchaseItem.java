/*
 * Builds one list row from a background sprite, a logo sprite at the row's origin, and a white
 * label placed to the right of the logo. The selection callbacks tint the background reddish when
 * a press begins. They restore plain white when the press ends, when the item is reset, or when a
 * move is cancelled. The public index lets the owner of the list tell which row was picked.
 */
package Purchase;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class PurchaseItem extends CListViewItem {
	public int index;
	private CCSprite bgNormal;

	private String logoPath;
	private String text;

	/**
	 * Leaves bgNormal unset, so only items from the three-argument constructor have the background
	 * that the selection overrides tint.
	 */
	public PurchaseItem() {

	}

	public PurchaseItem(int index, String logoPath, String text) {
		this.index = index;
		this.logoPath = logoPath;
		this.text = text;
		bgNormal = CCSprite.sprite("xufree-slot.png");
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(0, 0));
		addChild(bgNormal);

		// logo
		CCSprite sLogo = CCSprite.sprite(logoPath);
		sLogo.setAnchorPoint(CGPoint.ccp(0, 0));
		sLogo.setPosition(CGPoint.ccp(0, 0));
		addChild(sLogo);

		// text
		CCLabel lbText = CCLabel.makeLabel(text, "Arial-BoldMT", 14);
		lbText.setAnchorPoint(0, 0);
		// The label's x is the logo's x plus the logo width scaled by ContextB1.hdPosition plus a
		// 10-point gap. For example, a 40-wide logo with hdPosition 1 gives x = 0 + 40 + 10 = 50,
		// and y stays fixed at 10.
		lbText.setPosition(sLogo.getPosition().x
				+ sLogo.getContentSize().width * ContextB1.hdPosition + 10, 10);
		lbText.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbText);

		// The reported height is the background's height plus 2, so each row claims slightly more
		// height than its sprite.
		setContentSize(CGSize.make(bgNormal.getContentSize().width,
				bgNormal.getContentSize().height + 2));

	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		bgNormal.setColor(ccColor3B.ccc3(181, 130, 130));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void cancelMove() {
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
