/*
 * Builds one horizontal-list cell for a store product keyed by productId: a background, a default
 * image at top centre, a coin count with the gold icon at bottom right, the price at top right and
 * a help button at bottom left. Pressing the help button shows the product description in a notify
 * message over ContextB1.currentScreen; the selection callbacks only tint the background.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CHorListViewItem;

public class BO1CShopPurchaseItem extends CHorListViewItem {

    public String productId;
    private String name;
    private String description;
    private String cost;
    private String coin;
    private CCSprite bgNormal;

    public BO1CShopPurchaseItem(String _productId, String _name, String _description, int _cost, int _coin) {
        super();
        productId = _productId;
        name = _name;
        description = _description;
        // Cost arrives in hundredths and is divided as a float, so 199 becomes "1.99$" and 100
        // becomes "1.0$".
        cost = _cost / 100.f + "$";
        coin = "" + _coin;

        bgNormal = CCSprite.sprite("hor_panel_shop.png");
        bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
        bgNormal.setPosition(CGPoint.ccp(3, 0));
        addChild(bgNormal);
        setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));

        CCSprite mProvider = CCSprite.sprite("topup_default.png");
        mProvider.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        mProvider.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition) / 2, this.getContentSize().height * ContextB1.hdPosition - 2));
        addChild(mProvider);

        CCSprite spGold = CCSprite.sprite("xu_gold.png");
        // Crops the right half of the two-icon sheet, the same half the game item shows beside its
        // dollar price.
        spGold.setTextureRect(CGRect.make(spGold.getContentSize().width / 2, 0, spGold.getContentSize().width / 2, spGold.getContentSize().height));
        spGold.setAnchorPoint(CGPoint.ccp(1, 0));
        spGold.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition - 4), 10));
        addChild(spGold);

        CCLabel lbMana = CCLabel.makeLabel(coin, "Arial-BoldMT", 15);
        lbMana.setAnchorPoint(CGPoint.ccp(1, 0));
        // The label is right-anchored, so the coin count ends just left of the gold icon, 7 units
        // past the icon's scaled width.
        lbMana.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition - spGold.getContentSize().width * ContextB1.hdPosition - 7), 7));
        lbMana.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lbMana);

        CCLabel lbCost = CCLabel.makeLabel(cost, "Arial-BoldMT", 15);
        lbCost.setAnchorPoint(CGPoint.ccp(1, 1));
        lbCost.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition - 2), this.getContentSize().height * ContextB1.hdPosition - 7));
        lbCost.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lbCost);

        CButton btHelp = new CButton("topup_help.png", 1);
        // The handler is named by a string, so renaming onBtnTopHelpClick would not be caught by
        // the compiler.
        btHelp.setClickTarget(this, "onBtnTopHelpClick");
        btHelp.setTouchSwallow(true);

        btHelp.setAnchorPoint(CGPoint.ccp(0, 0));
        btHelp.setPosition(CGPoint.ccp(7, 9));
        addChild(btHelp);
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
        ContextB1.showCNotifyMessage(-1, description,
                ContextB1.currentScreen);
    }
}
