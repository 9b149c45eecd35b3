package com.garsano.birthdaycake;

import java.io.IOException;

/** Device's helpers for the tests in other packages. */
public final class DeviceAccess {

	public static void useAudio() {
		Device.useAudio();
	}

	public static void idle() {
		Device.idle();
	}

	public static void facebookFriends(String json) throws IOException {
		Device.facebookFriends(json);
	}
}
