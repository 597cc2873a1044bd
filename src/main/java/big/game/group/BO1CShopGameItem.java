/*
 * Builds one horizontal-list cell for a purchasable game item: a background, name, dollar and gold
 * prices with coin icons, a multi-line description and, when the item's id has a picture, a
 * cropped tile from a shared sprite sheet. The constructor lays out every child once, and
 * afterwards only the background tint changes, driven by the list's select callbacks. Ownership is
 * read from a bit of ContextB1.user.rights in two places: to draw the owned badge, and when a
 * selection ends, to decide whether to raise a purchase prompt carrying the item id.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CHorListViewItem;
import ui.CMultiLineLabel;

public class BO1CShopGameItem extends CHorListViewItem {

    /**
     * Item id; it picks the picture tile and is the data attached to the purchase prompt.
     */
    private int _id;
    public String name;
    public String description;
    public String cost;
    public String goldCost;
    /**
     * Index of the bit in ContextB1.user.rights that marks this item as owned.
     */
    public byte userRightBit;
    private CCSprite bgNormal;
    private CCSprite image;

    public BO1CShopGameItem(int __id, String _name, String _description,
            int _cost, int _goldCost, byte _userRightBit) {
        super();
        _id = __id;
        name = _name;
        description = _description;
        // Prices become display strings with a unit suffix, e.g. 500 becomes "500$" and 20 becomes
        // "20G".
        cost = _cost + "$";
        goldCost = _goldCost + "G";
        userRightBit = _userRightBit;

        bgNormal = CCSprite.sprite("game_item_bg.png");
        bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
        bgNormal.setPosition(CGPoint.ccp(3, 0));
        addChild(bgNormal);

        // The cell takes the background's size, so every later position that reads getContentSize
        // depends on this call coming first.
        setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));

        float xImageOff = 80;

        CCLabel lbName = CCLabel.makeLabel(_name, "Arial-BoldMT", 15);
        lbName.setAnchorPoint(CGPoint.ccp(0, 0));
        lbName.setPosition(CGPoint.ccp(xImageOff, this.getContentSize().height * ContextB1.hdPosition - 26));
        lbName.setColor(ccColor3B.ccc3(100, 0, 100));
        addChild(lbName);

        CCLabel lb_price = CCLabel.makeLabel(cost, "ArialMT", 15);
        lb_price.setAnchorPoint(CGPoint.ccp(0, 0));
        // Labels stack downward from the name: the price sits 30 below it and the gold price 20
        // below that, each indented 20 past the icon column at x 80.
        lb_price.setPosition(CGPoint.ccp(xImageOff + 20, lbName.getPosition().y - 30));
        lb_price.setColor(ccColor3B.ccc3(255, 0, 255));
        addChild(lb_price);

        CCLabel lb_priceGold = CCLabel.makeLabel(goldCost, "ArialMT", 15);
        lb_priceGold.setAnchorPoint(CGPoint.ccp(0, 0));
        lb_priceGold.setPosition(CGPoint.ccp(xImageOff + 20, lb_price.getPosition().y - 20));
        lb_priceGold.setColor(ccColor3B.ccc3(200, 90, 0));
        addChild(lb_priceGold);

        CCSprite sPrice = CCSprite.sprite("xu_gold.png");
        // The icon sheet holds two icons side by side; this crops its right half for the dollar
        // price, while the gold row below crops the left half.
        sPrice.setTextureRect(CGRect.make(sPrice.getContentSize().width / 2, 0, sPrice.getContentSize().width / 2, sPrice.getContentSize().height));
        sPrice.setAnchorPoint(CGPoint.ccp(0, 0));
        sPrice.setPosition(CGPoint.ccp(xImageOff, lb_price.getPosition().y + 3));
        addChild(sPrice);

        CCSprite sPriceGold = CCSprite.sprite("xu_gold.png");
        sPriceGold.setTextureRect(CGRect.make(0, 0, sPriceGold.getContentSize().width / 2, sPriceGold.getContentSize().height));
        sPriceGold.setAnchorPoint(CGPoint.ccp(0, 0));
        sPriceGold.setPosition(CGPoint.ccp(xImageOff, lb_priceGold.getPosition().y + 3));
        addChild(sPriceGold);

        // Wrap width is the cell width less 6 scaled by ContextB1.hdScale; the text is set before
        // positioning because the y placement subtracts the label's resulting height.
        CMultiLineLabel mlb_des = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(0, 0, 250), 15, this.getContentSize().width - 6 * ContextB1.hdScale, 80, 20);
        mlb_des.setEmoParse(true);
        mlb_des.setText(_description);
        mlb_des.setAnchorPoint(CGPoint.ccp(0, 0));
        mlb_des.setPosition(CGPoint.ccp(5, this.getContentSize().height * ContextB1.hdPosition - 80 - mlb_des.getContentSize().height * ContextB1.hdPosition));
        addChild(mlb_des);

        // Owned test: the mask is 1 shifted by the right bit, so bit 3 checks mask 8; a set bit
        // adds a badge at the cell's right edge with a rotated caption as its child.
        if((ContextB1.user.rights & (1 << _userRightBit)) > 0) {
            CCSprite sBought = CCSprite.sprite("bought.png");
            sBought.setAnchorPoint(CGPoint.ccp(0, 0));
            sBought.setPosition(CGPoint.ccp(this.getContentSize().width * ContextB1.hdPosition
                    - sBought.getContentSize().width * ContextB1.hdPosition + 3,0));
            CCLabel lbBought = CCLabel.makeLabel("Đã mua","Arial-BoldMT",15);
            lbBought.setAnchorPoint(CGPoint.ccp(0,0));
            lbBought.setPosition(CGPoint.ccp(32,-5));
            lbBought.setColor(ccColor3B.ccc3(0,200,30));
            lbBought.setRotation(-36);
            sBought.addChild(lbBought);
            addChild(sBought);
        }
        // Maps known ids to a cell of a 6-column, 2-row picture sheet; e.g. 84 gives column 1, row
        // 1. Unlisted ids keep -1 and get no picture, which leaves image null.
        int imgIndexC = -1, imgIndexR = -1;
        switch (_id) {
            case 76: {
                imgIndexC = 0;
                imgIndexR = 0;
                break;
            }
            case 78: {
                imgIndexC = 1;
                imgIndexR = 0;
                break;
            }
            case 80: {
                imgIndexC = 2;
                imgIndexR = 0;
                break;
            }
            case 81: {
                imgIndexC = 3;
                imgIndexR = 0;
                break;
            }
            case 82: {
                imgIndexC = 4;
                imgIndexR = 0;
                break;
            }
            case 83: {
                imgIndexC = 0;
                imgIndexR = 1;
                break;
            }
            case 84: {
                imgIndexC = 1;
                imgIndexR = 1;
                break;
            }
            case 85: {
                imgIndexC = 2;
                imgIndexR = 1;
                break;
            }
            case 86: {
                imgIndexC = 3;
                imgIndexR = 1;
                break;
            }
            case 87: {
                imgIndexC = 4;
                imgIndexR = 1;
                break;
            }
            case 88: {
                imgIndexC = 5;
                imgIndexR = 1;
                break;
            }
        }
        if(imgIndexC >= 0) {
            image = CCSprite.sprite("game_item_fix.png");
            float imagePW = image.getContentSize().width / 6;
            float imagePH = image.getContentSize().height / 2;
            // The tile origin is column times tile width and row times tile height, so for id 88
            // (column 5, row 1) the rect starts at five sixths of the width and half the height.
            image.setTextureRect(CGRect.make(imgIndexC * imagePW, imgIndexR * imagePH, imagePW, imagePH));
            image.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
            image.setPosition(CGPoint.ccp(42, this.getContentSize().height * ContextB1.hdPosition - 43));
            addChild(image);
        }
    }

    public int getId() {
        return _id;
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
        // Only unowned items raise the purchase prompt; the item id is passed along as the
        // message's one-element data array.
        if((ContextB1.user.rights & (1 << userRightBit)) == 0) {
            ContextB1.showCNotifyMessage(29, "Bạn có muốn mua bảo bối này không?", null)
                    .setData(new Object[]{_id});
        }
    }

    @Override
    public void resetState() {
        bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
