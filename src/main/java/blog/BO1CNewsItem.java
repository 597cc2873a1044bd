/*
 * Builds one news row whose layout depends on its data: rows with has_child 1 get a three-slice
 * background (the bg_item_news_hot.png texture when the id is negative) and a trailing next icon,
 * while other rows have no background. Description and text labels are created only for non-empty
 * strings, text stacked above the description, both shifted right past an avatar column when an
 * icon node id is given. Row height comes from the label heights, raised to the avatar size when
 * needed, after which the text is pushed to the top. Selection tints the background slices yellow,
 * and the icon sprite is loaded lazily in onAppear.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CNewsItem extends CListViewItem {

    private CCSprite image;
    private CCSprite topBg;
    private CCSprite middleBg;
    private CCSprite bottomBg;

    public CMultiLineLabel text = null;
    public CMultiLineLabel description = null;
    private boolean canSelect = true;

    public int _id;

    public byte media_type;
    public int icon_node_id;
    public int parent_id;
    public byte has_child;

    /**
     * _text and _description must be non-null because equals is called on them directly; an icon
     * node id of -1 means no avatar column.
     */
    public BO1CNewsItem(int __id, byte _media_type, int _icon_node_id, String _text, String _description, int _parent_id, byte _has_child) {

        super();

        _id = __id;
        media_type = _media_type;
        icon_node_id = _icon_node_id;
        parent_id = _parent_id;
        has_child = _has_child;

        CCSprite backBg = CCSprite.sprite("bg_item_news.png");

        // For rows without has_child the three slices stay null, which the selection handlers and
        // the final layout step check before use.
        if (_has_child == 1) {
            if (_id >= 0) {
                topBg = CCSprite.sprite("bg_item_news.png");
            } else {
                topBg = CCSprite.sprite("bg_item_news_hot.png");
            }

            topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10 * ContextB1.hdScale));
            topBg.setAnchorPoint(CGPoint.ccp(0, 0));


            if (_id >= 0) {
                middleBg = CCSprite.sprite("bg_item_news.png");
            } else {
                middleBg = CCSprite.sprite("bg_item_news_hot.png");
            }
            middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height - 20 * ContextB1.hdScale));
            middleBg.setAnchorPoint(CGPoint.ccp(0, 0));


            if (_id >= 0) {
                bottomBg = CCSprite.sprite("bg_item_news.png");
            } else {
                bottomBg = CCSprite.sprite("bg_item_news_hot.png");
            }
            bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10 * ContextB1.hdScale, bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
            bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

            addChild(topBg);
            addChild(middleBg);
            addChild(bottomBg);

        } else {
            topBg = null;
            middleBg = null;
            bottomBg = null;
        }

        float width = backBg.getContentSize().width;
        float left = (_icon_node_id != -1) ? BO1Blog.avatarWidth : 0;
        // With an icon, the label width loses avatarWidth*hdScale, while left, the x offset in
        // position units, uses avatarWidth unscaled.
        width = (_icon_node_id != -1) ? backBg.getContentSize().width - BO1Blog.avatarWidth * ContextB1.hdScale : backBg.getContentSize().width;

        if (_has_child == 1) {
            CCSprite nextIcon = CCSprite.sprite("next_listview.png");
            nextIcon.setAnchorPoint(CGPoint.ccp(0, 0));
            nextIcon.setPosition(CGPoint.ccp(backBg.getContentSize().width * ContextB1.hdPosition - 1 - nextIcon.getContentSize().width * ContextB1.hdPosition, 5));
            addChild(nextIcon);
        }

        int iHeight = 0;

        byte itemPaddingLeft = BO1Blog.ITEMPADDINGLEFT;

        // A label is created for any non-empty description, but the height sum below uses trimmed
        // text, so a whitespace-only description gets a label that adds no height.
        if (!_description.equals("")) {
            description = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 14, width, 0, 20);
            description.setEmoParse(true);
            description.setText(_description);
            description.setMargin(0, 0);
            description.setPosition(CGPoint.ccp(itemPaddingLeft + left, 2));
            addChild(description);
        }

        if (!_text.equals("")) {
            text = new CMultiLineLabel("Arial-BoldMT", ccColor3B.ccc3(255, 255, 255), 14, width, 1000, 20);
            text.setEmoParse(true);
            text.setText(_text);
            text.setMargin(0, 0);

            // Text starts right above the description, or at y 0 without one; it may be moved to
            // the top once the row height is known.
            float yText = 0;
            if (description != null) {
                yText = description.getPosition().y * ContextB1.hdScale + description.getContentSize().height;
            }

            text.setPosition(CGPoint.ccp(itemPaddingLeft + left, yText * ContextB1.hdPosition));
            addChild(text);
        }

        if (_text.equals("") && _description.trim().equals("") && _icon_node_id == -1) {
            canSelect = false;
        }

        // Media type 1 adds a picture marker just right of the description label at the same y;
        // other values add nothing.
        switch (media_type) {
            case 1:
                CCSprite imgNews = CCSprite.sprite("news_img.png");
                imgNews.setAnchorPoint(CGPoint.ccp(0, 0));
                imgNews.setPosition(CGPoint.ccp(description.getPosition().x + description.getContentSize().width * ContextB1.hdPosition + 2, description.getPosition().y));

                addChild(imgNews);
                break;
        }

        // Example: text 40 high, empty description and an icon with avatarWidth*hdScale of 50
        // gives 40 here, which the avatar check raises to 50 before the bottom margin and padding
        // are added.
        iHeight = (int) (((text != null && text.getText().trim().length() != 0) ? text.getContentSize().height : 0) + ((description != null && description.getText().trim().length() != 0) ? description.getContentSize().height : 0));
        boolean useAvatarHeight = (icon_node_id != -1) & (BO1Blog.avatarWidth * ContextB1.hdScale > iHeight);

        if (useAvatarHeight) {
            iHeight = BO1Blog.avatarWidth * ContextB1.hdScale;
        }

        float rowHeight = BO1Blog.CONTROLMARGINBOTTOM * ContextB1.hdScale + iHeight + BO1Blog.ITEMPADDINGBOTTOM * ContextB1.hdScale;

        setContentSize(CGSize.make(backBg.getContentSize().width, rowHeight));

        // When the row is taller than the labels need, as with the avatar case above, the text
        // moves up to sit 4 units below the top edge instead of just above the description.
        if (text != null && text.getPosition().y * ContextB1.hdScale < getContentSize().height - text.getContentSize().height - ContextB1.hdScale * 4) {
            text.setPosition(CGPoint.ccp(text.getPosition().x, getContentSize().height * ContextB1.hdPosition - text.getContentSize().height * ContextB1.hdPosition - 4));
        }

        if (topBg != null && middleBg != null && bottomBg != null) {
            topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
            middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / (middleBg.getContentSize().height));
            middleBg.setPosition(CGPoint.ccp(0, 10));
            bottomBg.setPosition(CGPoint.ccp(0, 0));
        }
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        if (topBg != null) {
            topBg.setColor(ccColor3B.ccc3(255, 255, 0));
        }
        if (middleBg != null) {
            middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
        }
        if (bottomBg != null) {
            bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
        }
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();

        if (topBg != null) {
            topBg.setColor(ccColor3B.ccc3(255, 255, 255));
        }
        if (middleBg != null) {
            middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
        }
        if (bottomBg != null) {
            bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        if (topBg != null) {
            topBg.setColor(ccColor3B.ccc3(255, 255, 255));
        }
        if (middleBg != null) {
            middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
        }
        if (bottomBg != null) {
            bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
        }
    }

    @Override
    public void onAppear() {
        // Loads the icon on the first appearance where the cache returns a sprite; a miss leaves
        // image null so a later appearance tries again.
        if (icon_node_id != -1 && image == null) {
            image = BO1Cache.getInstance().findCPhoto(icon_node_id, (byte) 1);

            if (image != null) {
                image.setAnchorPoint(CGPoint.ccp(0, 0));
                image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - image.getContentSize().height * ContextB1.hdPosition - 4));
                addChild(image);
            }
        }
    }

    public void setHeight() {
    }

    /**
     * Requires that the constructor got a non-empty description, since only then does the label
     * exist; the wrap width is recomputed from the current row width minus the avatar column, and
     * the row height is not recalculated.
     */
    public void setTextForDesc(String _text) {


        float width = getContentSize().width;
        width = (icon_node_id != -1) ? getContentSize().width - BO1Blog.avatarWidth * ContextB1.hdScale : getContentSize().width;

        description.setWidth(width);
        description.setText(_text);
    }

    /**
     * Same as setTextForDesc but for the text label, which exists only when the constructor got
     * non-empty text.
     */
    public void setTextForText(String _text) {

        float width = getContentSize().width;
        width = (icon_node_id != -1) ? getContentSize().width - BO1Blog.avatarWidth * ContextB1.hdScale : getContentSize().width;

        text.setWidth(width);
        text.setText(_text);
    }
}
