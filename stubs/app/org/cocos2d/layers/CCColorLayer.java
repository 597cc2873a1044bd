// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Only stores color and opacity; unlike cocos2d-android, which fills its rectangle with them,
 * nothing is drawn.
 */
public class CCColorLayer extends CCLayer implements CCRGBAProtocol
{
	private ccColor3B color;
	private int opacity;

	protected CCColorLayer(ccColor4B c, float w, float h)
	{
		color = ccColor3B.ccc3(c.r, c.g, c.b);
		opacity = c.a;
		setContentSize(w, h);
	}

	public static CCColorLayer node(ccColor4B c)
	{
		CGSize s = CCDirector.sharedDirector().winSize();
		return new CCColorLayer(c, s.width, s.height);
	}

	public static CCColorLayer node(ccColor4B c, float w, float h)
	{
		return new CCColorLayer(c, w, h);
	}

	@Override
	public void setColor(ccColor3B c)
	{
		color = ccColor3B.ccc3(c.r, c.g, c.b);
	}

	@Override
	public ccColor3B getColor()
	{
		return ccColor3B.ccc3(color.r, color.g, color.b);
	}

	@Override
	public void setOpacity(int o)
	{
		opacity = o;
	}

	@Override
	public int getOpacity()
	{
		return opacity;
	}
}
