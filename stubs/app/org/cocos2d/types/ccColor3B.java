// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.types;

public class ccColor3B
{
	public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);

	public int r;
	public int g;
	public int b;

	public ccColor3B(int r, int g, int b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public static ccColor3B ccc3(int r, int g, int b)
	{
		return new ccColor3B(r, g, b);
	}

	@Override
	public String toString()
	{
		return "ccc3(" + r + ", " + g + ", " + b + ")";
	}
}
