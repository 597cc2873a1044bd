/*
 * Builds one notification row: a three-slice background stretched to the row height, a timestamp
 * at the bottom-right, a wrapped message above it and a hidden remove button at the top-right. The
 * message colour follows notification_status through updateFont, and edit mode is switched from
 * outside with changeEditState. Getters expose the fields given at construction; getId returns the
 * object node id.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CNotificationItem extends CListViewItem {

    int iHeight;
    int object_node_id;
    byte notification_type;
    byte node_type;
    int node_author_id;
    byte notification_status;
    String created;
    /**
     * When false, press, release and reset leave the background colours untouched.
     */
    boolean canSelect;
    CCSprite topBg;
    CCSprite middleBg;
    CCSprite bottomBg;
    CMultiLineLabel content;
    CButton btRemove;

    public BO1CNotificationItem(String _text, boolean _canSelect, int _object_node_id, byte _notification_type,
            byte _node_type, int _node_author_id, byte _notification_status, String _created) {
        super();

        object_node_id = _object_node_id;
        notification_type = _notification_type;
        node_type = _node_type;
        node_author_id = _node_author_id;
        notification_status = _notification_status;
        created = _created;
        canSelect = _canSelect;

        topBg = CCSprite.sprite("bg_item_news.png");
        topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10 * ContextB1.hdScale));
        topBg.setAnchorPoint(CGPoint.ccp(0, 0));

        middleBg = CCSprite.sprite("bg_item_news.png");
        middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height - 20 * ContextB1.hdScale));
        middleBg.setAnchorPoint(CGPoint.ccp(0, 0));

        bottomBg = CCSprite.sprite("bg_item_news.png");
        bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10 * ContextB1.hdScale, bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
        bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

        addChild(topBg);
        addChild(middleBg);
        addChild(bottomBg);

        // Anchor (1, 0) puts the timestamp's right edge 5 units in from the row's right side, 3
        // units above the bottom.
        CCLabel lbCreated = CCLabel.makeLabel(_created, "ArialMT", 13);
        lbCreated.setColor(ccColor3B.ccc3(255, 255, 0));
        lbCreated.setAnchorPoint(CGPoint.ccp(1, 0));
        lbCreated.setPosition(CGPoint.ccp(topBg.getContentSize().width * ContextB1.hdPosition - 5, 3));
        addChild(lbCreated);

        // updateFont needs content to exist, so it is called right after creation and before the
        // text is set.
        content = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 14, topBg.getContentSize().width - 5 * ContextB1.hdScale, 1000, 20);
        updateFont();
        content.setEmoParse(true);
        content.setText(_text);
        content.setMargin(5, 0);

        content.setAnchorPoint(CGPoint.ccp(0, 0));
        content.setPosition(CGPoint.ccp(2, lbCreated.getPosition().y + lbCreated.getContentSize().height * ContextB1.hdPosition + 2));
        addChild(content);

        // Row height is message height plus timestamp height plus 7*hdScale, so a longer message
        // grows the row.
        setContentSize(CGSize.make(topBg.getContentSize().width, content.getContentSize().height + lbCreated.getContentSize().height + 7 * ContextB1.hdScale));

        // Created after setContentSize so its top-right position, 5 units in from both edges, uses
        // the final row size; hidden until edit mode is on.
        btRemove = new CButton("edit_content.png", 0, 2);
        btRemove.setTouchSwallow(false);
        btRemove.setClickTarget(this, "onRemoveBntClicked");
        btRemove.setTitle("Xóa");
        btRemove.setAnchorPoint(CGPoint.ccp(0, 0));
        btRemove.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition - btRemove.getContentSize().width * ContextB1.hdPosition - 5, getContentSize().height * ContextB1.hdPosition - btRemove.getContentSize().height * ContextB1.hdPosition - 5));
        btRemove.setVisible(false);
        addChild(btRemove);

        topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
        // Stretches the middle slice over what the two 10*hdScale end slices leave of the row
        // height.
        middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / (middleBg.getContentSize().height));
        middleBg.setPosition(CGPoint.ccp(0, 10));
        bottomBg.setPosition(CGPoint.ccp(0, 0));
    }

    public int getId() {
        return getObject_node_id();
    }

    public byte getNotification_type() {
        return notification_type;
    }

    public int getObject_node_id() {
        return object_node_id;
    }

    public byte getNode_type() {
        return node_type;
    }

    public int getNode_author_id() {
        return node_author_id;
    }

    public byte getNotification_status() {
        return notification_status;
    }

    /**
     * Changes only the stored value; call updateFont afterwards to recolour the message.
     */
    public void setNotification_status(byte _notification_status) {
        notification_status = _notification_status;
    }

    public void updateFont() {
        // Status 0 draws the message in a pink tint, any other status in white.
        if (notification_status == 0) {
            content.setFontColor(ccColor3B.ccc3(255, 150, 200));
        } else {
            content.setFontColor(ccColor3B.ccc3(255, 255, 255));
        }
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        if (canSelect) {
            topBg.setColor(ccColor3B.ccc3(255, 255, 0));
            middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
            bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
        }
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        if (canSelect) {
            topBg.setColor(ccColor3B.ccc3(255, 255, 255));
            middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
            bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        if (canSelect) {
            topBg.setColor(ccColor3B.ccc3(255, 255, 255));
            middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
            bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
        }
    }

    /**
     * Registered by name for the remove button; it only shows a message through ContextB1 and
     * changes nothing on this item.
     */
    public void onRemoveBntClicked(Object sender) {
        ContextB1.showCNotifyMessage(39, "Bạn có đồng ý xóa thông báo?", null);
    }

    /**
     * Only toggles the remove button's visibility; the row layout stays as built.
     */
    public void changeEditState(boolean _editState) {
        btRemove.setVisible(_editState);
    }
}
