package com.localytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Localytics analytics session. There is no analytics server here: each call is
 * only written to the log under the tag LocalyticsSession.
 */
public class LocalyticsSession {
	private static final String TAG = "LocalyticsSession";

	public LocalyticsSession(Context context, String appKey) {
		Log.i(TAG, "session for " + appKey);
	}

	public void open() {
		Log.i(TAG, "open");
	}

	public void close() {
		Log.i(TAG, "close");
	}

	public void upload() {
		Log.i(TAG, "upload");
	}

	public void tagEvent(String event) {
		Log.i(TAG, "tagEvent " + event);
	}
}
