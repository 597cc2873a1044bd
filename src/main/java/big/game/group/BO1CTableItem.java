/*
 * Builds one selectable cell of a horizontal table grid. The cell shows a table background chosen
 * by the game's maximum seat count, one player sprite per occupied seat, the table number, the
 * formatted bet, an optional lock icon and a hidden "Play" badge. The seat count comes from
 * BO1BaseBoard.maxPlayerCountGame for ContextB1.currentGame, and is forced to two when
 * ContextB1.curentRoomType is 101. Grid selection callbacks tint the background and drive the
 * badge: the first finished tap shows it, and a second tap hides it and sets isDoubleClick.
 */
package big.game.group;

import game_base.BO1BaseBoard;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CHorGridViewItem;

public class BO1CTableItem extends CHorGridViewItem {
	private CCSprite bgNormal;

	public int ownerid;

	public int tableNo;

	public int playerCount;

	/**
	 * Holds the raw bet with "$" appended, without the grouping that the on-screen label gets from
	 * Utils.getDisplayAmount.
	 */
	public String bet;

	public int maxPlayer;

	public int state;

	/**
	 * Set true only by a tap that ends while the badge is showing, and set false by the tap that
	 * shows it, so it keeps the outcome of the last tap.
	 */
	public boolean isDoubleClick;

	public boolean passwordEnabled;

	/**
	 * Its visibility is the only state that tells a first tap from a second one.
	 */
	private CCSprite notice_item;

