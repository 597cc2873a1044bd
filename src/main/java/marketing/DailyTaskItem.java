/*
 * Builds one row of a daily task list. The row has a background slot, an icon, the title and
 * action text, and a reward amount with a coin icon placed between two divider lines. On the right
 * it shows either a status label or a claim button, depending on the state. The background sprite
 * is kept in a field so the selection callbacks can tint it and later restore it to white. Tapping
 * the claim button sends request 2058 with the task id through ContextB1.c_request.
 */
package marketing;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;

public class DailyTaskItem extends CListViewItem {
	/**
	 * The task id, sent as the only argument of the claim request in onRewardClick.
	 */
	public int id;
	/**
	 * Kept after construction because the selection and reset callbacks recolour it.
	 */
	private CCSprite bgNormal;

	/**
	 * Adds no children and leaves bgNormal null, so the selection callbacks have nothing to tint.
	 */
	public DailyTaskItem() {

	}

	public DailyTaskItem(int id, String title, String action, String reward,
			int state) {
		super();

		this.id = id;
		bgNormal = CCSprite.sprite("taigame-bg-slot.indexed.png");
		bgNormal.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bgNormal.setPosition(CGPoint.ccp(0f, 0f));
		addChild(bgNormal);

		CCSprite sLogo;
		sLogo = CCSprite.sprite("xufree-icons00.png");
		sLogo.setAnchorPoint(CGPoint.ccp(0f, 0f));
		sLogo.setPosition(CGPoint.ccp(5f, 8f));
		addChild(sLogo);

		// Tiêu đề
		CCLabel lbTitle = CCLabel.makeLabel(title, "Arial-BoldMT", 14);
		lbTitle.setAnchorPoint(0, 0);
		// The title's bottom-left corner sits at x = 120 * hdPosition, 20 below the scaled top
		// edge; with hdPosition 1 and a background 80 high that gives y = 60.
		lbTitle.setPosition(120 * ContextB1.hdPosition, bgNormal
				.getContentSize().height
				* ContextB1.hdPosition - 20);
		lbTitle.setColor(ccColor3B.ccc3(0, 255, 255));
		addChild(lbTitle);

		CCLabel lbAction = CCLabel.makeLabel(action, "ArialMT", 12);
		// Anchor (0, 1) hangs the action text downward from 30 below the top edge, so it sits
		// under the title.
		lbAction.setAnchorPoint(0.0f, 1);
		lbAction.setPosition(120 * ContextB1.hdPosition, bgNormal
				.getContentSize().height
				* ContextB1.hdPosition - 30);
		lbAction.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbAction);

		// Đường kẻ 1
		CCSprite sLineBreak1 = CCSprite.sprite("taigam-line.indexed.png");
		sLineBreak1.setAnchorPoint(0f, 0f);
		// The first divider is half the background width right of the title's x; with width 480
		// and hdPosition 1 that is 120 + 240 = 360.
		sLineBreak1.setPosition(lbTitle.getPosition().x + bgNormal
				.getContentSize().width
				/ 2
				* ContextB1.hdPosition, 0f);
		addChild(sLineBreak1);

		// Thưởng

		CCLabel lbBonus = CCLabel.makeLabel(reward, "Arial-BoldMT", 14);
		lbBonus.setAnchorPoint(0, 0);
		lbBonus.setPosition(sLineBreak1.getPosition().x + 10, 20);
		lbBonus.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbBonus);
		// Coin Icon

		CCSprite sCoinLogo = CCSprite.sprite("taigame-xu icons.indexed.png");
		sCoinLogo.setAnchorPoint(0f, 0f);
		// The coin icon is placed 10 past the reward label's right edge, using the label's
		// rendered width, so it moves with the length of the reward text.
		sCoinLogo.setPosition(lbBonus.getPosition().x
				+ lbBonus.getContentSize().width * ContextB1.hdPosition + 10,
				20f);
		addChild(sCoinLogo);

		// Đường kẻ 2
		CCSprite sLineBreak2 = CCSprite.sprite("taigam-line.indexed.png");
		sLineBreak2.setAnchorPoint(0f, 0f);
		// The second divider is a fifth of the width further right: 360 + 96 = 456 in the same
		// example.
		sLineBreak2.setPosition(sLineBreak1.getPosition().x + bgNormal
				.getContentSize().width
				/ 5
				* ContextB1.hdPosition, 0f);
		addChild(sLineBreak2);

		// States other than 0 and 2 leave the text empty, but in that case the label is hidden
		// below anyway.
		String stateText = "";
		if (state == 0) {
			stateText = "Chưa xong";

		} else if (state == 2) {
			stateText = "Đã nhận";
		}

		CCLabel lbState = CCLabel.makeLabel(stateText, "ArialMT", 12);
		lbState.setAnchorPoint(0.5f, 0f);
		// Anchor x 0.5 centres the status text 50 in from the scaled right edge.
		lbState.setPosition(bgNormal.getContentSize().width
				* ContextB1.hdPosition - 50, 20);
		if (state == 0) {
			lbState.setColor(ccColor3B.ccc3(255, 255, 255));
		} else if (state == 2) {
			lbState.setColor(ccColor3B.ccc3(0, 255, 255));
		}

		addChild(lbState);

		CButton btClaim = new CButton("taigame-button.indexed.png", 2);
		btClaim.setTouchSwallow(true);
		btClaim.setTitle("Nhận", "ArialMT", 12, ccColor3B.ccc3(255, 255,
				255));
		// The click target is named by a string, so onRewardClick must keep this name and its
		// single Object parameter.
		btClaim.setClickTarget(this, "onRewardClick");
		btClaim.setAnchorPoint(0, 0);
		btClaim.setPosition(bgNormal.getContentSize().width
				* ContextB1.hdPosition - 78, 15);
		addChild(btClaim);
		// State 0 shows "Chưa xong" in white and state 2 shows "Đã nhận" in cyan; every other
		// state hides the label and shows the claim button instead.
		if (state == 0 || state == 2) {
			lbState.setVisible(true);
			btClaim.setVisible(false);
		} else {

			lbState.setVisible(false);
			btClaim.setVisible(true);
		}

		// The item takes the background's unscaled size, while the children above were positioned
		// with hdPosition scaling.
		setContentSize(bgNormal.getContentSize());

	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Tints the background while it is pressed; onEndSelect, resetState and cancelMove each
		// set it back to white.
		bgNormal.setColor(ccColor3B.ccc3(255, 55, 255));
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

	public void onRewardClick(Object sender) {
		ContextB1.c_request(null, 2058, true,
				new Object[] { id });
	}

}
