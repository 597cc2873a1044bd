// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.types;

public class CGSize
{
	public float width;
	public float height;

	public CGSize()
	{
	}

	public CGSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public static CGSize make(float width, float height)
	{
		return new CGSize(width, height);
	}

	public static CGSize zero()
	{
		return new CGSize();
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	@Override
	public String toString()
	{
		return "(" + width + " x " + height + ")";
	}
}