	public BO1CTableItem(int _ownerid, int _tableNo, int _bet,
			int _playerCount, Boolean _passwordEnabled, int _maxPlayer,
			int _state) {
		isDoubleClick = false;
		ownerid = _ownerid;
		tableNo = _tableNo;
		bet = String.valueOf(_bet) + "$";
		playerCount = _playerCount;
		passwordEnabled = _passwordEnabled;
		maxPlayer = _maxPlayer;
		state = _state;

		// mpGame must end up as 2, 4, 5 or 6, since only those values assign bgNormal, which all
		// code after the branches reads.
		int mpGame = BO1BaseBoard.maxPlayerCountGame(ContextB1.currentGame);
		if (ContextB1.curentRoomType == 101) {
			mpGame = 2;
		}

		if (mpGame == 2) {
			bgNormal = CCSprite.sprite("room_table2.png");
			bgNormal.setAnchorPoint(CGPoint.ccp(0f, 0f));
			bgNormal.setPosition(CGPoint.ccp(0, 0));
			addChild(bgNormal);
			// Seats fill in order and each test is inclusive, so playerCount 3 on a four-seat
			// table draws seats one to three, and any count above the seat count draws every seat.
			if (playerCount >= 1) {
				CCSprite p1 = CCSprite.sprite("room_player.png");
				p1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				// Centred horizontally and lifted by half its scaled height, so its lower edge
				// sits on the table's bottom edge: with a table 100 wide, hdPosition 1 and a
				// sprite 20 high, it lands at (50, 10).
				p1.setPosition(CGPoint.ccp((bgNormal.getContentSize().width * ContextB1.hdPosition) / 2f, (0f + ((p1.getContentSize().height * ContextB1.hdPosition) / 2f))));
				addChild(p1);
			}
			if (playerCount >= 2) {
				CCSprite p2 = CCSprite.sprite("room_player.png");
				p2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				// Turned 180 degrees for the facing side; y is the scaled table height minus half
				// the sprite height, so the same example gives (50, table height - 10).
				p2.setRotation(180.0f);
				p2.setPosition(CGPoint.ccp((bgNormal.getContentSize().width * ContextB1.hdPosition) / 2f, ((bgNormal.getContentSize().height * ContextB1.hdPosition)
						- ((p2.getContentSize().height * ContextB1.hdPosition) / 2f) - 0f)));
				addChild(p2);
			}
		} else if (mpGame == 4) {
			bgNormal = CCSprite.sprite("room_table4.png");
			bgNormal.setAnchorPoint(CGPoint.ccp(0f, 0f));
			bgNormal.setPosition(CGPoint.ccp(0, 0));
			addChild(bgNormal);
			if (playerCount >= 1) {
				CCSprite p1 = CCSprite.sprite("room_player.png");
				p1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p1.setPosition(CGPoint.ccp((bgNormal.getContentSize().width * ContextB1.hdPosition) / 2f, ((p1.getContentSize().height * ContextB1.hdPosition) / 2f)));
				addChild(p1);
			}
			if (playerCount >= 2) {
				CCSprite p2 = CCSprite.sprite("room_player.png");
				p2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p2.setRotation(180.0f);
				p2.setPosition(CGPoint.ccp((bgNormal.getContentSize().width * ContextB1.hdPosition) / 2f, ((bgNormal.getContentSize().height * ContextB1.hdPosition)
						- ((p2.getContentSize().height * ContextB1.hdPosition) / 2f))));
				addChild(p2);
			}
			if (playerCount >= 3) {
				CCSprite p3 = CCSprite.sprite("room_player.png");
				p3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				// A -90 rotation pairs with the right edge, and x is the scaled width minus half
				// the sprite's height, because after rotation the height runs horizontally; a 90
				// rotation pairs with the left edge in the same way.
				p3.setRotation(-90.0f);
				p3.setPosition(CGPoint.ccp(((bgNormal.getContentSize().width * ContextB1.hdPosition) - ((p3.getContentSize().height * ContextB1.hdPosition) / 2f)),
						(bgNormal.getContentSize().height * ContextB1.hdPosition) / 2f));
				addChild(p3);
			}
			if (playerCount >= 4) {
				CCSprite p4 = CCSprite.sprite("room_player.png");
				p4.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p4.setRotation(90.0f);
				p4.setPosition(CGPoint.ccp(((p4.getContentSize().height * ContextB1.hdPosition) / 2f),
						(bgNormal.getContentSize().height * ContextB1.hdPosition) / 2f));
				addChild(p4);
			}
		} else if (mpGame == 5) {
			bgNormal = CCSprite.sprite("room_table5.png");
			bgNormal.setAnchorPoint(CGPoint.ccp(0f, 0f));
			bgNormal.setPosition(CGPoint.ccp(0, 0));
			addChild(bgNormal);
			if (playerCount >= 1) {
				CCSprite p1 = CCSprite.sprite("room_player.png");
				p1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p1.setPosition(CGPoint.ccp((bgNormal.getContentSize().width * ContextB1.hdPosition) / 2f, ((p1.getContentSize().height * ContextB1.hdPosition) / 2f)));
				addChild(p1);
			}
			if (playerCount >= 2) {
				CCSprite p2 = CCSprite.sprite("room_player.png");
				p2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p2.setRotation(180.0f);
				// The two top seats of the five-seat table use fixed x values 39 and 74, which are
				// not multiplied by hdPosition.
				p2.setPosition(CGPoint.ccp(39, (bgNormal.getContentSize().height * ContextB1.hdPosition)
						- ((p2.getContentSize().height * ContextB1.hdPosition) / 2f)));
				addChild(p2);
			}
			if (playerCount >= 3) {
				CCSprite p3 = CCSprite.sprite("room_player.png");
				p3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p3.setRotation(180.0f);
				p3.setPosition(CGPoint.ccp(74, (bgNormal.getContentSize().height * ContextB1.hdPosition)
						- ((p3.getContentSize().height * ContextB1.hdPosition) / 2f)));
				addChild(p3);
			}
			if (playerCount >= 4) {
				CCSprite p4 = CCSprite.sprite("room_player.png");
				p4.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p4.setRotation(-90.0f);
				p4.setPosition(CGPoint.ccp(((bgNormal.getContentSize().width * ContextB1.hdPosition) - ((p4.getContentSize().height * ContextB1.hdPosition) / 2f)),
						(bgNormal.getContentSize().height * ContextB1.hdPosition) / 2f));
				addChild(p4);
			}
			if (playerCount >= 5) {
				CCSprite p5 = CCSprite.sprite("room_player.png");
				p5.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p5.setRotation(90.0f);
				p5.setPosition(CGPoint.ccp(((p5.getContentSize().height * ContextB1.hdPosition) / 2f),
						(bgNormal.getContentSize().height * ContextB1.hdPosition) / 2f));
				addChild(p5);
			}
		} else if (mpGame == 6) {
			bgNormal = CCSprite.sprite("room_table6.png");
			bgNormal.setAnchorPoint(CGPoint.ccp(0f, 0f));
			bgNormal.setPosition(CGPoint.ccp(0, 0));
			addChild(bgNormal);
			if (playerCount >= 1) {
				CCSprite p1 = CCSprite.sprite("room_player.png");
				p1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				// Seats one and four sit along the bottom and seats two and six along the top,
				// each pair at the unscaled x values 74 and 39, with seat three on the left edge
				// and seat five on the right.
				p1.setPosition(CGPoint.ccp(74, (p1.getContentSize().height * ContextB1.hdPosition) / 2f));
				addChild(p1);
			}
			if (playerCount >= 2) {
				CCSprite p2 = CCSprite.sprite("room_player.png");
				p2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p2.setRotation(180.0f);
				p2.setPosition(CGPoint.ccp(74, (bgNormal.getContentSize().height * ContextB1.hdPosition)
						- ((p2.getContentSize().height * ContextB1.hdPosition) / 2f)));
				addChild(p2);
			}
			if (playerCount >= 3) {
				CCSprite p3 = CCSprite.sprite("room_player.png");
				p3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p3.setRotation(90.0f);
				p3.setPosition(CGPoint.ccp(((p3.getContentSize().height * ContextB1.hdPosition) / 2f),
						(bgNormal.getContentSize().height * ContextB1.hdPosition) / 2f));
				addChild(p3);
			}
			if (playerCount >= 4) {
				CCSprite p4 = CCSprite.sprite("room_player.png");
				p4.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p4.setPosition(CGPoint.ccp(39, (p4.getContentSize().height * ContextB1.hdPosition) / 2f));
				addChild(p4);
			}
			if (playerCount >= 5) {
				CCSprite p5 = CCSprite.sprite("room_player.png");
				p5.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p5.setRotation(-90.0f);
				p5.setPosition(CGPoint.ccp(((bgNormal.getContentSize().width * ContextB1.hdPosition) - ((p5.getContentSize().height * ContextB1.hdPosition) / 2f)),
						(bgNormal.getContentSize().height * ContextB1.hdPosition) / 2f));
				addChild(p5);
			}
			if (playerCount >= 6) {
				CCSprite p6 = CCSprite.sprite("room_player.png");
				p6.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p6.setRotation(180.0f);
				p6.setPosition(CGPoint.ccp(39, (bgNormal.getContentSize().height * ContextB1.hdPosition)
						- ((p6.getContentSize().height * ContextB1.hdPosition) / 2f)));
				addChild(p6);
			}
		}

		// The label sits near the top-left corner, 14 units below the scaled top edge.
		CCLabel lbTableNo = CCLabel.makeLabel(String.valueOf(tableNo), "ArialMT", 12);
		lbTableNo.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		lbTableNo.setPosition(CGPoint.ccp(10f, ((bgNormal.getContentSize().height * ContextB1.hdPosition) - 14)));
		lbTableNo.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbTableNo);

