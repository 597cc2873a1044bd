/*
 * Builds one list row showing a player's standing in one game: game icon and title, rank stars, a
 * percentage, a score and a rotated "Vị trí" badge. These children are created only when
 * BO1BaseBoard reports the game as supported; otherwise the row holds just the background. Ending
 * a selection toggles the badge, either showing it with a shrink from double size or hiding it,
 * and cancelMove hides it. getNoticeVisible and setNoticeVisible expose the badge state outside
 * the row.
 */
package big.game.group;

import game_base.BO1BaseBoard;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class BO1CRatingItem extends CListViewItem{
    public BO1CRatingItem(int _game, int _level, int _rate, byte _percent_rate)
    {
	game = _game;
	// The background is added first at the default z, so the children added later draw over it.
	bgNormal = CCSprite.sprite("rank_bg.png");
	bgNormal.setAnchorPoint(CGPoint.ccp(0,0));
	bgNormal.setPosition(CGPoint.ccp(0,0));
	addChild(bgNormal);
	if (BO1BaseBoard.isGameSupported(_game)) {

	    // The icon file name is built from the game id, so game 5 loads "ig5.png". Because the
	    // icon is scaled to 0.7, the title's x adds 8 to the icon width times 0.7.
	    CCSprite gameS = CCSprite.sprite("ig"+_game+".png");
	    gameS.setAnchorPoint(CGPoint.ccp(0,0.5f));
	    gameS.setScale(0.7f);
	    gameS.setPosition(CGPoint.ccp(5, bgNormal.getContentSize().height*ContextB1.hdPosition/2+2));
	    addChild(gameS);
	    CCLabel gameTitle = CCLabel.makeLabel(BO1BaseBoard.getGameTitleAgg(_game), "Arial-BoldMT", 14);
	    gameTitle.setAnchorPoint(CGPoint.ccp(0,0.5f));
	    gameTitle.setPosition(CGPoint.ccp(8+gameS.getContentSize().width*0.7f*ContextB1.hdPosition, bgNormal.getContentSize().height*ContextB1.hdPosition/2+3));
	    gameTitle.setColor(ccColor3B.ccc3(0, 0, 0));
	    addChild(gameTitle);

	    //Kiem tra rank
	    CCSprite starSprite = CCSprite.sprite("rank_stars.png");
	    float starW=starSprite.getContentSize().width/3;
	    // This uses the same level mapping as the player row: level 4 gives 1 star of frame 1.
	    int starCount = (_level-1)%3+1;
	    int starType = (_level-1)/3;

	    //Tao star node
	    CCNode starNode = CCNode.node();
	    // Here the stars do not overlap, so the node is starCount*starW wide. It is anchored at
	    // its right middle, so the stars end at the background's horizontal centre and the
	    // percentage starts 5 units right of it.
	    starNode.setContentSize(CGSize.make(starCount*starW, starSprite.getContentSize().height));
	    //add stars
	    for(int i=0;i<starCount;i++){
		CCSprite sprite = CCSprite.sprite("rank_stars.png");
		sprite.setTextureRect(CGRect.make(starType*starW, 0, starW, starSprite.getContentSize().height));
		sprite.setAnchorPoint(CGPoint.ccp(0,0));
		sprite.setPosition(CGPoint.ccp(i*starW*ContextB1.hdPosition, 0));
		starNode.addChild(sprite);
	    }
	    starNode.setAnchorPoint(CGPoint.ccp(1,0.5f));
	    starNode.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition/2+3));
	    addChild(starNode);
	    // % rate
	    CCLabel percentS = CCLabel.makeLabel(""+_percent_rate, "ArialMT", 14);
	    percentS.setAnchorPoint(CGPoint.ccp(0,0.5f));
	    percentS.setPosition(CGPoint.ccp(5 + bgNormal.getContentSize().width*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition/2+3));
	    percentS.setColor(ccColor3B.ccc3(0, 0, 0));
	    addChild(percentS);

	    // rate
	    CCLabel rateS = CCLabel.makeLabel(""+_rate, "ArialMT", 14);
	    // The score is right-aligned 55 units from the right edge, leaving room for the "Điểm"
	    // label right-aligned 15 units from the edge.
	    rateS.setAnchorPoint(CGPoint.ccp(1,0.5f));
	    rateS.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition - 55,bgNormal.getContentSize().height*ContextB1.hdPosition/2+3));
	    rateS.setColor(ccColor3B.ccc3(150, 20, 20));
	    addChild(rateS);
	    //title
	    CCLabel rateTitle = CCLabel.makeLabel("Điểm", "ArialMT", 14);
	    rateTitle.setAnchorPoint(CGPoint.ccp(1,0.5f));
	    rateTitle.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition - 15,bgNormal.getContentSize().height*ContextB1.hdPosition/2+3));
	    rateTitle.setColor(ccColor3B.ccc3(0, 0, 50));
	    addChild(rateTitle);

	    //-----------------NOTICE ITEM-----------------------------
	    notice_item = CCSprite.sprite("notice_item.png");
	    notice_item.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
	    notice_item.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2+100, bgNormal.getContentSize().height*ContextB1.hdPosition/2+4));
	    //Label ranked
	    CCLabel lbNotice = CCLabel.makeLabel("Vị trí", "ArialMT", 14);
	    lbNotice.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
	    lbNotice.setPosition(CGPoint.ccp(notice_item.getContentSize().width*ContextB1.hdPosition/2,notice_item.getContentSize().height*ContextB1.hdPosition/2));
	    lbNotice.setColor(ccColor3B.ccc3(200, 0, 50));
	    notice_item.addChild(lbNotice);
	    notice_item.setRotation(-30);
	    notice_item.setVisible(false);
	    addChild(notice_item);
	}
	// The content size is the background's size whether or not the game is supported.
	this.setContentSize(bgNormal.getContentSize());
    }

    public void onBeginSelect() {
	super.onBeginSelect();
	bgNormal.setColor(ccColor3B.ccc3(190, 255, 190));
    }

    public void onEndSelect() {
	super.onEndSelect();
	bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));

	// A second end of selection hides the badge, and cleanup stops a scale still in progress.
	// Showing it sets scale 2 and then runs CCScaleTo down to 1 over 0.3 seconds.
	if (notice_item.getVisible()) {
	    notice_item.cleanup();
	    notice_item.setVisible(false);
	}
	else {
	    notice_item.setScale(2);

	    CCScaleTo scale = CCScaleTo.action(0.3f, 1);

	    notice_item.setVisible(true);

	    notice_item.runAction(scale);
	}

    }

    @Override
    public void cancelMove() {
	super.cancelMove();
	// Cancelling a move hides the badge and stops its animation, while resetState only restores
	// the colour.
	notice_item.cleanup();
	notice_item.setVisible(false);
    }

    @Override
    public void resetState() {
	super.resetState();
	bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    public boolean getNoticeVisible() {
	return notice_item.getVisible();
    }

    public void setNoticeVisible(boolean visible) {
	notice_item.setVisible(visible);
    }
    public int getGame() {
	return game;
    }
    CCSprite bgNormal;
    CCSprite notice_item;
    /**
     * game keeps the id passed to the constructor and is returned by getGame.
     */
    int game;
}
