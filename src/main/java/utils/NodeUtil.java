package utils;

import org.cocos2d.nodes.CCNode;

public class NodeUtil
{
	/** Removes every child of parent with the tag (CCNode.removeChildByTag removes one). */
	public static void removeAllChildByTag(CCNode parent, int tag, boolean cleanup)
	{
		for (CCNode child = parent.getChildByTag(tag); child != null; child = parent.getChildByTag(tag))
			parent.removeChild(child, cleanup);
	}
}
