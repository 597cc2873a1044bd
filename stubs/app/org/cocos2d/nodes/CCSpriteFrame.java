// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame
{
	private final CCTexture2D texture;
	private final CGRect rect;
	private final CGPoint offset;

	protected CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset)
	{
		this.texture = texture;
		this.rect = CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
		this.offset = CGPoint.make(offset.x, offset.y);
	}

	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset)
	{
		return new CCSpriteFrame(texture, rect, offset);
	}

	public CCTexture2D getTexture()
	{
		return texture;
	}

	public CGRect getRect()
	{
		return CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
	}

	public CGPoint getOffset()
	{
		return CGPoint.make(offset.x, offset.y);
	}
}
