package com.garsano.birthdaycake.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The values the app keeps for itself in its default preferences.
 */
public class PreferencesHelper {

	private static final String HIGHEST_VOLUME = "highestVolume";
	private static final String LAST_BIRTHDAY_CHECK = "lastBirthdayCheck";
	/** The blowing level used until Calibrate stores one: blowing reaches it, silence doesn't. */
	private static final int DEFAULT_HIGHEST_VOLUME = 10000;

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getHighestVolume(Context context) {
		return prefs(context).getInt(HIGHEST_VOLUME, DEFAULT_HIGHEST_VOLUME);
	}

	public static void setHighestVolume(Context context, int volume) {
		prefs(context).edit().putInt(HIGHEST_VOLUME, volume).commit();
	}

	public static void setLastBirthdayCheck(Context context, long time) {
		prefs(context).edit().putLong(LAST_BIRTHDAY_CHECK, time).commit();
	}
}
