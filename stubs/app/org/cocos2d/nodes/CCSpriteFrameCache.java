// Stand-in for the cocos2d-android engine class, written from its callers.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

public class CCSpriteFrameCache
{
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();

	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache()
	{
		return shared;
	}

	public synchronized void addSpriteFrame(CCSpriteFrame frame, String name)
	{
		frames.put(name, frame);
	}

	/** null if no frame has that name. */
	public synchronized CCSpriteFrame getSpriteFrame(String name)
	{
		return frames.get(name);
	}
}
