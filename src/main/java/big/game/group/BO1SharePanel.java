/*
 * Builds a modal share box over a dimmed full-screen overlay. The box holds a background sprite, a
 * text area, a share button, a close button, a title and an optional preview image. Callers set
 * the preview with setImage, then attach the layer with showPopup, which slides it down from the
 * top, and may register close callbacks that are resolved by reflection. Pressing share reads the
 * typed text, appends ContextB1.fbLink and, once a Bitmap preview exists, passes the text, the
 * link and the encoded image bytes to FBUtils.publishFeed. Sharing or closing slides the layer
 * back up, and a finishing callback then removes it from its parent.
 */
package big.game.group;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CPopupPanel;
import ui.CTextArea;

import utils.FBUtils;

public class BO1SharePanel extends CCLayer {
	private CCNode mbgNode;
	private Bitmap bitmapScreen;
	/**
	 * The unsuffixed target, selector and method serve the closed callback; the
	 * underscore-suffixed trio serves the closing callback.
	 */
	protected Object targetCallback;
	protected Object targetCallback_;
	protected String selector;
	protected String selector_;
	private Method invocation;
	private Method invocation_;
	private CTextArea ta_status;
	private CCLabel labelTitle;
	/**
	 * Encoded bytes of the last Bitmap given to setImage; it stays null until then, and
	 * onBtnShareClick publishes only when it is set.
	 */
	private byte[] arrayImage;
	public BO1SharePanel() {
		setAnchorPoint(CGPoint.ccp(0,0));

		bitmapScreen=null;
		mbgNode=CCNode.node();
		mbgNode.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		float w = ContextB1.getWidth();
		float h = ContextB1.getHeight();
		CCSprite bg = CCSprite.sprite("bgShare.png");
		bg.setAnchorPoint(CGPoint.ccp(0,0));
		mbgNode.addChild(bg);

		// Button close
		CButton closeButton = new CButton("btn_share_close.png", 1);
		closeButton.setTouchPriority(ContextB1.PRIORITY_CLOSE_BOX);
		closeButton.setTouchMargin(4, 4);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the close button in the background's top-right corner: its right edge sits 2 units
		// inside the scaled background width, and its vertical centre sits 15 units below the
		// scaled top.
		closeButton.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition-closeButton.getContentSize().width*ContextB1.hdPosition-2,bg.getContentSize().height*ContextB1.hdPosition-closeButton.getContentSize().height*ContextB1.hdPosition/2-15));
		closeButton.setClickTarget(this, "closeBoxClick");

		ta_status= new CTextArea("ArialMT", 300);
		ta_status.setEmoParse(true);
		ta_status.setAnchorPoint(CGPoint.ccp(0,0));
		ta_status.setPosition(CGPoint.ccp(7, 2));
		mbgNode.addChild(ta_status);
		// buttonshare
		CButton shareButton = new CButton("btn_share.png", 1);
		shareButton.setAnchorPoint(CGPoint.ccp(0,0));
		// Sits right of the 300-wide text area with a 3-unit gap; with the area at (7, 2) the
		// button lands at (310, 2).
		shareButton.setPosition(CGPoint.ccp(ta_status.getPosition().x+300+3,ta_status.getPosition().y));
		shareButton.setClickTarget(this, "onBtnShareClick");
		mbgNode.addChild(shareButton);

		labelTitle= CCLabel.makeLabel("Chia sẻ Facebook", "Arial-BoldMT", 18);
		labelTitle.setAnchorPoint(CGPoint.ccp(0.5f,0));
		labelTitle.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition/2, bg.getContentSize().height*ContextB1.hdPosition-25));
		labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
		mbgNode.addChild(labelTitle);
		mbgNode.setContentSize(bg.getContentSize());
		// With anchor 0.5 on mbgNode, this centres the box on the screen.
		mbgNode.setPosition(CGPoint.ccp(w/2, h/2));
		mbgNode.addChild(closeButton,2);
		// Dimmed overlay behind the panel
		CCColorLayer l = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
		addChild(l); 
		addChild(mbgNode, 1);

		setContentSize(CGSize.make(ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale));
		setPosition(CGPoint.ccp(0, 0));
		// Enabling touch lets the layer register itself with the touch dispatcher through
		// registerWithTouchDispatcher.
		isTouchEnabled_ = true;
	}
	public void setImage(Bitmap bitmap,String title)
	{
		bitmapScreen=Bitmap.createBitmap(bitmap);
		labelTitle.setString(title);
		// TAG_SHARE_IMAGE marks the preview image. Removing it first keeps at most one preview in the
		// box.
		mbgNode.removeChildByTag(ContextB1.TAG_SHARE_IMAGE, true);
		CCSprite sImage=CCSprite.sprite(bitmapScreen, null);
		// Scales the preview to 360 units wide times hdScale; a 720-wide bitmap with hdScale 1
		// gets scale 0.5.
		sImage.setScale(ContextB1.hdScale*360/sImage.getContentSize().width);
		sImage.setAnchorPoint(CGPoint.ccp(0,0));
		// Left-aligned with the text area at x 7, and placed 2 units above its scaled top edge.
		sImage.setPosition(CGPoint.ccp(7,ta_status.getPosition().y+ta_status.getContentSize().height*ContextB1.hdPosition+2));
		mbgNode.addChild(sImage,1,ContextB1.TAG_SHARE_IMAGE);
		// Save bitmap to arrayByte
		arrayImage=Utils.convertBitmapToByteArray(bitmapScreen);
	}
	/**
	 * Uses the given sprite itself as the preview, laid out like the Bitmap overload. It sets
	 * neither bitmapScreen nor arrayImage, so sharing afterwards shows the notice unless a Bitmap
	 * was set earlier.
	 */
	public void setImage(CCSprite spriteBG)
	{
		labelTitle.setString("test");
		mbgNode.removeChildByTag(ContextB1.TAG_SHARE_IMAGE, true);
		spriteBG.setScale(ContextB1.hdScale*360/spriteBG.getContentSize().width);
		spriteBG.setAnchorPoint(CGPoint.ccp(0,0));
		spriteBG.setPosition(CGPoint.ccp(7,ta_status.getPosition().y+ta_status.getContentSize().height*ContextB1.hdPosition+2));
		mbgNode.addChild(spriteBG,1,ContextB1.TAG_SHARE_IMAGE);
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing on, so touches this layer claims are not passed on to other
		// delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0,
				true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * Looks up a public method named _selector that takes one Object on the target's class; that
	 * method receives this panel when onBoxClosed runs. The old method is cleared first, so a null
	 * argument or a failed lookup leaves no callback, and onBoxClosed then does nothing.
	 */
	public void setClosedBoxTarget(Object _target, String _selector) {		 
		targetCallback = _target;
		selector = _selector;
		invocation = null;		
		if (_target != null && _selector != null) {
			Class<?> c = _target.getClass();
			try {
				invocation = c.getMethod(_selector, new Class[]{Object.class});
			} catch (SecurityException s) {
				s.printStackTrace();
			} catch (NoSuchMethodException nse) {
				nse.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Uses the same lookup as setClosedBoxTarget, but stores the result in the underscore-suffixed
	 * fields used by onBoxClosing.
	 */
	public void setClosingBoxTarget(Object _target, String _selector) {		 
		targetCallback_ = _target;
		selector_ = _selector;
		invocation_ = null;		
		if (_target != null && _selector != null) {
			Class<?> c = _target.getClass();
			try {
				invocation_ = c.getMethod(_selector, new Class[]{Object.class});
			} catch (SecurityException s) {
				s.printStackTrace();
			} catch (NoSuchMethodException nse) {
				nse.printStackTrace();
			}
		}
	}
	
	public void onBoxClosed() {
		if (targetCallback != null & invocation != null) {
			try {
				invocation.invoke(targetCallback, this);				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// A runtime exception thrown inside the callback is rethrown unwrapped to the
				// caller; a checked one is only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}				
				e.printStackTrace();
			}
			
		} 
	

	}
	public void onBoxClosing() {
		if (targetCallback_ != null & invocation_ != null) {
			try {
				invocation_.invoke(targetCallback_, this);				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}				
				e.printStackTrace();
			}
			
		} 
	

	}
	/**
	 * Builds the post from the text-area contents plus ContextB1.fbLink. Sharing needs
	 * bitmapScreen, which only setImage(Bitmap) sets; without it the notice is shown. The panel
	 * starts hiding before the feed is published.
	 */
	public void onBtnShareClick(Object sende) {
		String msg=ta_status.getText();
		msg+=ContextB1.fbLink;
		if (bitmapScreen!=null && msg.length()>0) 
		{
			this.hidePopup();
			// The link is also passed on its own, alongside a message that already ends with it.
			if (arrayImage!=null) FBUtils.getInstance().publishFeed(msg, ContextB1.fbLink, arrayImage);
		}
		else
		{
			ContextB1.showCNotifyMessage(-1, "Bạn hãy nhập nội dung cần chia sẻ!", null);
		}
	}

	public void showPopup(CCNode parent)
	{
		// The tag lets other code find this container among the parent's children.
		setTag(ContextB1.TAG_POPUP_PANEL_CONTAINER);
		parent.addChild(this, ContextB1.Z_ORDER_POPUP_PANEL);
		
		float h = ContextB1.getHeight();
		CGPoint startPoint = CGPoint.ccp(0, h);
		CGPoint endPoint = CGPoint.ccp(0, 0);
		
		this.setAnchorPoint(CGPoint.ccp(0, 0));
		this.setPosition(startPoint);
		// Starts one screen height up and drops to the origin over 0.05 seconds, eased in and out
		// at rate 2.
		CCMoveTo moveTo = CCMoveTo.action(0.05f, endPoint);
		CCEaseAction easeAction = CCEaseInOut.action(moveTo, 2);
		
		this.runAction(easeAction);
		
		BO1GSound.playSound(14);
	}
	
	public void hidePopup()
	{
		float w = ContextB1.getWidth();
		float h = ContextB1.getHeight();
		// Targets y = h, off the top; x is (w minus the scaled content width) / 2, which centres
		// the layer horizontally while it leaves.
		CGPoint endPoint = CGPoint.ccp((w-this.getContentSize().width*ContextB1.hdPosition)/2, h);
		this.setAnchorPoint(CGPoint.ccp(0, 0));
		CCMoveTo moveTo = CCMoveTo.action(0.5f, endPoint);
		CCEaseAction easeAction = CCEaseInOut.action(moveTo, 2);
		// onHideFinished runs only after the 0.5-second move ends, so the layer stays attached
		// while it slides out.
		CCCallFunc done = CCCallFunc.action(this, "onHideFinished");
		
		this.runAction(CCSequence.actions(easeAction, done));
	}
	public void closeBoxClick(Object sender) {
		// The closed callback fires at once, while the slide-out animation is still running.
		this.hidePopup();
		onBoxClosed();
	}
	public void onHideFinished()
	{
		// Drops the panel that setPanel attached, then detaches this layer with cleanup set to
		// false.
		removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		removeFromParentAndCleanup(false);
	}
	/**
	 * Moves panel into this layer, centred horizontally at POPUP_PANEL_OFFSET_Y and tagged
	 * TAG_POPUP_PANEL. Its current parent must be null or a CPopupPanel, or the cast throws. When
	 * that CPopupPanel sits directly in ContextB1.mainCCScene, the panel is left where it is.
	 */
	public void setPanel(CCNode panel)
	{
		CPopupPanel parent = (CPopupPanel)panel.getParent();
		if (parent!=null)
		{
			if (ContextB1.mainCCScene!=parent.getParent())
			{
				panel.setAnchorPoint(CGPoint.ccp(0, 0));
				panel.setPosition(CGPoint.ccp((getContentSize().width*ContextB1.hdPosition-panel.getContentSize().width*ContextB1.hdPosition)/2,ContextB1.POPUP_PANEL_OFFSET_Y));
				panel.setTag(ContextB1.TAG_POPUP_PANEL);
				// Detaching before addChild is required because a node can have only one parent.
				panel.removeFromParentAndCleanup(true);
				this.addChild(panel);
				return;
			}
		}
		else
		{
			panel.setAnchorPoint(CGPoint.ccp(0, 0));
			panel.setPosition(CGPoint.ccp((getContentSize().width*ContextB1.hdPosition-panel.getContentSize().width*ContextB1.hdPosition)/2,ContextB1.POPUP_PANEL_OFFSET_Y));
			panel.setTag(ContextB1.TAG_POPUP_PANEL);
			panel.removeFromParentAndCleanup(true);
			this.addChild(panel);
		}
		
	}
	@Override
	public void onExit()
	{
		// Clears the shared showing flag whenever the layer leaves the scene, whichever path
		// removed it.
		ContextB1.isShowSharing=false;
		this.removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		super.onExit();
	}
}
