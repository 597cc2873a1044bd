package game_base;

import big.game.group.ContextB1;
import big.game.group.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * Chip animations: a resting chip with its amount, and chips flying from one point to another.
 * When the last flying chip lands, the finish callback gets (this, amount).
 */
public class BO1ChipPlayer extends CCNode {
	private CCSprite virtualChip;
	private CCLabel virtualLabel;

	private Object target;
	private Method finishMethod;
	private boolean callbackEnabled;

	private int flyingCount;
	private int movingAmount;
	private boolean removeOnFinish;

	/**
	 * Shows one chip for amount at pos, with the amount under it (nothing written for 0).
	 */
	public void renderVitualChip(int amount, CGPoint pos) {
		if (virtualChip != null) {
			virtualChip.removeFromParentAndCleanup(true);
		}
		virtualChip = BO1ChipFactory.getInst().createChip(amount);
		virtualChip.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		virtualChip.setPosition(pos);
		addChild(virtualChip);
		virtualLabel = CCLabel.makeLabel(amount > 0 ? Utils.getDisplayAmount(amount, '.') : "", "Arial-BoldMT", 12);
		virtualLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		virtualLabel.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		virtualLabel.setPosition(CGPoint.ccp(virtualChip.getContentSize().width * ContextB1.hdPosition / 2, 0));
		virtualChip.addChild(virtualLabel);
	}

	/**
	 * selector is a public method (Object sender, Object data) of target; enabled false mutes it.
	 */
	public void setOnMoveFinishCallback(Object _target, String selector, boolean enabled) {
		target = _target;
		callbackEnabled = enabled;
		finishMethod = null;
		if (_target == null || selector == null) {
			return;
		}
		try {
			finishMethod = _target.getClass().getMethod(selector, Object.class, Object.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flies chipCount chips of amount from 'from' to 'to' at speed points per second, 0.1 s apart.
	 * With removeChips the chips disappear on landing; otherwise they stay at 'to'.
	 */
	public void moveChip(int amount, CGPoint from, CGPoint to, float speed, int chipCount, boolean removeChips) {
		movingAmount = amount;
		removeOnFinish = removeChips;
		flyingCount = chipCount;
		float dx = to.x - from.x;
		float dy = to.y - from.y;
		float duration = (float) Math.sqrt(dx * dx + dy * dy) / speed;
		for (int i = 0; i < flyingCount; i++) {
			CCSprite chip = BO1ChipFactory.getInst().createChip(amount);
			chip.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			chip.setPosition(from);
			addChild(chip, 1);
			chip.runAction(CCSequence.actions(CCDelayTime.action(i * 0.1f), CCMoveTo.action(duration, to),
					CCCallFuncN.action(this, "onChipLanded")));
		}
	}

	public void onChipLanded(Object sender) {
		if (removeOnFinish) {
			((CCNode) sender).removeFromParentAndCleanup(true);
		}
		flyingCount--;
		if (flyingCount == 0 && callbackEnabled && finishMethod != null) {
			try {
				finishMethod.invoke(target, this, movingAmount);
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
}
