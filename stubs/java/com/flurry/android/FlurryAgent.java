/*
 * Stand-in for Flurry's analytics agent: nothing is sent anywhere; each call is logged under the
 * tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session started: " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session ended");
	}

	public static void onEvent(String event) {
		Log.d(TAG, "event: " + event);
	}

	public static void onPageView() {
		Log.d(TAG, "page view");
	}
}
