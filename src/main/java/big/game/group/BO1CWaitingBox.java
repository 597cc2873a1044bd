package big.game.group;

import android.view.MotionEvent;

import big.mobi.bigone.network.BO1MessageReader;
import big.mobi.bigone.network.BO1RequestBuilder;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * The modal "please wait" box shown while a request runs, and the trigger of that request:
 * ContextB1.c_request sets it up and onActivate shows it and sends request type with the data,
 * connecting first when there is no connection. Type 0 only shows the box. A tap cancels it when
 * the request allows that. Open longer than REQUEST_TIMEOUT_ITV, it times out
 * (BO1MessageReader.onRequestTimeOut).
 */
public class BO1CWaitingBox extends CCLayer
{
	/** Offered touches before every control and menu, and swallows them all. */
	public static final int TOUCH_PRIORITY = -3;

	private static BO1CWaitingBox inStance = null;

	private int requestType;
	private boolean canCancel;
	/** The screen that made the request (may be null), for the reply. */
	private BO1Screen owner;
	private Object[] data;
	private String strUploadedPercent;
	private final CCLabel label;

	public static BO1CWaitingBox getInstance()
	{
		if (inStance == null)
			inStance = new BO1CWaitingBox();
		return inStance;
	}

	private BO1CWaitingBox()
	{
		isTouchEnabled_ = true;
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130), ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale));
		label = CCLabel.makeLabel("", "Arial-BoldMT", 15);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		label.setPosition(CGPoint.ccp(ContextB1.getWidth() / 2, ContextB1.getHeight() / 2));
		addChild(label);
	}

	/** type 0 shows the box without sending anything. The data of an earlier request is dropped. */
	public void setInfo(int type, boolean _canCancel)
	{
		requestType = type;
		canCancel = _canCancel;
		data = null;
	}

	public void setOwner(BO1Screen _owner)
	{
		owner = _owner;
	}

	public BO1Screen getOwner()
	{
		return owner;
	}

	public void setData(Object[] _data)
	{
		data = _data;
	}

	/**
	 * Text shown during an upload until the box closes; its %d is the uploaded percent (0 until
	 * the network layer reports progress). It is set just before the upload's c_request.
	 */
	public void setStrUploadedPercent(String fmt)
	{
		strUploadedPercent = fmt;
	}

	public void onActivate()
	{
		label.setString(strUploadedPercent != null ? String.format(strUploadedPercent, 0) : "Vui lòng đợi...");
		if (getParent() == null)
			ContextB1.mainCCScene.addChild(this, ContextB1.Z_ORDER_WAITING_BOX, ContextB1.TAG_WAITING_BOX);
		ContextB1.requestTimeOutTick = ContextB1.REQUEST_TIMEOUT_ITV;
		schedule("countRequestTimeOut");
		if (requestType == 0)
			return;
		if (ContextB1.gameCmd == null)
			ContextB1.gameCmd = new BO1GameCmd();
		ContextB1.gameCmd.send(BO1RequestBuilder.build(requestType, data));
		BO1MessageReader.requestSent(requestType);
	}

	public void countRequestTimeOut(float dt)
	{
		ContextB1.requestTimeOutTick -= (int) (dt * 1000);
		if (ContextB1.requestTimeOutTick < 0)
		{
			closeWaitingBox();
			BO1MessageReader.onRequestTimeOut();
		}
	}

	public void closeWaitingBox()
	{
		ContextB1.isDisplayLoading = false;
		strUploadedPercent = null;
		unschedule("countRequestTimeOut");
		removeFromParentAndCleanup(false);
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, TOUCH_PRIORITY, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		return true;
	}

	/** A cancelled request's reply no longer counts as awaited. */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (canCancel)
		{
			BO1MessageReader.dropWaitingRequest();
			closeWaitingBox();
		}
		return true;
	}
}
