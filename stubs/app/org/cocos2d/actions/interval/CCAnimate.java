// Stand-in for the cocos2d-android engine class, written from its callers.
// Shows the animation's frames evenly over the duration on a CCSprite target.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Frames are spread evenly over the given duration. A target that is not a CCSprite is passed over
 * here, where the engine casts it to CCSprite.
 */
public class CCAnimate extends CCIntervalAction
{
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame originalFrame;
	private int shown;

	protected CCAnimate(float d, CCAnimation anim, boolean restore)
	{
		super(d);
		animation = anim;
		restoreOriginalFrame = restore;
	}

	public static CCAnimate action(float d, CCAnimation anim, boolean restoreOriginalFrame)
	{
		return new CCAnimate(d, anim, restoreOriginalFrame);
	}

	public CCAnimation getAnimation()
	{
		return animation;
	}

	@Override
	public void startWithTarget(CCNode node)
	{
		super.startWithTarget(node);
		shown = -1;
		if (originalFrame == null && node instanceof CCSprite)
		{
			originalFrame = ((CCSprite) node).displayedFrame();
		}
	}

	@Override
	public void update(float t)
	{
		List<CCSpriteFrame> frames = animation.frames();
		if (!(target instanceof CCSprite) || frames.isEmpty())
		{
			return;
		}
		int i = Math.min(frames.size() - 1, (int) (t * frames.size()));
		if (i != shown)
		{
			shown = i;
			((CCSprite) target).setDisplayFrame(frames.get(i));
		}
	}

	@Override
	public void stop()
	{
		if (restoreOriginalFrame && originalFrame != null && target instanceof CCSprite)
		{
			((CCSprite) target).setDisplayFrame(originalFrame);
		}
		originalFrame = null;
		super.stop();
	}
}
