// Stand-in for the cocos2d-android engine class, written from its callers.
// Scene root: screen-sized, placed by its bottom-left corner.
package org.cocos2d.nodes;

public class CCScene extends CCNode
{
	public CCScene()
	{
		setIsRelativeAnchorPoint(false);
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCScene node()
	{
		return new CCScene();
	}
}
