/*
 * Builds the list row used to compose a new feed post: a three-slice background, a caption, an
 * emoji-aware text area, attach and post buttons, and a hidden marker for an attached image. The
 * constructor creates every node first, sizes the row from the text area and caption, then places
 * nodes relative to the text area and stretches the background to the row height. Both buttons
 * hand their clicks to the BO1FeedScreen singleton, and the text area and attached bytes are
 * reachable through the getters. The author photo is added lazily in onAppear from BO1Cache.
 */
package blog;

import big.game.group.BO1FeedScreen;
import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;
import ui.CTextArea;

// List item for posting a new feed entry

public class BO1CNewFeedItem extends CListViewItem {
    private CCSprite author_image;
    /**
     * Tag set on the attached-image marker sprite, so that child can also be found by tag.
     */
    public final int TAG_ATTACHED_IMG = 5697705;
    private CTextArea textarea;
    /**
     * Raw bytes of the attached image, null when nothing is attached; setBytes_attached_img keeps
     * this, the stored length and the marker's visibility in step.
     */
    private byte[] bytes_attached_img = null;
    private int bytes_attached_img_length = 0;
    /**
     * Node id used to fetch the author photo from BO1Cache; -1 means no photo is loaded.
     */
    private int author_photo_node_id;
   
    private int _id;

    private CCSprite attached_img;

    public BO1CNewFeedItem(int __id, int _author_photo_node_id) {

        super();

        author_photo_node_id = _author_photo_node_id;
        _id = __id;

        // One texture is cut into a 10*hdScale top strip, a middle strip and a 10*hdScale bottom
        // strip, so only the middle strip is stretched to the row height.
        CCSprite topBg = CCSprite.sprite("bg_item_news.png");
        topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10 * ContextB1.hdScale));
        topBg.setAnchorPoint(CGPoint.ccp(0, 0));

        CCSprite middleBg = CCSprite.sprite("bg_item_news.png");
        middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height - 20 * ContextB1.hdScale));
        middleBg.setAnchorPoint(CGPoint.ccp(0, 0));

        CCSprite bottomBg = CCSprite.sprite("bg_item_news.png");
        bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10 * ContextB1.hdScale, bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
        bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

        addChild(topBg);
        addChild(middleBg);
        addChild(bottomBg);

        CCLabel lbPost = CCLabel.makeLabel("Viết lên tường", "ArialMT", 14);
        lbPost.setColor(ccColor3B.ccc3(255, 255, 255));
        lbPost.setAnchorPoint(CGPoint.ccp(0, 0));
        addChild(lbPost);

        textarea = new CTextArea("ArialMT", 300);
        textarea.setAnchorPoint(CGPoint.ccp(0, 0));
        textarea.setEmoParse(true);
        textarea.setContentSize(ContextB1.hdScale * 300, textarea.getContentSize().height);
        BO1Blog.getInstance();
        textarea.setAnchorPoint(CGPoint.ccp(0, 0));
        addChild(textarea);

        CButton btAttach = new CButton("button_group.png", 1);
        btAttach.setTitle("Gắn ảnh");
        btAttach.setClickTarget(this, "onBtAttachCliked");
        btAttach.setAnchorPoint(CGPoint.ccp(0, 0));
        addChild(btAttach);

        CButton btPost = new CButton("button_group.png", 1);
        btPost.setTitle("Gửi");
        btPost.setClickTarget(this, "onBtPostCliked");
        btPost.setAnchorPoint(CGPoint.ccp(0, 0));
        addChild(btPost);

        attached_img = CCSprite.sprite("attached_img.png");
        attached_img.setAnchorPoint(CGPoint.ccp(0, 0));
        attached_img.setTag(TAG_ATTACHED_IMG);
        addChild(attached_img);
        attached_img.setVisible(false);

        // Row height is text area plus caption plus 12*hdScale; the background slices are
        // positioned after this call because they depend on it.
        setContentSize(CGSize.make(topBg.getContentSize().width, textarea.getContentSize().height + lbPost.getContentSize().height + 12 * ContextB1.hdScale));

        // set pos
        textarea.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 5, 5));
        lbPost.setPosition(CGPoint.ccp(textarea.getPosition().x, textarea.getPosition().y + textarea.getContentSize().height * ContextB1.hdPosition + 3));

        btAttach.setPosition(CGPoint.ccp(textarea.getPosition().x + textarea.getContentSize().width * ContextB1.hdPosition + 8, 1));

        btPost.setPosition(CGPoint.ccp(btAttach.getPosition().x, 7 + btAttach.getContentSize().height * ContextB1.hdPosition));

        attached_img.setPosition(CGPoint.ccp(btAttach.getPosition().x + btAttach.getContentSize().width * ContextB1.hdPosition + 5, btAttach.getPosition().y + 7));


        // set bg
        topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));

        // Fills the height left between the two 10*hdScale end strips; e.g. with hdScale 1, a
        // 100-high row and a 60-high middle strip, the scale is (100-20)/60 ≈ 1.33.
        middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / (middleBg.getContentSize().height));
        middleBg.setPosition(CGPoint.ccp(0, 10));

        bottomBg.setPosition(CGPoint.ccp(0, 0));
    }

    @Override
    public void onAppear() {
        // Loads at most once: the fetch runs only while author_image is null, so a cache miss is
        // retried on the next appearance.
        if (author_photo_node_id != -1 && author_image == null) {
            author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id, (byte) 1);

            if (author_image != null) {
                author_image.setAnchorPoint(CGPoint.ccp(0, 0));
                author_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - author_image.getContentSize().height * ContextB1.hdPosition - 4));
                addChild(author_image);
            }
        }
    }

    /**
     * Registered by name in the constructor's setClickTarget call; it only forwards to the feed
     * screen.
     */
    public void onBtAttachCliked(Object sender) {
        BO1FeedScreen.getInstance().showCamerarOptionMenu();
    }

    public void onBtPostCliked(Object sender) {
        BO1FeedScreen.getInstance().sendNewFeedReq();
    }

    public CTextArea getTextArea() {
        return textarea;
    }

    public byte[] getBytes_attached_img() {
        return bytes_attached_img;
    }

    /**
     * Null clears the attachment, hiding the marker and storing length 0; any array, even an empty
     * one, shows the marker and records its length.
     */
    public void setBytes_attached_img(byte[] _bytes_attached_img) {
        if (_bytes_attached_img == null) {
            attached_img.setVisible(false);
        } else {
            attached_img.setVisible(true);
        }
        bytes_attached_img = _bytes_attached_img;
        bytes_attached_img_length = _bytes_attached_img == null ? 0 : _bytes_attached_img.length;
    }

    public int getAttachedFileLength() {
        return bytes_attached_img_length;
    }
}
