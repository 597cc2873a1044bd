/*
 * A full-screen layer with a pulsing corner button that, when tapped, dims the screen and slides a
 * panel with two link buttons up from below. Any later touch slides the panel back down. The
 * button's visibility is the shared open/closed flag. While the button is shown, touches pass
 * through to lower layers; while it is hidden, this layer claims them. Animation-end callbacks
 * finish each transition by setting the final visibility of the overlay, panel and button.
 */
package big.game.group;

import android.content.Context;
import android.view.MotionEvent;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

import ui.CButton;

public class MoreGameBox extends CCLayer
{
	CButton btMoreGame;
	CCColorLayer overLayer;
	CCNode moreGamePanel;
	public MoreGameBox ()
	{
		setContentSize(ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);		
		
		// Black at alpha 170 of 255 dims whatever is below it; it stays hidden until the panel
		// opens.
		overLayer = CCColorLayer.node(ccColor4B.ccc4(0,0,0,170), ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
		overLayer.setVisible(false);
		addChild(overLayer);
		
		btMoreGame = new CButton("more_game_b.png",1);
		btMoreGame.setAnchorPoint(CGPoint.ccp(1 , 0));		
		btMoreGame.setAnchorPointScale(CGPoint.ccp(1 , 0));
		// With anchor (1, 0), x is the screen width minus the button width scaled by hdPosition,
		// and y is 0, so the button sits at the bottom edge.
		btMoreGame.setPosition(CGPoint.ccp(ContextB1.getWidth()-btMoreGame.getContentSize().getWidth()*ContextB1.hdPosition,0));
		btMoreGame.setClickTarget(this, "onBtMoreGameClicked");
		// Starts the endless pulse; scaleF and scale call each other through the action callback.
		scaleF(btMoreGame);
		addChild(btMoreGame);
		
		
		moreGamePanel = CCSprite.sprite("more_game_p.png");	
		moreGamePanel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Anchored bottom-left, x equals screen width plus 3 minus the scaled panel width; the
		// panel rests at y = 0 when open.
		moreGamePanel.setPosition(CGPoint.ccp(ContextB1.getWidth()+3-moreGamePanel.getContentSize().width*ContextB1.hdPosition, 0));
		moreGamePanel.setVisible(false);
		addChild(moreGamePanel);
		
		CButton bigfunBt = new CButton("other_games.png",0,2);
		bigfunBt.setAnchorPoint(CGPoint.ccp(0, 0));
		bigfunBt.setPosition(CGPoint.ccp(77, 10));
		bigfunBt.setAnchorPointScale(CGPoint.ccp(0.5f, 0.5f));
		bigfunBt.setClickTarget(this, "onGotoBigFun");
		moreGamePanel.addChild(bigfunBt);
		
		CButton gardenBt = new CButton("other_games.png",1,2);
		gardenBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gardenBt.setPosition(CGPoint.ccp(172, 10));
		gardenBt.setAnchorPointScale(CGPoint.ccp(0.5f, 0.5f));
		gardenBt.setClickTarget(this, "onGotoGarden");
		moreGamePanel.addChild(gardenBt);
		
		setIsTouchEnabled(true);
	}
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing enabled, so any touch this layer claims in ccTouchesBegan
		// never reaches lower delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Claims the touch only while the button is hidden, that is, while the panel is open or
		// animating. Claiming is what lets ccTouchesEnded run; otherwise the touch falls through.
		return  !btMoreGame.getVisible();
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		// The slide-up starts at y = -100 and the slide-down moves toward -100, so y < 0 during
		// either animation. A touch mid-slide does nothing, and only a fully opened panel at y = 0
		// starts the close.
		if(moreGamePanel.getPosition().y >= 0)
		{
			CCEaseInOut slideDown = CCEaseInOut.action(CCMoveTo.action(0.4f,CGPoint.ccp(moreGamePanel.getPosition().x,-100)),4);
			CCCallFuncN call = CCCallFuncN.action(this,"onFinishToBottom");
			// Clears any running move so two MoveTo actions never fight over the position.
			moreGamePanel.stopAllActions();
			moreGamePanel.runAction(CCSequence.actions(slideDown,call));
		};
		return super.ccTouchesEnded(event);
	}
	/**
	 * Runs after the slide-up ends; it re-applies the states already set in onBtMoreGameClicked.
	 */
	public void onFinishToTop(Object obj)
	{
		overLayer.setVisible(true);
		btMoreGame.setVisible(false);
	}
	/**
	 * Runs after the slide-down; restoring the button makes ccTouchesBegan return false again, so
	 * touches pass through.
	 */
	public void onFinishToBottom(Object obj)
	{
		moreGamePanel.setVisible(false);
		btMoreGame.setVisible(true);
		overLayer.setVisible(false);
	}
	public void onBtMoreGameClicked(Object sender)
	{		
		overLayer.setVisible(true);
		moreGamePanel.setVisible(true);
		btMoreGame.setVisible(false);
		// Resets the start point to y = -100 so every opening slides the same 100-unit distance,
		// over 0.4 s with ease rate 4.
		moreGamePanel.setPosition(moreGamePanel.getPosition().x, -100);
		CCEaseInOut slideUp = CCEaseInOut.action(CCMoveTo.action(0.4f,CGPoint.ccp(moreGamePanel.getPosition().x,0)),4);
		CCCallFuncN call = CCCallFuncN.action(this,"onFinishToTop");
		moreGamePanel.stopAllActions();
		moreGamePanel.runAction(CCSequence.actions(slideUp,call));
		
	}
	/**
	 * Launches the app with the given package if it is installed; otherwise opens its store page
	 * URL with a referrer parameter appended.
	 */
	public void gotoAnotherGame(String pkgName)
	{
		Context ctx = AppDelegate.getInstance();
		if(Utils.isPackageExists(pkgName, ctx))
		{
			Utils.goApp(pkgName, ctx);
		}
		else
		{
			String link = "https://play.google.com/store/apps/details?id="+pkgName + "&referrer=cp=frombigone";
			Utils.goLink(link);
		}
	}
	public void onGotoBigFun(Object sender)
	{
		Utils.goLink("https://games-one.example/files/test/game.apk");
	}
	public void onGotoGarden(Object sender)
	{
		Utils.goLink("https://games-two.example/download.html");
	}
	public void scaleF(CCNode obj)
	{		
		// 3 s shrinking to 0.85 and then 3 s back to 1.0 gives a 6 s pulse. The trailing callback
		// calls scale, which restarts the sequence.
		CCScaleTo shrink = CCScaleTo.action(3, 0.85f);
		CCScaleTo grow = CCScaleTo.action(3, 1f);
		CCSequence seq = CCSequence.actions(shrink, grow,CCCallFuncN.action(this, "scale"));				
		obj.stopAllActions();		
		obj.runAction(seq);		
	}
	public void scale(Object sender)
	{
		// CCCallFuncN passes the node that ran the action, so the pulse restarts on that same
		// node.
		CCNode obj = (CCNode)sender;
		scaleF(obj);
	}
}
