/*
 * Builds horizontal-list cells for top-up options in three layouts, one per constructor: from an
 * amount and coin count with an msisdn, from a command string whose keywords pick a provider logo
 * and whose bracketed text becomes the label, and from a fixed image with a coin count. Provider
 * logos come from a 4-by-2 sheet indexed by spId starting at 1, and 0 means the default image. The
 * help handler sends request 106 with the top-up type and an id, taken from this cell or, for card
 * entries, from the BO1ItemCard stored as user data.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemCard;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CHorListViewItem;

public class BO1CShopTopupItem extends CHorListViewItem {

    /**
     * These type codes are compared in onBtnTopHelpClick; the first constructor never sets
     * topupType, so those cells keep the int default 0, which equals C_TOPUP_TYPE_SMS.
     */
    public static final int C_TOPUP_TYPE_SMS = 0;
    public static final int C_TOPUP_TYPE_CARD = 1;
    public static final int C_TOPUP_TYPE_FACEBOOK = 3;
    public int _id;
    public int topupType;
    private CCSprite bgNormal;
    private String msisdn;

    // Nap tu sms
    public BO1CShopTopupItem(int __id, int _smsValue, int _manaValue, String _msisdn) {
        super();
        _id = __id;
        msisdn = _msisdn;

        bgNormal = CCSprite.sprite("hor_panel_shop.png");
        bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
        bgNormal.setPosition(CGPoint.ccp(3, 0));
        addChild(bgNormal);
        setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));

        int spId;
        // Only the values 15 and 10 have logos, as spId 1 and 2; any other value falls back to the
        // default image.
        if(_smsValue == 15) {
            spId = 1;
        } else if(_smsValue == 10) {
            spId = 2;
        } else {
            spId = 0;
        }
        CCSprite mProvider;
        if(spId == 0) {
            mProvider = CCSprite.sprite("topup_default.png");
        } else {
            mProvider = CCSprite.sprite("topup_providers.png");
            float w = mProvider.getContentSize().width / 4;
            float h = mProvider.getContentSize().height / 2;
            // spId 1 sits at column 0, row 0; spId 5 wraps to column 0, row 1; and spId 8 lands at
            // column 3, row 1.
            int column = (spId - 1) % 4;
            int row = (spId - 1) / 4;
            mProvider.setTextureRect(CGRect.make(column * w, row * h, w, h));
        }
        mProvider.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        mProvider.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition) / 2, this.getContentSize().height * ContextB1.hdPosition - 2));
        addChild(mProvider);

        CCSprite spGold = CCSprite.sprite("xu_gold.png");
        spGold.setTextureRect(CGRect.make(spGold.getContentSize().width / 2, 0, spGold.getContentSize().width / 2, spGold.getContentSize().height));
        spGold.setAnchorPoint(CGPoint.ccp(1, 0));
        spGold.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition - 4), 10));
        addChild(spGold);

        CCLabel lbMana = CCLabel.makeLabel("" + _manaValue, "Arial-BoldMT", 15);
        lbMana.setAnchorPoint(CGPoint.ccp(1, 0));
        lbMana.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition - spGold.getContentSize().width * ContextB1.hdPosition - 7), 7));
        lbMana.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lbMana);
    }

    // Lay tu mang ve
    public BO1CShopTopupItem(int __id, int _topupType, String _command) {
        super();
        _id = __id;
        this.topupType = _topupType;
        bgNormal = CCSprite.sprite("hor_panel_shop.png");
        bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
        bgNormal.setPosition(CGPoint.ccp(3, 0));
        addChild(bgNormal);

        setContentSize(bgNormal.getContentSize());

        // Matching runs on the upper-cased string and stops at the first keyword found in this
        // order, so a command holding two keywords takes the earlier branch's logo.
        String s = _command.toUpperCase();
        int spId;
        if(s.contains("MOBIFONE")) {
            spId = 3;
        } else if(s.contains("VIETTEL")) {
            spId = 4;
        } else if(s.contains("VINAPHONE")) {
            spId = 5;
        } else if(s.contains("VCOIN")) {
            spId = 6;
        } else if(s.contains("FPT GATE")) {
            spId = 7;
        } else if(s.contains("MEGA")) {
            spId = 8;
        } else {
            spId = 0;
        }
        CCSprite mProvider;
        if(spId == 0) {
            mProvider = CCSprite.sprite("topup_default.png");
        } else {
            mProvider = CCSprite.sprite("topup_providers.png");
            float w = mProvider.getContentSize().width / 4;
            float h = mProvider.getContentSize().height / 2;
            int column = (spId - 1) % 4;
            int row = (spId - 1) / 4;
            mProvider.setTextureRect(CGRect.make(column * w, row * h, w, h));
        }
        mProvider.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        mProvider.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition) / 2, this.getContentSize().height * ContextB1.hdPosition - 2));
        addChild(mProvider);

        String sRate = "";
        int start = 0, end = 0;
        // The scan keeps the last '(' and the last ')' seen; e.g. "X (1:10)" gives start 2, end 7
        // and the label "1:10". If either is missing, or the last ')' comes before the last '(',
        // start is not below end and the label stays empty.
        if(_command.contains("(") && _command.contains(")")) {
            char[] temp = _command.toCharArray();
            for(int i = 0; i < temp.length; i++) {
                if(temp[i] == '(') {
                    start = i;
                }
                if(temp[i] == ')') {
                    end = i;
                }
            }
        }
        if(start < end) {
            sRate = _command.substring(start + 1, end);
        }


        CCLabel lbMana = CCLabel.makeLabel(sRate, "Arial-BoldMT", 15);
        lbMana.setAnchorPoint(CGPoint.ccp(1, 0));
        // This layout has no gold icon, so the label sits at 7 from the right edge instead of
        // clearing the icon's width.
        lbMana.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition - 7), 7));
        lbMana.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lbMana);
    }

    // Nap facebook
    public BO1CShopTopupItem(int __id, int _manaValue) {
        super();
        _id = __id;
        topupType = C_TOPUP_TYPE_FACEBOOK;

        bgNormal = CCSprite.sprite("hor_panel_shop.png");
        bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
        bgNormal.setPosition(CGPoint.ccp(3, 0));
        addChild(bgNormal);
        setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));

        CCSprite mProvider = CCSprite.sprite("fb_invite.png");
        mProvider.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        // The top image sits 10 below the top edge here, against 2 in the other two layouts.
        mProvider.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition) / 2, this.getContentSize().height * ContextB1.hdPosition - 10));
        addChild(mProvider);

        CCSprite spGold = CCSprite.sprite("xu_gold.png");
        spGold.setTextureRect(CGRect.make(spGold.getContentSize().width / 2, 0, spGold.getContentSize().width / 2, spGold.getContentSize().height));
        spGold.setAnchorPoint(CGPoint.ccp(1, 0));
        spGold.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition - 4), 10));
        addChild(spGold);

        CCLabel lbMana = CCLabel.makeLabel("" + _manaValue, "Arial-BoldMT", 15);
        lbMana.setAnchorPoint(CGPoint.ccp(1, 0));
        lbMana.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition - spGold.getContentSize().width * ContextB1.hdPosition - 7), 7));
        lbMana.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lbMana);
    }

    public String getMsisdn() {
        return msisdn;
    }

    public int getId() {
        return _id;
    }

    public int getTopupType() {
        return topupType;
    }

    public void setTopupType(int _topupType) {
        this.topupType = _topupType;
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        bgNormal.setColor(ccColor3B.ccc3(190, 255, 190));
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

    public void onBtnTopHelpClick(Object sender) {

        short topupId;
        // SMS entries and any type other than card send this cell's own id cast to short; only
        // card entries take the id from elsewhere.
        if(topupType == C_TOPUP_TYPE_SMS) {
            topupId = (short) _id;
        } else if(topupType == C_TOPUP_TYPE_CARD) {
            // Card entries need a BO1ItemCard set as user data beforehand, and that card's _id
            // replaces this cell's id; anything else stored there makes the cast throw.
            BO1ItemCard itemCard = (BO1ItemCard)getUserData();
            topupId = itemCard._id;
        } else {
            topupId = (short) _id;
        }

        // The request carries the type as a byte and then the id as a short, in that order.
        ContextB1.c_request(null, 106, true, new Object[]{Byte.valueOf((byte)topupType), Short.valueOf(topupId)});
    }
}
