package utils;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class GraphicUtil
{
	/** Places node at a point given in texture pixels (scaled to scene units by hdPosition). */
	public static void setPos(CCNode node, CGPoint pixels)
	{
		node.setPosition(ContextB1.convertToSDCoor(pixels));
	}

	/** A touch point (MotionEvent.getX/getY) in scene coordinates: GL orientation, scene units. */
	public static CGPoint convertToRealCoor(float x, float y)
	{
		return ContextB1.convertToSDCoor(CCDirector.sharedDirector().convertToGL(CGPoint.make(x, y)));
	}
}
