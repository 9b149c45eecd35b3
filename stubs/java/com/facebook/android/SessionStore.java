/*
 * Stand-in for the old Facebook SDK sample's SessionStore: keeps the session in the app's
 * preferences.
 */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	public static boolean save(Facebook session, Context context) {
		return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
				.putString(TOKEN, session.getAccessToken())
				.putLong(EXPIRES, session.getAccessExpires())
				.commit();
	}

	public static boolean restore(Facebook session, Context context) {
		SharedPreferences saved = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		session.setAccessToken(saved.getString(TOKEN, null));
		session.setAccessExpires(saved.getLong(EXPIRES, 0));
		return session.isSessionValid();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
