/*
 * One row of the new-game download list, built from a BO1ItemNewGame. It shows the name, a
 * multi-line description, a bonus amount with a coin icon between dividers, and a download button
 * that opens the item's download URL through Utils.goLink. The logo is not loaded in the
 * constructor: onAppear asks ImageFromUrlCache for it each time the row appears, until the cache
 * returns an image. Selection tints the background the same way as the daily task rows.
 */
package more_games;

import big.game.group.ContextB1;
import big.game.group.Utils;
import big.mobi.bigone.data.item.BO1ItemNewGame;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;
import ui.CMultiLineLabel;

public class CNewGameItem extends CListViewItem {
	private CCSprite bgNormal;
	private BO1ItemNewGame ig;
	/**
	 * Null means the logo is not loaded yet, and onAppear checks for that.
	 */
	private CCSprite gameLogo = null;

	public CNewGameItem() {

	}

	public CNewGameItem(BO1ItemNewGame ig) {
		super();

		this.ig = ig;
		bgNormal = CCSprite.sprite("taigame-bg-slot.indexed.png");
		bgNormal.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bgNormal.setPosition(CGPoint.ccp(0f, 0f));
		addChild(bgNormal);

		// Tên game
		CCLabel lbName = CCLabel.makeLabel(ig.name, "Arial-BoldMT", 14);
		lbName.setAnchorPoint(0, 0);
		lbName.setPosition(120 * ContextB1.hdPosition, bgNormal
				.getContentSize().height
				* ContextB1.hdPosition - 20);
		lbName.setColor(ccColor3B.ccc3(0, 255, 255));
		addChild(lbName);

		CMultiLineLabel lbDesc = new CMultiLineLabel("ArialMT",
				ccColor3B.ccc3(255, 255, 255), 10, bgNormal.getContentSize().width / 2, 1000, 20);
		lbDesc.setAnchorPoint(0.0f, 1);
		// Anchor (0, 1) hangs the description from 15 below the scaled top edge.
		lbDesc.setPosition(120 * ContextB1.hdPosition, bgNormal
				.getContentSize().height
				* ContextB1.hdPosition - 15);
		lbDesc.setEmoParse(true);
		lbDesc.setText(ig.description);
		lbDesc.setMargin(0, 0);
		addChild(lbDesc);

		// Đường kẻ 1
		CCSprite sLineBreak1 = CCSprite.sprite("taigam-line.indexed.png");
		sLineBreak1.setAnchorPoint(0f, 0f);
		sLineBreak1.setPosition(lbDesc.getPosition().x + bgNormal
				.getContentSize().width
				/ 2
				* ContextB1.hdPosition, 0f);
		addChild(sLineBreak1);

		// Thưởng

		CCLabel lbBonus = CCLabel.makeLabel(ig.bonusXu, "Arial-BoldMT", 14);
		lbBonus.setAnchorPoint(0, 0);
		lbBonus.setPosition(sLineBreak1.getPosition().x + 10, 20);
		lbBonus.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbBonus);
		// Coin Icon

		CCSprite sCoinLogo = CCSprite.sprite("taigame-xu icons.indexed.png");
		sCoinLogo.setAnchorPoint(0f, 0f);
		sCoinLogo.setPosition(lbBonus.getPosition().x
				+ lbBonus.getContentSize().width * ContextB1.hdPosition + 10,
				20f);
		addChild(sCoinLogo);

		// Đường kẻ 2
		CCSprite sLineBreak2 = CCSprite.sprite("taigam-line.indexed.png");
		sLineBreak2.setAnchorPoint(0f, 0f);
		sLineBreak2.setPosition(sLineBreak1.getPosition().x + bgNormal
				.getContentSize().width
				/ 5
				* ContextB1.hdPosition, 0f);
		addChild(sLineBreak2);

		CButton btDownload = new CButton("taigame-button.indexed.png", 2);
		btDownload.setTouchSwallow(true);
		btDownload.setTitle("Tải", "ArialMT", 12, ccColor3B.ccc3(255, 255, 255));
		// The method is named by a string here, so onDownloadClick must keep this name and its
		// Object parameter.
		btDownload.setClickTarget(this, "onDownloadClick");
		btDownload.setAnchorPoint(0, 0);
		btDownload.setPosition(bgNormal.getContentSize().width
				* ContextB1.hdPosition - 80, 15);
		addChild(btDownload);

		setContentSize(bgNormal.getContentSize());
	}

	public void onDownloadClick(Object sender) {
		Utils.goLink(ig.url_download);
	}

	@Override
	public void onAppear() {
		if (gameLogo == null) {
			// If the cache has no image yet it returns null, gameLogo stays null, and the next
			// appearance tries again; once an image is set it is added only once.
			gameLogo = ImageFromUrlCache.getInstance().getImage(ig.url_logo);
			if (gameLogo != null) {
				gameLogo.setAnchorPoint(0f, 0f);
				// Placed at (3, 3) in the left area, which the text leaves free by starting at x =
				// 120 * hdPosition.
				gameLogo.setPosition(3f, 3f);
				addChild(gameLogo);
			}

		}
	}

	public BO1ItemNewGame getItem() {
		return ig;
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		bgNormal.setColor(ccColor3B.ccc3(255, 55, 255));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
