// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.actions.instant;

public class CCHide extends CCInstantAction
{
	public static CCHide action()
	{
		return new CCHide();
	}

	@Override
	public void update(float t)
	{
		if (target != null)
		{
			target.setVisible(false);
		}
	}
}
