/*
 * Shows a lucky-wheel popup with a spinning board, a centre spin button, a tick pointer and result
 * labels. A tap on the button or a touch on the board spends a free ticket, asks the server for a
 * result through ContextB1.gameCmd and schedules timeHandle every frame. The server's reply
 * arrives through onGetLuckyCircleResult, which sets rollResult. timeHandle spins at constant
 * speed until a result is known and 3 seconds have passed, then slows in steps until the board
 * lands inside the result's 30-degree sector. finishRoll then shows the prize from resList and
 * animates a chip. showPopup and hidePopup scale the shared instance in and out over a dark
 * overlay on the main scene.
 */
package big.game.group;

import android.view.MotionEvent;

import game_base.BO1ChipPlayer;
import game_base.BO1GSound;

import java.util.Random;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.CPopupPanel;

import utils.NodeUtil;

/**
 * Popup vòng quay may mắn
 */
public class BO1LuckyCirclePanel extends CCLayer {
	public final static float TICKET_COST = 60;
	private boolean isBoardTouchBegan = false;
	private boolean isRollTouchBegan = false;
	/**
	 * Index of the winning sector as sent by the server, 0 to 11; -1 means no result yet, and
	 * timeHandle keeps full speed while it stays -1.
	 */
	public int rollResult = -1;
	/**
	 * Free spins left; roll only starts a spin while this is above zero, otherwise it offers to
	 * buy more.
	 */
	public int rollTicketCount = 0;
	/**
	 * Board rotation in degrees accumulated since the spin began; timeHandle reduces it modulo 360
	 * or 30 where it needs a position within a turn or a sector.
	 */
	private float totalAngle = 0;
	private float totalTime = 0;
	/**
	 * totalTime at which slowing began; 0 means it has not been recorded yet for this spin.
	 */
	private float timeToSlowDown = 0;
	private boolean isTimeToSlowDown = false;
	private boolean isRollFinished = false;
	private boolean isRolling = false;
	/**
	 * Set by roll from nextInt() % 5, so it lies in -4..4 and shifts the stopping point within the
	 * sector.
	 */
	private int offsetRandom = 0;
	/**
	 * Coin prize per sector; 12 sectors of 30 degrees cover a full turn, and rollResult indexes
	 * this array.
	 */
	private int[] resList = {1000, 100, 200, 100, 500, 2000, 100, 200, 
							 1000, 200, 500, 100};
    //cached singleton instance
    private static BO1LuckyCirclePanel inStance;
    //UI
    private CCSprite board;
    private CCSprite rollT;
    private CCLabel labelRolling; 
    private CCLabel labelRes1;
    private CCLabel labelRes2;
    private CCLabel labelTicket;
    /**
     * Centre of both the board and the spin button, in SD coordinates; touch points are converted
     * with convertToSDCoor before being compared to it.
     */
    private static final CGPoint CENTER_ROLL_POINT = CGPoint.ccp(110, 107);
    /**
     * Touches within 25 units of the centre hit the spin button; BOARD_RADIUS bounds the ring
     * around it that counts as the board.
     */
    private static final float ROLL_RADIUS = 25;
    private static final float BOARD_RADIUS = 90;
    /**
     * Seconds after which a spin with no landing ends as a connection error.
     */
    private static final float ROLL_TIME_OUT = 30;
    /**
     * Degrees per second at full speed, one turn per second.
     */
    private static final float ROLL_SPEED_DEFAULT = 360;
    private CButton closeButton;
    private BO1ChipPlayer chipPlayerTT;
    
