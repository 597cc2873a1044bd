// Part of the stand-in for the cocos2d-android engine, written from its callers:
// finds and calls the public methods named by selectors (schedule, CCCallFunc, menu items).
package org.cocos2d.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CCSelector
{
	private CCSelector()
	{
	}

	/** The public method name(params) of target's class; IllegalArgumentException when there is none. */
	public static Method find(Object target, String name, Class<?>... params)
	{
		Method m;
		try
		{
			m = target.getClass().getMethod(name, params);
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException("no public method " + name + " on " + target.getClass().getName(), e);
		}
		try
		{
			m.setAccessible(true); // the declaring class itself may be non-public
		}
		catch (RuntimeException ignored)
		{
		}
		return m;
	}

	/** Calls the method and rethrows what it threw. */
	public static void invoke(Method m, Object target, Object... args)
	{
		try
		{
			m.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
			{
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error)
			{
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
