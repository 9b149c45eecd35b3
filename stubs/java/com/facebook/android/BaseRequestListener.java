/*
 * Stand-in for the old Facebook SDK sample's BaseRequestListener: logs a failed request.
 */
package com.facebook.android;

import android.util.Log;

import java.io.IOException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onIOException(IOException e, Object state) {
		Log.e("Facebook", "Request failed: " + e.getMessage());
	}
}