    /**
     * Constructer
     */
    public BO1LuckyCirclePanel( ) {
		//goi constructer cua lop cha
		super();
		
		setAnchorPoint(CGPoint.ccp(0, 0));
		float w = ContextB1.getWidth() ;
		float h = ContextB1.getHeight() ;
       
		CCSprite bg = CCSprite.sprite("vqmm_bg.png");
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		
		//close button
		closeButton = new CButton("vqmm_x.png" , 1 ); 
		closeButton.setTouchPriority(ContextB1.PRIORITY_CLOSE_BOX);
		closeButton.setTouchMargin(4, 4);
		closeButton.setAnchorPoint(CGPoint.ccp(0,0));
		// Places the close button near the background's top-right corner, scaled by hdPosition,
		// then nudged by +10 and -22.
		closeButton.setPosition(
				CGPoint.ccp(
							bg.getContentSize().width * ContextB1.hdPosition 
								- closeButton.getContentSize().width * ContextB1.hdPosition + 10,  
							bg.getContentSize().height * ContextB1.hdPosition 
								- closeButton.getContentSize().height * ContextB1.hdPosition - 22));
		closeButton.setClickTarget(this, "closeBoxClick");
		//change anchorpoint and position into landing and show
		
		setContentSize(bg.getContentSize() );
		// Starts centred horizontally at the screen's height; showPopup later recentres it.
		setPosition(CGPoint.ccp( 
					(w - getContentSize().width * ContextB1.hdPosition)/2, 
					h ));

		addChild(closeButton);
		
		board = CCSprite.sprite("vqmm_board.png");
		board.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		board.setPosition(CENTER_ROLL_POINT);
		addChild(board);
		
		CCSprite rollBoard = CCSprite.sprite("vqmm_roll_b.png");
		rollBoard.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		rollBoard.setPosition(CENTER_ROLL_POINT);
		addChild(rollBoard);
		
		CCLabel labelRoll = CCLabel.makeLabel("Quay", "Arial-BoldMT", 11);
		labelRoll.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		labelRoll.setPosition(CGPoint.ccp(CENTER_ROLL_POINT.x, CENTER_ROLL_POINT.y + 4));
		labelRoll.setColor(ccColor3B.ccc3(255, 255, 255));		
		addChild(labelRoll);
		
		labelTicket = CCLabel.makeLabel("0 Free", "ArialMT", 10);
		labelTicket.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		labelTicket.setPosition(CGPoint.ccp(CENTER_ROLL_POINT.x, CENTER_ROLL_POINT.y - 16));
		labelTicket.setColor(ccColor3B.ccc3(200, 200, 200));		
		addChild(labelTicket);
		
		
		rollT = CCSprite.sprite("vqmm_roll_t.png");
		// Off-centre anchor so the pointer swings about its pivot when timeHandle rotates it.
		rollT.setAnchorPoint(CGPoint.ccp( 0.7108f, 0.8095f));
		rollT.setPosition(CGPoint.ccp(168, 209));
		addChild(rollT);
			
		labelRolling = CCLabel.makeLabel("Đang quay ...", "ArialMT", 10);
		labelRolling.setAnchorPoint(CGPoint.ccp(0, 0));
		labelRolling.setPosition(CGPoint.ccp(250, 150));
		labelRolling.setColor(ccColor3B.ccc3(255, 255, 255));		
		addChild(labelRolling);
		
		labelRes1 = CCLabel.makeLabel("Chúc mừng", "Arial-BoldMT", 12);
		labelRes1.setAnchorPoint(CGPoint.ccp(0, 0));
		labelRes1.setPosition(CGPoint.ccp(230, 150));
		labelRes1.setColor(ccColor3B.ccc3(255, 255, 255));		
		addChild(labelRes1);
		
		labelRes2 = CCLabel.makeLabel("Bạn nhận được", "ArialMT", 10);
		labelRes2.setAnchorPoint(CGPoint.ccp(0, 0));
		labelRes2.setPosition(CGPoint.ccp(labelRes1.getPosition().x, 
										  labelRes1.getPosition().y - 18));
		labelRes2.setColor(ccColor3B.ccc3(255, 255, 255));		
		addChild(labelRes2);
		
		// Result and progress labels stay hidden until a spin starts or ends.
		labelRolling.setVisible(false);
		labelRes1.setVisible(false);
		labelRes2.setVisible(false);
		
		//Description
		
		CCLabel labelHelp1 = CCLabel.makeLabel("Luật chơi", "ArialMT", 10);
		labelHelp1.setAnchorPoint(CGPoint.ccp(0, 0));
		labelHelp1.setPosition(CGPoint.ccp(227, 90));
		labelHelp1.setColor(ccColor3B.ccc3(255, 255, 0));		
		addChild(labelHelp1);
		
		CMultiLineLabel mlbHelp2 = new CMultiLineLabel("ArialMT", 
														ccColor3B.ccc3(255, 255, 255), 
														8, 250, 300, 20);
		mlbHelp2.setEmoParse(true);
		mlbHelp2.setText("- Bạn sẽ nhận được 1 vé quay miễn phí bằng cách " +
						"đăng nhập vào hệ thống hàng ngày.\n" +
						"- Nếu hết vé, bạn có thể mua thêm chỉ với giá 600 xu.");
		
		mlbHelp2.setAnchorPoint(CGPoint.ccp(0, 0));
		mlbHelp2.setPosition(CGPoint.ccp(225, 20));		
		
		addChild(mlbHelp2);
		//chippplayer tt
		chipPlayerTT = new BO1ChipPlayer();
		  	// The chip is hidden until finishRoll moves it; the registered callback hides it again
		  	// when the move ends.
		  	chipPlayerTT.renderVitualChip(0, CGPoint.ccp(140, 160));
		  	chipPlayerTT.setOnMoveFinishCallback(this, "onMoveCoinFinish", true);
		  	chipPlayerTT.setVisible(false);
		  	addChild(chipPlayerTT);
		// Enables touches so registerWithTouchDispatcher is called when the layer enters the
		// scene.
		isTouchEnabled_ = true;
    }

