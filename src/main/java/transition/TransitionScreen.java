package transition;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

/**
 * Puts a screen into the main scene as ContextB1.currentScreen, the only place where it
 * changes. The new screen enters from x = fromX (0: in place, at once) while the old one leaves
 * the other way. Then the old one is detached without cleanup (screens are reused), both
 * isBeingChangeScreen flags are cleared and the new screen is activated unless noneActive. A
 * transition still sliding when the next one starts is finished at once.
 */
public class TransitionScreen
{
	private static TransitionScreen running;

	protected final float duration;
	protected final BO1Screen screen;
	protected final boolean noneActive;
	private final float fromX;
	private BO1Screen oldScreen;
	private CCAction moveIn, moveOut;

	protected TransitionScreen(float _duration, BO1Screen _screen, boolean _noneActive, float _fromX)
	{
		duration = _duration;
		screen = _screen;
		noneActive = _noneActive;
		fromX = _fromX;
	}

	public void execute()
	{
		if (running != null)
		{
			running.screen.stopAction(running.moveIn);
			running.oldScreen.stopAction(running.moveOut);
			running.onFinished();
		}
		oldScreen = ContextB1.currentScreen;
		ContextB1.currentScreen = screen;
		running = this;
		screen.setPosition(CGPoint.ccp(fromX, 0));
		// A screen may still hang in the scene of an earlier start of the activity.
		if (screen.getParent() != ContextB1.mainCCScene)
		{
			screen.removeFromParentAndCleanup(false);
			ContextB1.mainCCScene.addChild(screen, ContextB1.Z_ORDER_DEFAULT);
		}
		if (fromX == 0 || oldScreen == null)
		{
			onFinished();
			return;
		}
		moveIn = screen.runAction(CCSequence.actions(CCMoveTo.action(duration, CGPoint.ccp(0, 0)), CCCallFunc.action(this, "onFinished")));
		moveOut = oldScreen.runAction(CCMoveTo.action(duration, CGPoint.ccp(-fromX, 0)));
	}

	public void onFinished()
	{
		if (running != this)
			return;
		running = null;
		screen.setPosition(CGPoint.ccp(0, 0));
		if (oldScreen != null && oldScreen != screen)
		{
			// A slide out that has a step left would go on when the screen comes back.
			if (moveOut != null)
				oldScreen.stopAction(moveOut);
			oldScreen.removeFromParentAndCleanup(false);
			oldScreen.isBeingChangeScreen = false;
		}
		screen.isBeingChangeScreen = false;
		// The title panel uses downloaded art, so it is built for the first screen that shows it.
		if (screen.isHasTitlePanel && ContextB1.titlePanel == null)
			ContextB1.getInstance().createTitlePanel(screen);
		if (noneActive)
			screen.updateTitlePanel();
		else
			screen.onActivate();
	}
}
