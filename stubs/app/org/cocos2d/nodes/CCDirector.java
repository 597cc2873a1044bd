// Stand-in for the cocos2d-android engine class, written from its callers.
// Holds the running scene and drives it from a frame loop on the main looper: each frame ticks
// CCScheduler (actions, then timers) with the SystemClock.uptimeMillis delta and visits the scene.
// The design size is 480x320; touches arrive in the same units with the origin at the top left.
package org.cocos2d.nodes;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class CCDirector
{
	public static final float WIN_WIDTH = 480;
	public static final float WIN_HEIGHT = 320;
	private static final long FRAME_MS = 16;

	private static CCDirector shared;

	/** No GL context here: every call does nothing and returns 0, false or null. */
	public GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			new InvocationHandler()
			{
				@Override
				public Object invoke(Object proxy, Method m, Object[] args)
				{
					if (m.getDeclaringClass() == Object.class)
					{
						return m.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
								: m.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy)) : "GL10 stand-in";
					}
					Class<?> r = m.getReturnType();
					return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
				}
			});

	private Context context;
	private CCNode runningScene;
	private boolean paused;
	private Handler handler;
	private long lastFrame;
	private final Runnable frame = new Runnable()
	{
		@Override
		public void run()
		{
			if (handler == null)
			{
				return;
			}
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			handler.postDelayed(this, FRAME_MS);
			if (!paused)
			{
				drawScene(dt);
			}
		}
	};

	public static synchronized CCDirector sharedDirector()
	{
		if (shared == null)
		{
			shared = new CCDirector();
		}
		return shared;
	}

	/** The Android context (the host activity) used to open assets and fonts. */
	public void setContext(Context ctx)
	{
		context = ctx;
	}

	public Context getContext()
	{
		return context;
	}

	public CGSize winSize()
	{
		return CGSize.make(WIN_WIDTH, WIN_HEIGHT);
	}

	/** Touch point (origin top left, y down) to GL point (origin bottom left, y up). */
	public CGPoint convertToGL(CGPoint uiPoint)
	{
		return CGPoint.make(uiPoint.x, WIN_HEIGHT - uiPoint.y);
	}

	public CCNode getRunningScene()
	{
		return runningScene;
	}

	/** Makes scene the running root and starts the frame loop. */
	public void runWithScene(CCNode scene)
	{
		replaceScene(scene);
	}

	/** The previous root gets onExit and cleanup; the new one onEnter and onEnterTransitionDidFinish. */
	public void replaceScene(CCNode scene)
	{
		CCNode old = runningScene;
		runningScene = scene;
		if (old != null)
		{
			old.onExit();
			old.cleanup();
		}
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
		startLoop();
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public boolean isPaused()
	{
		return paused;
	}

	/** One frame: ticks the scheduler (which advances the actions first) and visits the running scene. */
	public void drawScene(float dt)
	{
		CCScheduler.sharedScheduler().tick(dt);
		if (runningScene != null)
		{
			runningScene.visit(gl);
		}
	}

	/** Stops the frame loop, exits and cleans the scene, and drops all timers, actions and touch delegates. */
	public void end()
	{
		if (handler != null)
		{
			handler.removeCallbacks(frame);
			handler = null;
		}
		CCNode old = runningScene;
		runningScene = null;
		if (old != null)
		{
			old.onExit();
			old.cleanup();
		}
		CCScheduler.sharedScheduler().unscheduleAll();
		CCActionManager.sharedManager().removeAllActions();
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		paused = false;
	}

	private void startLoop()
	{
		if (handler != null)
		{
			return;
		}
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}
}
