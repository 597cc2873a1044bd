// Stand-in for the Facebook SDK's com.facebook.Session, written from its callers.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens at once with a fixed local token, with no login UI or network, and grants every permission
 * asked for; allowLoginUI, the Context and the application id are ignored, where the Facebook SDK
 * logs the user in and asks before granting.
 */
public class Session
{
	private static final String LOCAL_TOKEN = "local-test-token";
	private static volatile Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();
	private StatusCallback callback;

	public Session(Context context)
	{
	}

	public static Session getActiveSession()
	{
		return activeSession;
	}

	public static void setActiveSession(Session session)
	{
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(LOCAL_TOKEN, null, callback);
		return session;
	}

	public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken,
			StatusCallback callback)
	{
		Session session = new Session(context);
		setActiveSession(session);
		session.open(accessToken.token, accessToken.permissions, callback);
		return session;
	}

	public void openForRead(OpenRequest request)
	{
		if (state != SessionState.CREATED)
		{
			throw new IllegalStateException("Session is " + state + ", not CREATED");
		}
		open(LOCAL_TOKEN, request.permissions, request.callback);
	}

	private void open(String token, List<String> requested, StatusCallback statusCallback)
	{
		accessToken = token;
		if (requested != null)
		{
			permissions.addAll(requested);
		}
		callback = statusCallback;
		state = SessionState.OPENED;
		notifyCallback(SessionState.OPENED);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request)
	{
		if (!isOpened())
		{
			throw new IllegalStateException("Session is " + state + ", not open");
		}
		for (String permission : request.permissions)
		{
			if (!permissions.contains(permission))
			{
				permissions.add(permission);
			}
		}
		state = SessionState.OPENED_TOKEN_UPDATED;
		notifyCallback(SessionState.OPENED_TOKEN_UPDATED);
	}

	private void notifyCallback(final SessionState newState)
	{
		final StatusCallback target = callback;
		if (target == null)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				target.call(Session.this, newState, null);
			}
		});
	}

	public void close()
	{
		// The SDK's close also reports the CLOSED state to the status callback; this stub calls no
		// callback here.
		state = SessionState.CLOSED;
		accessToken = null;
	}

	public void closeAndClearTokenInformation()
	{
		close();
		permissions.clear();
	}

	public boolean isOpened()
	{
		return state.isOpened();
	}

	public boolean isClosed()
	{
		return state.isClosed();
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public List<String> getPermissions()
	{
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder
	{
		private final Context context;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setApplicationId(String applicationId)
		{
			// the local session does not depend on the application id
			return this;
		}

		public Session build()
		{
			return new Session(context);
		}
	}

	public static class OpenRequest
	{
		private List<String> permissions;
		private StatusCallback callback;

		public OpenRequest(Activity activity)
		{
		}

		public OpenRequest setPermissions(List<String> permissions)
		{
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback)
		{
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest
	{
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions)
		{
			this.permissions = new ArrayList<String>(permissions);
		}
	}
}