		// Uses the int argument rather than the bet field, so the amount gets '.' grouping before
		// the "$".
		CCLabel lbBet = CCLabel.makeLabel(Utils.getDisplayAmount(_bet, '.') + "$", "ArialMT", 15);
		lbBet.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		lbBet.setPosition(CGPoint.ccp(((bgNormal.getContentSize().width * ContextB1.hdPosition) / 2f),
				((bgNormal.getContentSize().height * ContextB1.hdPosition) / 2f)));
		lbBet.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbBet);
		// them thong bao item
		notice_item = CCSprite.sprite("notice_item.png");
		// The badge is centred on the table, and its label is centred using the badge's own size
		// because the label is the badge's child.
		notice_item.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		notice_item.setPosition(CGPoint.ccp(((bgNormal.getContentSize().width * ContextB1.hdPosition) / 2f),
				((bgNormal.getContentSize().height * ContextB1.hdPosition) / 2f)));

		CCLabel lbNotice = CCLabel.makeLabel("Play", "Arial-BoldMT", 15);
		lbNotice.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		lbNotice.setPosition(CGPoint.ccp(((notice_item.getContentSize().width * ContextB1.hdPosition) / 2f),
				((notice_item.getContentSize().height * ContextB1.hdPosition) / 2f)));
		lbNotice.setColor(ccColor3B.ccc3(255, 0, 0));
		notice_item.addChild(lbNotice);

		// It is tilted and hidden before being added, so it stays unseen until onEndSelect shows
		// it.
		notice_item.setRotation(-30);
		notice_item.setVisible(false);
		addChild(notice_item);

		if (_passwordEnabled) {
			CCSprite tbLock = CCSprite.sprite("tbl_lock.png");
			tbLock.setAnchorPoint(CGPoint.ccp(0f, 0f));
			tbLock.setPosition(CGPoint.ccp(2f, 2f));
			addChild(tbLock);
		}
		// The content size is the unscaled background size, while the child positions are
		// multiplied by hdPosition.
		setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));
	}

	/**
	 * Tints the background while a press is in progress; onEndSelect or resetState sets it back to
	 * white.
	 */
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		bgNormal.setColor(ccColor3B.ccc3(200, 155, 155));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
		// A visible badge marks a second tap: cleanup stops any scale action that is still running
		// before the badge is hidden.
		if (notice_item.getVisible()) {
			notice_item.cleanup();
			notice_item.setVisible(false);
			isDoubleClick = true;
		} else {
			// On the first tap the badge starts at double size and shrinks to normal over 0.3
			// seconds.
			notice_item.setScale(2);
			CCScaleTo scale = CCScaleTo.action(0.3f, 1);
			notice_item.setVisible(true);
			notice_item.runAction(scale);
			isDoubleClick = false;
		}
	}

	/**
	 * Clears only the tint and leaves the badge and isDoubleClick as they are.
	 */
	@Override
	public void resetState() {
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	/**
	 * Hides the badge without touching isDoubleClick, so the next tap counts as a first tap again.
	 */
	@Override
	public void cancelMove() {
		notice_item.cleanup();
		notice_item.setVisible(false);
	}

	public boolean getNoticeVisible() {
		return notice_item.getVisible();
	}

	public void setNoticeVisible(boolean visible) {
		notice_item.setVisible(visible);
	}
}
