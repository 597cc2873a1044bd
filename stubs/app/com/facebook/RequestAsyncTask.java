// Stand-in for the Facebook SDK's com.facebook.RequestAsyncTask, written from its callers.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask
{
	private final Request[] requests;

	public RequestAsyncTask(Request... requests)
	{
		this.requests = requests.clone();
	}

	/**
	 * Unlike the SDK's AsyncTask, nothing runs off the main thread.
	 */
	public RequestAsyncTask execute(Void... params)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				for (Request request : requests)
				{
					request.complete();
				}
			}
		});
		return this;
	}
}
