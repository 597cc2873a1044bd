// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation
{
	private final String name;
	private final List<CCSpriteFrame> frames;

	protected CCAnimation(String name, List<CCSpriteFrame> frames)
	{
		this.name = name;
		this.frames = new ArrayList<CCSpriteFrame>(frames);
	}

	public static CCAnimation animation(String name, ArrayList<CCSpriteFrame> frames)
	{
		return new CCAnimation(name, frames);
	}

	public String name()
	{
		return name;
	}

	public List<CCSpriteFrame> frames()
	{
		return frames;
	}
}
