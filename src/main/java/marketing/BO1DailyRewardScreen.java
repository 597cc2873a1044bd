/*
 * Shows a modal daily-reward popup: a dim full-screen overlay under a centered panel holding a
 * reward button and, after addRewardItem, one tile per day. showPopup attaches the shared instance
 * and slides it in. The button starts a chip move, refreshes two screens' balance labels and sends
 * a request. When the move ends, hidePopup slides the layer off the top and onHideFinished
 * detaches it. The setClosedBoxTarget callback runs as soon as the slide-out starts, not when it
 * ends.
 */
package marketing;

import android.view.MotionEvent;

import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1RoomListScreen;
import big.game.group.ContextB1;

import game_base.BO1ChipPlayer;
import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;

public class BO1DailyRewardScreen extends CCLayer
{

    CCLayer         container;
    CCScrollView    scrollView;
    private CCNode  mbgNode;
    private int     curentDaily      = 0;
    /**
     * Created lazily by getInstance and reused for every showing.
     */
    public static BO1DailyRewardScreen instance;

    /**
     * Hidden except while its move, started by the reward button, is playing.
     */
    private BO1ChipPlayer  chipPlayerTT;
    /**
     * Point passed to the chip move: first the button's position as converted by this layer, then
     * replaced by addRewardItem with a spot over the current day's tile.
     */
    private CGPoint  	   pointCurentDaily;

    public BO1DailyRewardScreen()
    {
        this.setAnchorPoint(CGPoint.ccp(0, 0));
        this.mbgNode = CCNode.node();
        this.mbgNode.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        float w = ContextB1.getWidth();
        float h = ContextB1.getHeight();

        CCSprite bg = CCSprite.sprite("qthn_background.png");
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        this.mbgNode.addChild(bg);
        this.mbgNode.setContentSize(bg.getContentSize());

        CButton rewardButton = new CButton("btnReward.png", 1);
        rewardButton.setTitle("Nhận quà", ccColor3B.ccc3(0, 0, 0));
        rewardButton.setAnchorPoint(CGPoint.ccp(0, 0));
        // Right-aligns the button 30 units in from the panel's right edge: with an 800-wide panel,
        // a 150-wide button and hdPosition 1, x = 800 - 150 - 30 = 620.
        rewardButton.setPosition(CGPoint.ccp(this.mbgNode.getContentSize().width * ContextB1.hdPosition -rewardButton.getContentSize().width * ContextB1.hdPosition - 30, 0));
        rewardButton.setClickTarget(this, "onBtnRewardClick");
        this.mbgNode.addChild(rewardButton);

        // Added at the default z-order, so the panel at z 1 draws above this overlay.
        CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale);
        this.addChild(overLayer);

        this.mbgNode.setPosition(CGPoint.ccp(w / 2, h / 2));
        this.addChild(this.mbgNode, 1);
        
        this.chipPlayerTT = new BO1ChipPlayer();
        this.chipPlayerTT.renderVitualChip(0, rewardButton.getPosition());
        this.chipPlayerTT.setOnMoveFinishCallback(this, "onMoveCoinFinish",true);
        this.chipPlayerTT.setVisible(false);
        this.addChild(this.chipPlayerTT, 1);
        
        pointCurentDaily = this.convertToWorldSpace(rewardButton.getPosition().x, rewardButton.getPosition().y);
        
        this.setContentSize(CGSize.make(ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale));
        this.setPosition(CGPoint.ccp(0, 0));

