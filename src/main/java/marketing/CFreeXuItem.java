/*
 * One row of the free-coin list: a slot background, an icon at its left and a white label to the
 * icon's right. Pressing tints the background; ending, cancelling or resetting the selection sets
 * it back to white, which shows the sprite untinted.
 */
package marketing;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class CFreeXuItem extends CListViewItem
{
    /**
     * Position of the row's entry in the source arrays, read by the click handler to pick the
     * action.
     */
    public int index;
    private CCSprite bgNormal;
    private String logoPath;
    private String text;
    
    public CFreeXuItem()
    {
    }
    
    public CFreeXuItem(int index,String logoPath,String text)
    {
        this.index = index;
        this.logoPath = logoPath;
        this.text = text;
        bgNormal = CCSprite.sprite("xufree-slot.png");
        bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
        bgNormal.setPosition(CGPoint.ccp(0, 0));
        this.addChild(bgNormal);
        CCSprite sLogo = CCSprite.sprite(logoPath);
        sLogo.setAnchorPoint(CGPoint.ccp(0, 0));
        sLogo.setPosition(CGPoint.ccp(0, 0));
        this.addChild(sLogo);
        
        CCLabel lbText = CCLabel.makeLabel(text,"Arial-BoldMT",14);
        lbText.setAnchorPoint(0, 0);
        // Starts 10 units past the icon's scaled width, 10 units up.
        lbText.setPosition(sLogo.getPosition().x + sLogo.getContentSize().width * ContextB1.hdPosition + 10, 10);
        lbText.setColor(ccColor3B.ccc3(255, 255,255));
        this.addChild(lbText);
        
        // Reported height is the background's plus 2, while the width is the background's unscaled
        // width.
        this.setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height+2));

    }
    
    @Override
    public void onBeginSelect()
    {
    	super.onBeginSelect();
    	bgNormal.setColor(ccColor3B.ccc3(181, 130, 130));
    } 
    
    @Override
    public void onEndSelect()
    {
    	super.onEndSelect();
    	bgNormal.setColor(ccColor3B.ccc3(255, 255,255));
    } 
    
    @Override
    public void resetState()
    {
    	bgNormal.setColor(ccColor3B.ccc3(255, 255,255));
    }
    
    @Override
    public void cancelMove()
    {
    	bgNormal.setColor(ccColor3B.ccc3(255, 255,255));
    }
}
