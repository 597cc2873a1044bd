/*
 * One day's tile in the daily-reward row: a fixed 100 by 200 node with a coin icon at its centre,
 * a cyan day label above and a yellow coin label below. The active icon marks today, and the
 * public isCurentDaily flag lets the reward screen find this tile to aim its chip.
 */
package marketing;

import big.game.group.ContextB1;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class DailyRewardItem extends CCLayer
{
    private int id;
    private int coin;
    private CCNode bgNormal;
    public boolean isCurentDaily;
    
    public DailyRewardItem()
    {
    	
    }
    
    public DailyRewardItem(int id, int coin, boolean isMaxDaily, boolean isToDay)
    {
        this.id = id;
        this.coin = coin;
        this.bgNormal = CCNode.node();
        // This fixed size is the width the reward screen uses to space every tile.
        this.bgNormal.setContentSize(CGSize.make(100, 200));
        this.isCurentDaily = isToDay;
        
        CCSprite sLogo;
        
        if(isToDay){
	        sLogo = CCSprite.sprite("reward_coin_active.png");
	        sLogo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
	        sLogo.setPosition(CGPoint.ccp(this.bgNormal.getContentSize().width * ContextB1.hdPosition/2, this.bgNormal.getContentSize().height * ContextB1.hdPosition/2));
	        this.bgNormal.addChild(sLogo);
        }else{
	        sLogo = CCSprite.sprite("reward_coin_inactive.png");
	        sLogo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
	        sLogo.setPosition(CGPoint.ccp(this.bgNormal.getContentSize().width * ContextB1.hdPosition/2, this.bgNormal.getContentSize().height * ContextB1.hdPosition/2));
	        this.bgNormal.addChild(sLogo);
        }
        
        CCLabel lbTitle = CCLabel.makeLabel("Ngày " + String.valueOf(id) + " ","Arial-BoldMT",14);
        lbTitle.setAnchorPoint(0.5f, 0);
        // Bottom-anchored 10 units above the icon's top: with hdPosition 1 and a 60-tall icon
        // centred at y 100, the label sits at 100 + 30 + 10 = 140.
        lbTitle.setPosition(this.bgNormal.getContentSize().width * ContextB1.hdPosition/2, sLogo.getContentSize().height * ContextB1.hdPosition/2 + sLogo.getPosition().y + 10);
        lbTitle.setColor(ccColor3B.ccc3(0, 255, 255));
        this.bgNormal.addChild(lbTitle);
        
        // The last tile's label ends in + instead of a trailing space.
        if(isMaxDaily)
        	lbTitle.setString("Ngày " + String.valueOf(id) + "+");
        
        CCLabel lbCoin = CCLabel.makeLabel(String.valueOf(coin) + "xu","ArialMT",16);
        lbCoin.setAnchorPoint(CGPoint.ccp(0.5f,1f));
        // Top-anchored 10 units below the icon's bottom: with the same numbers, y = 100 - 30 - 10
        // = 60.
        lbCoin.setPosition(CGPoint.ccp(this.bgNormal.getContentSize().width * ContextB1.hdPosition/2, sLogo.getPosition().y - sLogo.getContentSize().height * ContextB1.hdPosition/2 - 10));
        lbCoin.setColor(ccColor3B.ccc3(255, 255, 0));
        this.bgNormal.addChild(lbCoin);
        
        this.addChild(this.bgNormal);
        
        this.setContentSize(this.bgNormal.getContentSize());
    }
    
}
