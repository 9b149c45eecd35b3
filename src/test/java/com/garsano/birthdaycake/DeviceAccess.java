package com.garsano.birthdaycake;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Device's helpers for the tests in other packages. */
public final class DeviceAccess {

	public static void idle() {
		Device.idle();
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		Device.waitFor(what, condition);
	}

	public static void facebookFriends(String json) throws IOException {
		Device.facebookFriends(json);
	}
}
