// Stand-in for the cocos2d-android engine class, written from its callers.
// Opens image and data files by name: the external loader first, then the app's assets
// (through the context given to CCDirector.setContext).
package org.cocos2d.utils;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

import android.content.Context;

public class ContentHelper
{
	/** Loader for files the app keeps outside its assets (e.g. downloaded at run time). */
	public interface StreamProvider
	{
		InputStream openStream(String path) throws IOException;
	}

	private static final ContentHelper shared = new ContentHelper();

	private StreamProvider externalLoader;

	public static ContentHelper sharedHelper()
	{
		return shared;
	}

	public void setExternalLoader(StreamProvider loader)
	{
		externalLoader = loader;
	}

	public StreamProvider getExternalLoader()
	{
		return externalLoader;
	}

	/** The stream for name, or null when neither the external loader nor the assets have it. */
	public InputStream openStream(String name)
	{
		if (name == null)
		{
			return null;
		}
		StreamProvider loader = externalLoader;
		if (loader != null)
		{
			try
			{
				InputStream in = loader.openStream(name);
				if (in != null)
				{
					return in;
				}
			}
			catch (IOException e)
			{
				// fall back to the assets
			}
		}
		Context context = CCDirector.sharedDirector().getContext();
		if (context != null)
		{
			try
			{
				return context.getAssets().open(name);
			}
			catch (IOException e)
			{
				// not there either
			}
		}
		return null;
	}
}
