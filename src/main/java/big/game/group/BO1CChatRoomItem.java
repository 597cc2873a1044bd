/*
 * Builds one chat-room row for a list: a striped background, the room name on the left and
 * roomChatSize right-aligned on the right. The name turns red when roomChatId equals
 * ContextB1.chatRoomId. Selection paints the stripe red until onEndSelect or resetState sets it
 * back to white.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class BO1CChatRoomItem extends CListViewItem {
	private CCSprite bgNormal;
	public int stt;
	public int roomChatId;
	public String roomChatName;
	public int roomChatSize;

	public BO1CChatRoomItem(int _stt, int _roomChatId, String _roomChatName, int _roomChatSize) {
		stt = _stt;
		roomChatId = _roomChatId;
		roomChatName = _roomChatName;
		roomChatSize = _roomChatSize;
		
		bgNormal = CCSprite.sprite("stt_item_bg.png");
		// Takes the top or bottom half of the texture by the parity of stt, so alternate rows are
		// striped; for example, stt 3 gives 3 % 2 = 1, an offset of half the texture height. The
		// width is 183 scaled by hdScale.
		bgNormal.setTextureRect(CGRect.make(0, (_stt % 2) * bgNormal.getContentSize().height / 2, ContextB1.hdScale * 183, bgNormal.getContentSize().height / 2));
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(0, 0));
		addChild(bgNormal);
		// Read after setTextureRect, so the row takes the size of the cropped stripe.
		setContentSize(bgNormal.getContentSize());

		
		CCLabel lbName = CCLabel.makeLabel(_roomChatName, "ArialMT", 30 * 0.5f);
		if(ContextB1.chatRoomId == roomChatId) {
			lbName.setColor(ccColor3B.ccc3(255, 0, 0));
		} else {
			lbName.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		lbName.setAnchorPoint(CGPoint.ccp(0,0));
		lbName.setPosition(CGPoint.ccp(3, (getContentSize().height * ContextB1.hdPosition - lbName.getContentSize().height * ContextB1.hdPosition) / 2));
		addChild(lbName);
		CCLabel lbSize = CCLabel.makeLabel(_roomChatSize + "", "ArialMT", 30 * 0.5f);
		lbSize.setColor(ccColor3B.ccc3(255, 255, 0));
		lbSize.setAnchorPoint(CGPoint.ccp(1,0));
		// Anchor (1, 0) puts the count's right edge 4 in from the row's right edge.
		lbSize.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition - 4, (getContentSize().height * ContextB1.hdPosition - lbName.getContentSize().height * ContextB1.hdPosition) / 2));
		addChild(lbSize);
	}
	
	public int getId() {
		return roomChatId;
	}
	
	public String getName() {
		return roomChatName;
	}
	
	public int getSize() {
		return roomChatSize;
	}
	
	@Override
	public void onBeginSelect() {
		bgNormal.setColor(ccColor3B.ccc3(255, 0, 0));
		super.onBeginSelect();
	}

	@Override
	public void onEndSelect() {
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
		super.onEndSelect();
	}

	@Override
	public void resetState() {
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

}
