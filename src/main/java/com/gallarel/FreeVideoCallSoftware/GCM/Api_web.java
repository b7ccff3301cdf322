package com.gallarel.FreeVideoCallSoftware.GCM;

import android.os.Looper;
import android.os.MessageQueue;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/** Calls to the app server at the system property "base_url", else GCM_Config.BASE_URL. */
public class Api_web {
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Call on a thread with a Looper, since Looper.myQueue() needs one.
	 */
	public static void get(String url, RequestParams params,
			final AsyncHttpResponseHandler responseHandler) {
		final RequestHandle handle = client.get(
				System.getProperty("base_url", GCM_Config.BASE_URL) + url,
				params, responseHandler);
		/** async-http holds the handler only weakly: this holds it until its answer is handled. */
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				// Returning true keeps this handler on the queue, so the response handler stays
				// held; at the first idle after the request finishes it returns false and is
				// removed.
				return responseHandler != null && !handle.isFinished();
			}
		});
	}
}
