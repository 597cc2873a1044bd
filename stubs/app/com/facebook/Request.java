// Stand-in for the Facebook SDK's com.facebook.Request, written from its callers.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request
{
	private static final String ME = "me";

	private final Session session;
	private final String graphPath;
	private final Callback callback;
	private final GraphUserCallback userCallback;

	/**
	 * Unlike the SDK, parameters and httpMethod are ignored and never sent.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
	{
		this(session, graphPath, callback, null);
	}

	private Request(Session session, String graphPath, Callback callback, GraphUserCallback userCallback)
	{
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
		this.userCallback = userCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback)
	{
		return new Request(session, ME, null, callback);
	}

	public RequestAsyncTask executeAsync()
	{
		return new RequestAsyncTask(this).execute();
	}

	// Runs on the main thread; answers locally: no friends, no feed, one test user.
	void complete()
	{
		if (session == null || !session.isOpened())
		{
			Response failed = new Response(null, new FacebookRequestError("session is not open"));
			if (userCallback != null)
			{
				userCallback.onCompleted(null, failed);
			}
			else if (callback != null)
			{
				callback.onCompleted(failed);
			}
			return;
		}
		Map<String, Object> properties = new HashMap<String, Object>();
		if (userCallback != null)
		{
			// The user id comes from the token's hash, so one token always gives one id. The SDK
			// returns the real account's id.
			properties.put("id", "100" + Math.abs(session.getAccessToken().hashCode()));
			LocalGraphObject user = new LocalGraphObject(properties);
			userCallback.onCompleted(user, new Response(user, null));
		}
		else if (callback != null)
		{
			properties.put("data", new JSONArray());
			callback.onCompleted(new Response(new LocalGraphObject(properties), null));
		}
	}

	public interface Callback
	{
		void onCompleted(Response response);
	}

	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}

	private static class LocalGraphObject implements GraphUser
	{
		private final JSONObject json;

		LocalGraphObject(Map<String, Object> properties)
		{
			json = new JSONObject(properties);
		}

		@Override
		public Object getProperty(String name)
		{
			return json.opt(name);
		}

		@Override
		public String getId()
		{
			return json.optString("id", null);
		}

		@Override
		public String toString()
		{
			return json.toString();
		}
	}
}
