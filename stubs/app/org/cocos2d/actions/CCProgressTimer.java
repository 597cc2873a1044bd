// Stand-in for the cocos2d-android engine class, written from its callers.
// A progress bar over an image: sized to the image, anchor (0.5, 0.5), percentage 0..100.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCProgressTimer extends CCNode
{
	private final CCSprite sprite;
	private int type;
	private float percentage;

	protected CCProgressTimer(CCSprite sprite)
	{
		this.sprite = sprite;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(sprite.getContentSize());
	}

	public static CCProgressTimer progress(String file)
	{
		return new CCProgressTimer(CCSprite.sprite(file));
	}

	public CCSprite getSprite()
	{
		return sprite;
	}

	/** 2 is the left-to-right bar the project uses. */
	public void setType(int t)
	{
		type = t;
	}

	public int getType()
	{
		return type;
	}

	public void setPercentage(float p)
	{
		percentage = Math.max(0, Math.min(100, p));
	}

	public float getPercentage()
	{
		return percentage;
	}
}
