/*
 * Stand-in for the old Facebook SDK sample's SessionEvents: tells the registered listeners how a
 * login ended.
 */
package com.facebook.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionEvents {

	private static final List<AuthListener> sAuthListeners = new CopyOnWriteArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		sAuthListeners.add(listener);
	}

	public static void removeAuthListener(AuthListener listener) {
		sAuthListeners.remove(listener);
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : sAuthListeners) listener.onAuthSucceed();
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : sAuthListeners) listener.onAuthFail(error);
	}

	public interface AuthListener {
		public void onAuthSucceed();
		public void onAuthFail(String error);
	}

	/**
	 * Nothing here registers or calls a LogoutListener, unlike the SDK sample, which also sends
	 * logout events.
	 */
	public interface LogoutListener {
		public void onLogoutBegin();
		public void onLogoutFinish();
	}
}
