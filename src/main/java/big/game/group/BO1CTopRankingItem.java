/*
 * Builds one list row from menu_item.png split in half: the left half is the normal background and
 * the right half the selected one. Both halves are stacked at the origin with one visible at a
 * time, under the row's centred name. Selection callbacks swap which half shows.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class BO1CTopRankingItem  extends CListViewItem
{
    public short                topRankingId;
    public String               topRankingName; 
    
    CCSprite                    bgNormal;
    CCSprite                    bgSelected;

    public BO1CTopRankingItem(short _topRankingId, String _topRankingName)
    {   
        topRankingId = _topRankingId;
        topRankingName = _topRankingName;
        
        bgNormal = CCSprite.sprite("menu_item.png");
        // Only the left half of the image is used; for an image 200 wide the rect is x 0, width
        // 100.
        bgNormal.setTextureRect(CGRect.make(0, 0, bgNormal.getContentSize().width / 2, bgNormal.getContentSize().height));
        bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
        bgNormal.setPosition(CGPoint.ccp(0, 0));
        addChild(bgNormal);
        
        // This is read after the rect is set, so the row is half the image wide, and the name is
        // centred within that width.
        setContentSize(bgNormal.getContentSize());
        
        bgSelected = CCSprite.sprite("menu_item.png");      
        // The rect starts at half the width, so an image 200 wide shows x 100 to 200.
        bgSelected.setTextureRect(CGRect.make(bgSelected.getContentSize().width / 2, 0, bgSelected.getContentSize().width / 2, bgSelected.getContentSize().height));
        bgSelected.setAnchorPoint(CGPoint.ccp(0, 0));
        bgSelected.setPosition(CGPoint.ccp(0, 0));
        bgSelected.setVisible(false);       
        addChild(bgSelected);

        CCLabel lbName = CCLabel.makeLabel(_topRankingName, "ArialMT", 15);
        lbName.setColor(ccColor3B.ccc3(0xff, 0xff, 0xff));
        lbName.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        lbName.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2, getContentSize().height * ContextB1.hdPosition / 2));
        addChild(lbName);       
    }

    @Override
    public void onBeginSelect()
    {       
        bgNormal.setVisible(false);
        bgSelected.setVisible(true);
        super.onBeginSelect();
    }

    @Override
    public void onEndSelect()
    {
        bgNormal.setVisible(true);
        bgSelected.setVisible(false);
        super.onEndSelect();
    }

    /**
     * Restores the normal half without calling super, unlike onEndSelect.
     */
    @Override
    public void resetState()
    {
        bgNormal.setVisible(true);
        bgSelected.setVisible(false);               
    }
}
