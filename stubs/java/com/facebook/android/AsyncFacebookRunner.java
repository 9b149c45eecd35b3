/*
 * Stand-in for Facebook's old Android SDK: runs the Facebook stand-in's requests on a thread of
 * their own and hands the answers to a listener.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class AsyncFacebookRunner {

	public interface RequestListener {
		public void onComplete(String response, Object state);
		public void onIOException(IOException e, Object state);
	}

	private final Facebook mFacebook;

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}

	public void request(final String graphPath, final Bundle parameters, final RequestListener listener) {
		new Thread() {
			public void run() {
				try {
					listener.onComplete(mFacebook.request(graphPath, parameters), null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				}
			}
		}.start();
	}

	public void logout(final Context context, final RequestListener listener) {
		new Thread() {
			public void run() {
				listener.onComplete(mFacebook.logout(context), null);
			}
		}.start();
	}
}
