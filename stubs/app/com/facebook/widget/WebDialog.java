// Stand-in for the Facebook SDK's com.facebook.widget.WebDialog, written from its callers.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Shows no dialog: show() posts success on the main thread at once, with a new request id and each
 * comma-separated "to" id, where the SDK lets the user pick recipients or cancel.
 */
public class WebDialog
{
	private static final AtomicLong NEXT_REQUEST_ID = new AtomicLong(System.currentTimeMillis());

	private final Bundle parameters;
	private final OnCompleteListener listener;

	private WebDialog(Bundle parameters, OnCompleteListener listener)
	{
		this.parameters = parameters;
		this.listener = listener;
	}

	// Nothing is shown: the request completes at once, addressed to the "to" ids the caller passed.
	public void show()
	{
		if (listener == null)
		{
			return;
		}
		final Bundle values = new Bundle();
		values.putString("request", String.valueOf(NEXT_REQUEST_ID.incrementAndGet()));
		String to = parameters.getString("to");
		if (to != null && !to.isEmpty())
		{
			String[] ids = to.split(",");
			for (int i = 0; i < ids.length; i++)
			{
				values.putString("to[" + i + "]", ids[i]);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onComplete(values, null);
			}
		});
	}

	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder
	{
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters)
		{
			this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener)
		{
			this.listener = listener;
			return this;
		}

		public WebDialog build()
		{
			return new WebDialog(parameters, listener);
		}
	}
}
