/*
 * Builds a hint bubble with a title label above wrapped, emoji-parsed text on a nine-patch
 * background sized to fit both. showHintPopup clamps the requested point so the bubble stays on
 * screen. It then adds the bubble to the shared main scene with a grow animation and schedules
 * hideHintPopup five seconds later. A touch that ends outside the bubble hides it early. Hiding
 * shrinks the bubble, and finishHideHintPopup then removes it. Any earlier child of the main scene
 * carrying the popup tag is removed before a new bubble is added.
 */
package big.game.group;

import android.view.MotionEvent;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CMultiLineLabel;
import ui.GSprite9Patch;

public class BO1CHintPopup extends CCLayer {

	/**
	 * Priority 0 with swallowing means a touch this layer claims is not passed on to later
	 * delegates.
	 */
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0,true);
	}

	public BO1CHintPopup(String title, String hint) {
		this.setIsTouchEnabled(true);
		CCLabel lbTitle = CCLabel.makeLabel(title, "Arial-BoldMT", 16f);
		lbTitle.setColor(ccColor3B.ccc3(0, 0, 100));
		final float C_W = ContextB1.hdScale*200;
		final float C_H = ContextB1.hdScale*100;
		CMultiLineLabel mlbText = new CMultiLineLabel("ArialMT",
				ccColor3B.ccc3(0, 0, 0), 15, C_W, C_H, 20);
		mlbText.setEmoParse(true);
		mlbText.setAnchorPoint(CGPoint.ccp(0, 0));
		mlbText.setText(hint);
		// Width is the wider of text and title plus a scaled 10-unit margin. Height stacks text
		// and title plus a scaled 20-unit margin.
		float width = Math.max(mlbText.getContentSize().width,lbTitle.getContentSize().width) + ContextB1.hdScale*10;
		float height = mlbText.getContentSize().height+ lbTitle.getContentSize().height + ContextB1.hdScale*20;
		CCSprite bg = new GSprite9Patch("hint_pop.png", 30, 15, 40, 12).getFinalSprite(CGSize.make(width, height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		this.setContentSize(bg.getContentSize());
		
		lbTitle.setAnchorPoint(CGPoint.ccp(0, 0));
		// The title's left edge sits at x = 5, and its top sits 5 units below the background's top
		// edge.
		lbTitle.setPosition(CGPoint.ccp(5, bg.getContentSize().height*ContextB1.hdPosition
				- lbTitle.getContentSize().height*ContextB1.hdPosition -5));
		addChild(lbTitle);
		
		mlbText.setAnchorPoint(CGPoint.ccp(0, 0));
		// The text block hangs directly under the title with a 2-unit gap.
		mlbText.setPosition(CGPoint.ccp(0, lbTitle.getPosition().y- mlbText.getContentSize().height*ContextB1.hdPosition-2));
		addChild(mlbText);
		this.setTag(ContextB1.TAG_POPUP_HINT);
	}
	
	public void showHintPopup(CGPoint point) {
		this.setAnchorPoint(CGPoint.ccp(0,0));
		float sw =ContextB1.getWidth();
		float sh =ContextB1.getHeight();
		// Negative coordinates go to 0 first, then any overflow past the right or top edge is
		// pulled back. For example, with sw = 480, width 200 and x = 400, x becomes 280.
		if(point.x < 0) point.x = 0;
		if(point.y < 0) point.y = 0;
		if (point.x+this.getContentSize().width*ContextB1.hdPosition > sw) {
			point.x = sw - this.getContentSize().width*ContextB1.hdPosition;
		}
		if (point.y+this.getContentSize().height*ContextB1.hdPosition > sh) {
			point.y = sh - this.getContentSize().height*ContextB1.hdPosition;
		}

		this.setPosition(point);
		// The bubble starts at scale 0 and eases up to full size over 0.3 s.
		this.setScale(0.0f);
		CCScaleTo scale = CCScaleTo.action(0.3f, 1.0f);
		ContextB1.mainCCScene.removeChildByTag(ContextB1.TAG_POPUP_HINT, true);
		ContextB1.mainCCScene.addChild(this, ContextB1.Z_ORDER_POPUP_HINT);
		this.runAction(CCEaseInOut.action(scale, 3.0f));
		// hideHintPopup unschedules itself, so this timer fires only once.
		schedule("hideHintPopup", 5.0f);
	}

	public void hideHintPopup(float dt) {
		CCScaleTo scale = CCScaleTo.action(0.3f, 0.0f);
		CCCallFunc finishHideHintPopup = CCCallFunc.action(this,"finishHideHintPopup");
		this.runAction(CCSequence.actions(scale,finishHideHintPopup));
		this.unschedule("hideHintPopup");
	}

	public void finishHideHintPopup() {
		this.removeFromParentAndCleanup(true);
	}

	/**
	 * Claiming every touch here is what lets ccTouchesEnded receive it.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {

		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		CGPoint local = convertToNodeSpace(touchLocation); 
		
		CGRect r = CGRect.make(0, 0, getContentSize().width,getContentSize().height);
		
		if (!CGRect.containsPoint(r, local)) {
			// cleanup stops running actions and the pending five-second timer before the shrink
			// starts. A touch that ends inside the bubble leaves it open.
			cleanup();
			hideHintPopup(0);
		}

		return true;
	}

}