        // Makes cocos2d call registerWithTouchDispatcher when the layer enters the stage.
        this.isTouchEnabled_ = true;
    }

    public static BO1DailyRewardScreen getInstance()
    {
        if(instance == null)
            instance = new BO1DailyRewardScreen();

        return instance;
    }

    /**
     * Lays out one tile per listCoin entry in a row 30 units up, spaced for five tiles with six
     * equal gaps. A panel 800 wide with tiles 100 wide gives a gap of (800 - 500) / 6 = 50 and x =
     * 50, 200, 350, 500, 650. An empty array adds nothing but still records day.
     */
    public void addRewardItem(int listCoin[], int day)
    {
        this.curentDaily = day;
        float widthItem = 0;
        float widthTotal = this.mbgNode.getContentSize().width * ContextB1.hdPosition;
        float widthOffset = 0;

        int sizeDaily = listCoin.length;
        if(sizeDaily > 0)
        {
            DailyRewardItem item;

            for(int i = 0; i < sizeDaily; i++)
            {
                // Ids are 1-based; the tile whose id equals day becomes current, so a day outside
                // 1..length marks none.
                item = new DailyRewardItem(i + 1, listCoin[i], (i == sizeDaily - 1), (day == (i + 1)));
                
                // Every tile reports the same fixed size, so the first one sets the width for all.
                if (widthItem <= 0){
                	widthItem = item.getContentSize().width * ContextB1.hdPosition;
                	widthOffset = (widthTotal - 5 * widthItem)/6.0f;
                }

                item.setAnchorPoint(CGPoint.ccp(0, 0));
                item.setPosition(CGPoint.ccp((i + 1) * widthOffset + i * widthItem, 30));

                if(item.isCurentDaily)
                	pointCurentDaily = CGPoint.ccp(100 + item.getPosition().x, 160);

                this.mbgNode.addChild(item);
            }
        }
    }

    @Override
    protected void registerWithTouchDispatcher()
    {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        return super.ccTouchesBegan(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        return super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event)
    {
        return super.ccTouchesCancelled(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        return super.ccTouchesMoved(event);
    }

    protected Object targetCallback;
    protected String selector;
    protected Object targetCallback_;
    protected String selector_;
    private Method invocation;
    private Method invocation_;

    /**
     * Resolves a public method named _selector that takes one Object; if either argument is null
     * or the lookup fails, invocation stays null and onBoxClosed does nothing.
     */
    public void setClosedBoxTarget(Object _target, String _selector)
    {

        this.targetCallback = _target;
        this.selector = _selector;
        this.invocation = null;

        if ((_target != null) & (_selector != null))
        {
            Class c = _target.getClass();
            try
            {
            	this.invocation = c.getMethod(_selector, Object.class);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same lookup, stored for onBoxClosing.
     */
    public void setClosingBoxTarget(Object _target, String _selector)
    {
        this.targetCallback_ = _target;
        this.selector_ = _selector;
        this.invocation_ = null;

        if ((_target != null) & (_selector != null))
        {
            Class c = _target.getClass();
            try
            {
            	this.invocation_ = c.getMethod(_selector, Object.class);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes this popup to the callback; a RuntimeException from it is rethrown unwrapped, and
     * other failures are only printed.
     */
    public void onBoxClosed()
    {
        if (this.targetCallback != null && this.invocation != null)
        {
            try {
                this.invocation.invoke(this.targetCallback, this);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                if (e.getTargetException() instanceof RuntimeException)
                    throw (RuntimeException) e.getTargetException();
                else
                    e.printStackTrace();
            }
        }
    }

    public void onBoxClosing()
    {
        if (this.targetCallback_ != null && this.invocation_ != null)
        {
            try {
                this.invocation_.invoke(this.targetCallback_, this);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                if (e.getTargetException() instanceof RuntimeException)
                    throw (RuntimeException) e.getTargetException();
                else
                    e.printStackTrace();
            }
        }
    }
    
    
    /**
     * Balance labels are refreshed right away, before the request sent after them can get any
     * reply; the request carries no callback target.
     */
    public void onBtnRewardClick(Object sender)
    {
    	this.chipPlayerTT.setVisible(true);
    	this.chipPlayerTT.moveChip(11111, this.pointCurentDaily, CGPoint.ccp(0, 0), 400f, 2, true);

        BO1MainMenuScreen.getInstance().updateBalanceLabel();
        BO1RoomListScreen.getInstance().updateBalanceLabel();
        
        ContextB1.c_request(null, 2059, true, null);
    }
    
    /**
     * Hides the chip, starts the slide-out and then notifies the closed-box callback; exceptions
     * from these steps are dropped.
     */
    public void onMoveCoinFinish(Object sender,Object data){
    	try
    	{
    		this.chipPlayerTT.setVisible(false);
    		hidePopup();
    		onBoxClosed();
    	}
    	catch (Exception e){
		}
    }

    public void showPopup(CCNode parent)
    {
        // Its z-order keeps the popup above the parent's other children. It drops in from y = h to
        // 0 in 0.05 s.
        parent.addChild(this, ContextB1.Z_ORDER_POPUP_PANEL);
        float h = ContextB1.getHeight();

        CGPoint startPoint = CGPoint.ccp(0, h);
        CGPoint endPoint = CGPoint.ccp(0, 0);

        this.setAnchorPoint(CGPoint.ccp(0, 0));
        this.setPosition(startPoint);
        CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.05f,endPoint), 2);
        this.runAction(ease);
        
        BO1GSound.playSound(14);
    }

    /**
     * Slides up to y = h over 0.5 s. The x target centres by content width, which is the screen
     * width times hdScale, so with hdScale and hdPosition at 1 it is 0. The sequence runs
     * onHideFinished only after the move ends.
     */
    public void hidePopup()
    {
        // do action hide box

        float w = ContextB1.getWidth();
        float h = ContextB1.getHeight();

        CGPoint endPoint = CGPoint.ccp((w - this.getContentSize().width * ContextB1.hdPosition)/2, h);
        this.setAnchorPoint(CGPoint.ccp(0, 0));
        CCMoveTo move = CCMoveTo.action(0.5f, endPoint);
        CCEaseAction ease = CCEaseInOut.action(move, 2);
        CCCallFunc onHideFinished = CCCallFunc.action(this, "onHideFinished");

        this.runAction(CCSequence.actions(ease, onHideFinished));
    }

    /**************************** CALL BACK *************************/

    public void onHideFinished()
    {
        // Detaches without cleanup, so running actions are not stopped and the shared instance can
        // be attached again later.
        removeChildByTag(ContextB1.TAG_POPUP_PANEL,true);
    	this.removeFromParentAndCleanup(false);
    }

    @Override
    public void onExit()
    {
        // Clears the shared isShowSharing flag whenever the layer leaves the stage.
        ContextB1.isShowSharing = false;
        removeChildByTag(ContextB1.TAG_POPUP_PANEL,true);
        super.onExit();
    }
}
