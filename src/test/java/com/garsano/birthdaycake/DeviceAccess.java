package com.garsano.birthdaycake;

import org.junit.rules.TestRule;

import java.io.IOException;

/** Device's helpers for the tests in other packages. */
public final class DeviceAccess {

	public static TestRule audio() {
		return Device.audio();
	}

	public static void idle() {
		Device.idle();
	}

	public static void facebookFriends(String json) throws IOException {
		Device.facebookFriends(json);
	}
}