    /**
     * Built on the first call and reused afterwards until clearInstance drops it.
     */
    public static BO1LuckyCirclePanel getInstance() {
        if (inStance == null) {
        	inStance = new BO1LuckyCirclePanel();
        }
        return inStance;
    }
    
    public static void clearInstance() {
        inStance = null;
    }  
   
    
    @Override
    public void onEnter() {
    	// Resets the spin state on every entry and stops any leftover animations and the per-frame
    	// timer; rollTicketCount is kept because it comes from server callbacks.
    	closeButton.isEnabled = true;
    	closeButton.updateImagesVisibilit();
    	isRollFinished = false;
    	isRolling = false;
    	rollResult = -1;
		labelRes1.setVisible(false);
		labelRes2.setVisible(false);
		rollT.stopAllActions();
		board.stopAllActions();
		unschedule("timeHandle");
		super.onEnter();
    }
    
    public void closePanel() {
        if (getParent() != null) {
                // Requires the parent to be a CPopupPanel; any other parent makes this cast throw
                // ClassCastException.
                CPopupPanel popupPanel = (CPopupPanel) getParent();
                popupPanel.hidePopup();
        }
    }
    
    public void onPopupPanelClosed(Object sender) {
    }//end func
    
    @Override
    protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing on, so touches this layer claims do not reach nodes
		// underneath; ccTouchesBegan returns true and so claims every touch.
		CCTouchDispatcher.sharedDispatcher()
				.addTargetedDelegate(this, 0, true );
    }
    
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
    	// Flags are cleared on each new touch so a stale press cannot trigger a spin.
    	isBoardTouchBegan = false;
    	isRollTouchBegan = false;
		 CGPoint touchLocation = CCDirector.sharedDirector()
		 				.convertToGL(CGPoint.make(event.getX(), event.getY()));       
        CGPoint local = convertToNodeSpace(touchLocation);
        local = ContextB1.convertToSDCoor(local);
        // Squared distance avoids a square root: a touch at (120,107) gives 100, below 625, so it
        // is the button; (160,107) gives 2500, below 8100, so it is the board.
        float diff = (local.x - CENTER_ROLL_POINT.x) * (local.x - CENTER_ROLL_POINT.x)
        			+(local.y - CENTER_ROLL_POINT.y) * (local.y - CENTER_ROLL_POINT.y);
        if (diff < ROLL_RADIUS * ROLL_RADIUS) {
        	isRollTouchBegan = true;
        }
        if (!isRollTouchBegan && diff < BOARD_RADIUS * BOARD_RADIUS) {
        	isBoardTouchBegan = true;
        }
        return true;
    }
    
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
		 CGPoint touchLocation = CCDirector.sharedDirector()
		 				.convertToGL(CGPoint.make(event.getX(), event.getY()));       
        CGPoint local = convertToNodeSpace(touchLocation);
        local = ContextB1.convertToSDCoor(local);
        // A touch that began on the board spins on release wherever the finger ends, which makes a
        // slide across the wheel start it.
        if (isBoardTouchBegan) {
        	onBoardSlided();
        }
        float diff = (local.x - CENTER_ROLL_POINT.x) * (local.x - CENTER_ROLL_POINT.x)
					+(local.y - CENTER_ROLL_POINT.y) * (local.y - CENTER_ROLL_POINT.y);
		// The button needs the touch to both begin and end inside its radius.
		if (diff < ROLL_RADIUS * ROLL_RADIUS && isRollTouchBegan) {
			onRollClicked();
		}
     
        return false;
    }
    
    private void onBoardSlided() {
    	roll();
    }
    
    private void onRollClicked() {
    	roll();
    }
    
    private void roll() {
    	// Without tickets nothing spins; the isRolling check stops a second spin from starting
    	// while one is running.
    	if (rollTicketCount > 0) {
        	if (!isRolling) {    		
	    		rollTicketCount --;
	    			
			    totalTime = 0;//thời gian quay
			    totalAngle = 0;// góc quay
			    timeToSlowDown = 0;//thời gian bắt đầu giảm tốc
			    isTimeToSlowDown = false;//đã bắt đầu giảm tốc chưa
			    
			    isRollFinished = false;//đã quay xong chưa
			    isRolling = true;//có đang quay không
			    // The last spin's result is not this one's: the wheel waits for the server's.
			    rollResult = -1;
			     
			    Random r = new Random(System.currentTimeMillis());
			    // Java's remainder keeps the sign, so negative random ints give -4..-1 and the
			    // full range is -4..4.
			    offsetRandom = r.nextInt() % 5;
			    
		    	labelRolling.setVisible(true);
		    	labelRes1.setVisible(false);
		    	labelRes2.setVisible(false);
		    	// Resets the sprite to match totalAngle = 0, so the sector arithmetic in
		    	// timeHandle lines up with what is drawn.
		    	board.setRotation(0);
		    	// The close button stays disabled for the whole spin; finishRoll re-enables it.
		    	closeButton.isEnabled = false;
		    	closeButton.updateImagesVisibilit();
		    	// The timer starts before the request is sent, so the 30-second timeout also
		    	// covers the server's reply time.
		    	schedule("timeHandle");
		    	ContextB1.gameCmd.sendRollLuckyCircleEx();
        	}
    	}
    	else {
    		// Offers to buy more only when out of tickets and no spin is running.
    		if (!isRolling) {
    			ContextB1.showCNotifyMessage(69, 
												"Bạn đã hết vé quay miễn phí trong ngày. Bạn có muốn mua thêm với giá 600 xu?", 
												null);
    		}
    	}
    }
    
    /**
     * success is false only on timeout; the prize line is then left hidden and the first label
     * shows a connection error.
     */
    private void finishRoll(boolean success) {
		closeButton.isEnabled = true;
		closeButton.updateImagesVisibilit();
		isRollFinished = true;
		isRolling = false;
    	labelRolling.setVisible(false);
    	labelRes1.setVisible(true);
    	if (success) {
    		labelRes1.setString("Chúc mừng");
    	}
    	else {
    		labelRes1.setString("Lỗi kết nối");
    	}
    	int coin = 0;
    	// An index outside 0..11, including -1 on timeout, leaves the prize at 0.
    	if (rollResult >= 0 && rollResult < 12) {
    		coin = resList[rollResult];
    	}
    	if (success) {
	    	labelRes2.setString("Bạn nhận được " + coin + "xu");
	    	labelRes2.setVisible(true);
    	}
    	labelTicket.setString(rollTicketCount + " Free");
    	// Stops timeHandle, so no more board movement happens after this frame.
    	unschedule("timeHandle");
    	
    	chipPlayerTT.setVisible(true);
    	chipPlayerTT.moveChip(11111, CGPoint.ccp(140, 160), CGPoint.ccp(0, 0), 400, 2, true);
    	// Refreshes the balance shown on both menu screens after the prize.
    	BO1MainMenuScreen.getInstance().updateBalanceLabel();
    	//update balance in room list
		BO1RoomListScreen.getInstance().updateBalanceLabel();
    }
    
    public void timeHandle(float deltaTime) {
    	
    	// A finished spin does nothing here.
    	if (isRollFinished ==  true) {
    		
    	}
    	else {
        	float speed = ROLL_SPEED_DEFAULT;//tốc độ quay hiện tại
        	
    		totalTime += deltaTime;
    		if (totalTime < 3) {
    			//3 giây đầu quay với tốc độ không đổi
    			speed = ROLL_SPEED_DEFAULT;
    		}
    		else {
    			// Rotation within the current turn, by truncating division: 750 degrees gives 750
    			// - 2*360 = 30.
    			float currentRot = totalAngle - (int) (totalAngle / 360) * 360;
    			// The timeout check runs only after the first 3 seconds, since it sits in this
    			// branch.
    			if (totalTime > ROLL_TIME_OUT) {
    				//quá thời gian mà kết quả ko về -> kết thúc với lỗi
    				finishRoll(false);
    			}
    			else {
		    		if (rollResult == -1) {
		    			speed = ROLL_SPEED_DEFAULT;//chưa có kết quả -> quay bình thường
		    		}
		    		else {
		    			//check xem đã đến thời điểm giảm tốc chưa
		    			if (isTimeToSlowDown == false
		    				&& Math.abs(currentRot - rollResult * 30) < 5) {
		    				isTimeToSlowDown = true;
		    			}
		    			if (isTimeToSlowDown == false) {
		    				//chưa có thời gian giảm tốc -> tiếp tục quay theo tốc độ mặc định
		    				speed = ROLL_SPEED_DEFAULT;
		    			}
		    			else {
		    				float ratio = 0.0f;
		    				//đã bắt đầu quay chậm dần lại
		    				if (timeToSlowDown == 0) {
		    					//thời điểm bắt đầu quay chậm
		    					timeToSlowDown = totalTime;
		    				}
		    				float lastTime = totalTime - timeToSlowDown;
		    				// The speed steps down from 324 to 18 degrees per second; through the
		    				// 3.5-second table the board covers about
		    				// 64.8+75.6+72+54+32.4+25.2+14.4 = 338.4 degrees, then creeps at 18
		    				// degrees per second until it lands.
		    				if (lastTime < 0.2) {
		    					ratio = 0.9f;
		    				}
		    				else if (lastTime < 0.5) {
		    					ratio = 0.7f;
		    				}
		    				else if (lastTime < 0.9) {
		    					ratio = 0.5f;
		    				}
		    				else if (lastTime < 1.4) {
		    					ratio = 0.3f;
		    				}
		    				else if (lastTime < 2.0) {
		    					ratio = 0.15f;
		    				}
		    				else if (lastTime < 2.7) {
		    					ratio = 0.1f;
		    				}
		    				else if (lastTime < 3.5) {
		    					ratio = 0.05f;
		    				}
		    				else {
		    					ratio = 0.05f;    					
		    					// Stops near the sector's middle shifted by offsetRandom: result 3
		    					// with offset 2 gives target 90+15-2 = 103, so it stops between 98
		    					// and 108.
		    					if(Math.abs(currentRot - rollResult * 30 - 15 + offsetRandom) < 5) {
		    						ratio = 0;
		    						finishRoll(true);
		    					}
		    				}
		    				speed = ROLL_SPEED_DEFAULT * ratio;
		    			}
		    		}
    			}
    		}
    		// Integrates speed over the frame time, so the spin rate does not depend on frame
    		// rate.
    		totalAngle += speed * deltaTime;
    		board.setRotation(totalAngle);
    		// Position within the current 30-degree sector divided by 5 tilts the pointer 0 to 6
    		// degrees, ticking once per sector: 45 degrees gives 15, so 3.
    		float rollP = totalAngle - (int) (totalAngle/30) * 30;
    		rollT.setRotation(rollP/5);
    	}
    }
    
    //CCPOPUPLAYER
    public void setClosedBoxTarget() {
    }
    
    public void onBoxClosed() {
    }
    
    public void showPopup( CCNode parent )
    {
            setTag(ContextB1.TAG_LUCKY_CIRCLE_PANEL);
            setAnchorPoint( CGPoint.ccp(0.5f, 0.5f) );
            setPosition( CGPoint.ccp((ContextB1.getWidth() - getContentSize().width * ContextB1.hdPosition)/2 , 
            		(ContextB1.getHeight() - getContentSize().height * ContextB1.hdPosition)/2) );

            // Starts at scale 0 so the ease below grows it to full size.
            setScale( 0 );
            // Detaches the panel from any earlier parent before it is added again.
            removeFromParentAndCleanup(true);
    		// Removes any existing overlay first so only one dark layer stays under the panel.
    		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene , ContextB1.TAG_OVERLAY_LC, true);
    		CCColorLayer overLayer = CCColorLayer.node( ccColor4B.ccc4(0, 0, 0, 200), ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight()* ContextB1.hdScale);
    		// The overlay sits at z 98 and the panel at z 100, so the panel draws above its
    		// overlay.
    		ContextB1.mainCCScene.addChild(overLayer, 98, ContextB1.TAG_OVERLAY_LC);
    		
            ContextB1.mainCCScene.addChild(this,100);
            
            
        	BO1GSound.playSound(14);

            // Scale up over 0.2 seconds with an ease-in-out rate of 4.
            CCEaseAction ease = CCEaseInOut.action( CCScaleTo.action(0.2f, 1 ), 4 );
            CCIntervalAction action = CCSequence.actions( ease );
            

            // Cancels any running show or hide animation so this one alone sets the scale.
            stopAllActions();
            runAction( action );

    }

    /**
     * Ẩn popup
     */
    public void hidePopup()
    {
    	// The overlay goes at once, before the shrink animation runs.
    	NodeUtil.removeAllChildByTag(ContextB1.mainCCScene , ContextB1.TAG_OVERLAY_LC, true);
		setScale(1);
		
		CCEaseAction ease = CCEaseInOut.action( CCScaleTo.action(0.2f, 0 ), 4 );
                runAction(ease);
		// Detaching waits until the shrink finishes, through onHideFinished.
		CCCallFunc onCloseFinished = CCCallFunc.action( this, "onHideFinished" );
		 CCIntervalAction action = CCSequence.actions( ease, onCloseFinished);
		 // Only the sequence is left running, so the shrink is followed by onHideFinished.
		 stopAllActions();
		 runAction(action);
    }
	public void closeBoxClick(Object sender)
	{
		hidePopup();
		onBoxClosed();
	}
	public void onHideFinished()
	{
		onBoxClosed();
		// Detaches without cleanup, keeping the shared instance ready for the next showPopup.
		removeFromParentAndCleanup(false);
	}
    
    //end CCPOPUPLAYER
    
    public void onGetFreeTicket(int ticketCount) {
    	// The server's count replaces the local one, including the decrement roll made.
    	rollTicketCount = ticketCount;
    	labelTicket.setString(ticketCount + " Free");
    }
 
    public void onJoinLuckyCircle(int ticketCount) {
    	rollTicketCount = ticketCount;
    	labelTicket.setString(ticketCount + " Free");
    }
    
    public void onGetLuckyCircleResult(int ticketCount, int _rollResult) {
    	// A non-negative result lets timeHandle begin slowing once 3 seconds have passed.
    	rollResult = _rollResult;
    	rollTicketCount = ticketCount;
    	labelTicket.setString(ticketCount + " Free");
    }
    
    public void onMoveCoinFinish(Object sender, Object data) {
    	try {
    		// Hides the chip once its move ends.
    		chipPlayerTT.setVisible(false);
    	}
    	catch(Exception e) {
    		
    	}
    }
}//end class
