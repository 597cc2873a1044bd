// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.instant;

public class CCShow extends CCInstantAction
{
	public static CCShow action()
	{
		return new CCShow();
	}

	@Override
	public void update(float t)
	{
		if (target != null)
		{
			target.setVisible(true);
		}
	}
}
