// Stand-in for the cocos2d-android engine class, written from its callers.
// Opacity 0 to 255 on a CCRGBAProtocol target; other nodes are left as they are.
package org.cocos2d.actions.interval;

import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeIn extends CCIntervalAction
{
	protected CCFadeIn(float d)
	{
		super(d);
	}

	public static CCFadeIn action(float d)
	{
		return new CCFadeIn(d);
	}

	@Override
	public void update(float t)
	{
		if (target instanceof CCRGBAProtocol)
		{
			((CCRGBAProtocol) target).setOpacity(Math.round(255 * t));
		}
	}
}
