// Stand-in for the cocos2d-android engine class, written from its callers.
// Shows a rectangle of a texture (the whole image by default); its content size is the rect size.
// Anchor (0.5, 0.5). The image name for dumps: getTexture().getName().
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import android.graphics.Bitmap;

public class CCSprite extends CCNode implements CCRGBAProtocol
{
	private CCTexture2D texture;
	private CGRect rect = CGRect.zero();
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
	private int opacity = 255;

	public CCSprite()
	{
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCSprite(String file)
	{
		this(CCTexture2D.textureNamed(file));
	}

	public CCSprite(CCTexture2D tex)
	{
		this(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()));
	}

	public CCSprite(CCTexture2D tex, CGRect r)
	{
		this();
		texture = tex;
		setTextureRect(r);
	}

	public static CCSprite sprite(String file)
	{
		return new CCSprite(file);
	}

	public static CCSprite sprite(CCTexture2D tex)
	{
		return new CCSprite(tex);
	}

	public static CCSprite sprite(CCTexture2D tex, CGRect r)
	{
		return new CCSprite(tex, r);
	}

	/** key may be null; a non-null key caches the texture under that name. */
	public static CCSprite sprite(Bitmap bitmap, String key)
	{
		return new CCSprite(new CCTexture2D(bitmap, key));
	}

	public static CCSprite sprite(CCSpriteFrame frame)
	{
		return new CCSprite(frame.getTexture(), frame.getRect());
	}

	public CCTexture2D getTexture()
	{
		return texture;
	}

	public CGRect getTextureRect()
	{
		return CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
	}

	/** Shows this part of the texture; the content size becomes the rect size. */
	public void setTextureRect(CGRect r)
	{
		rect = CGRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height);
		setContentSize(r.size.width, r.size.height);
	}

	public void setDisplayFrame(CCSpriteFrame frame)
	{
		texture = frame.getTexture();
		setTextureRect(frame.getRect());
	}

	/** The texture and rect shown now, as a frame. */
	public CCSpriteFrame displayedFrame()
	{
		return CCSpriteFrame.frame(texture, rect, CGPoint.zero());
	}

	/** Tint; white is neutral. */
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
