// Stand-in for the cocos2d-android engine class, written from its callers.
// Opacity 255 to 0 on a CCRGBAProtocol target; other nodes are left as they are.
package org.cocos2d.actions.interval;

import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeOut extends CCIntervalAction
{
	protected CCFadeOut(float d)
	{
		super(d);
	}

	public static CCFadeOut action(float d)
	{
		return new CCFadeOut(d);
	}

	@Override
	public void update(float t)
	{
		if (target instanceof CCRGBAProtocol)
		{
			((CCRGBAProtocol) target).setOpacity(Math.round(255 * (1 - t)));
		}
	}
}
