// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.types;

public class CGRect
{
	public CGPoint origin;
	public CGSize size;

	public CGRect()
	{
		this(0, 0, 0, 0);
	}

	public CGRect(float x, float y, float w, float h)
	{
		origin = new CGPoint(x, y);
		size = new CGSize(w, h);
	}

	public static CGRect make(float x, float y, float w, float h)
	{
		return new CGRect(x, y, w, h);
	}

	public static CGRect zero()
	{
		return new CGRect();
	}

	/** Edges included; a negative size spans the other way. */
	public static boolean containsPoint(CGRect r, CGPoint p)
	{
		float x0 = Math.min(r.origin.x, r.origin.x + r.size.width);
		float x1 = Math.max(r.origin.x, r.origin.x + r.size.width);
		float y0 = Math.min(r.origin.y, r.origin.y + r.size.height);
		float y1 = Math.max(r.origin.y, r.origin.y + r.size.height);
		return p.x >= x0 && p.x <= x1 && p.y >= y0 && p.y <= y1;
	}

	@Override
	public String toString()
	{
		return "(" + origin.x + ", " + origin.y + ", " + size.width + ", " + size.height + ")";
	}
}
