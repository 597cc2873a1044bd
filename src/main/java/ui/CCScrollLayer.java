package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Pages side by side, one screen width (less widthOffset) apart. A horizontal drag moves them and
 * on release they snap to the nearest page, or the next/previous one after a drag of an eighth of
 * a page. The delegate hears when a drag starts and when a different page has been reached.
 * Touches: targeted at PRIORITY_SCROLLVIEW_CONTAINER, not swallowing, so the screen still gets taps.
 */
public class CCScrollLayer extends CCLayer {
	public CCScrollLayerDelegate delegate;
	/** Whether to show page dots; no indicator is drawn, so the flag has no effect. */
	public boolean showPagesIndicator = true;

	Vector<CCLayer> layers;
	final float pageWidth;
	int currentScreen, prevScreen;
	private float startX, startPosX;
	private boolean tracking, sliding;

	public CCScrollLayer(Vector<CCLayer> _layers, int widthOffset) {
		isTouchEnabled_ = true;
		layers = _layers;
		pageWidth = ContextB1.getWidth() - widthOffset;
		for (int i = 0; i < layers.size(); i++) {
			CCLayer page = layers.get(i);
			page.setPosition(CGPoint.ccp(i * pageWidth, 0));
			addChild(page);
		}
	}

	public int totalScreens() {
		return layers.size();
	}

	/** Jumps to page without animation and without telling the delegate. */
	public void selectPage(int page) {
		stopAllActions();
		setPosition(CGPoint.ccp(-page * pageWidth, getPosition().y));
		currentScreen = prevScreen = page;
	}

	void moveToPage(int page) {
		currentScreen = page;
		stopAllActions();
		runAction(CCSequence.actions(CCEaseInOut.action(CCMoveTo.action(0.3f, CGPoint.ccp(-page * pageWidth, getPosition().y)), 2),
				CCCallFunc.action(this, "moveToPageEnded")));
	}

	public void moveToPageEnded() {
		int prev = prevScreen;
		prevScreen = currentScreen;
		if (prev != currentScreen && delegate != null) {
			delegate.scrollLayer(this, currentScreen);
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, ContextB1.PRIORITY_SCROLLVIEW_CONTAINER, false);
	}

	private static float touchX(MotionEvent event) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())).x;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		tracking = CControl.isShown(this) && !CControl.isBlocked(this);
		if (tracking) {
			startX = touchX(event);
			startPosX = getPosition().x;
			sliding = false;
		}
		return tracking;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!tracking) {
			return false;
		}
		float dx = touchX(event) - startX;
		if (!sliding && Math.abs(dx) > ContextB1.radiusTouchMove) {
			sliding = true;
			stopAllActions();
			if (delegate != null) {
				delegate.scrollLayerScrollingStarted(this);
			}
		}
		if (sliding) {
			setPosition(CGPoint.ccp(startPosX + dx, getPosition().y));
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (tracking && sliding) {
			float dx = touchX(event) - startX;
			int page = currentScreen;
			if (dx < -pageWidth / 8 && page < layers.size() - 1) {
				page++;
			} else if (dx > pageWidth / 8 && page > 0) {
				page--;
			}
			moveToPage(page);
		}
		tracking = false;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (tracking && sliding) {
			moveToPage(currentScreen);
		}
		tracking = false;
		return true;
	}
}
