/*
 * Process-wide setup. It derives the free-version flag from the package name and the debug flag
 * from a marker file on external storage, and keeps both in statics that every activity reads. It
 * also schedules the repeating birthday alarm. Until onCreate runs, the statics hold the defaults
 * of free and not-debug.
 */
package com.garsano.birthdaycake;

import android.app.Application;
import android.os.Environment;

import com.garsano.birthdaycake.birthdays.BirthdayAlarm;
import com.garsano.util.Log;

import java.io.File;

public class BirthdayCakeApplication extends Application {

	private static boolean mIsFreeVersion = true;
	private static boolean mIsDebugMode = false;

	public void onCreate() {
		super.onCreate();
		
		// The match ignores case, so any package name containing "free" gives true.
		mIsFreeVersion = getPackageName().toLowerCase().contains("free");
		mIsDebugMode = getDebugMode();

		// Start the repeating alarm each time the application is created
		BirthdayAlarm birthdayAlarm = new BirthdayAlarm(this, BirthdayAlarm.CATEGORY_REPEATING);
		// This runs on every process start, so the alarm is set up again each time.
		birthdayAlarm.setAutoUpdateAlarm();
	}

	private boolean getDebugMode() {
		// Only activates debug mode if a birthdaycakedebug text file is on the SDCard
		File debug = new File(Environment.getExternalStorageDirectory() + "/" + "birthdaycakedebug.txt");
		boolean debugModeOn = false;
		if (debug.exists())
		{
			Log.i("BirthdayCake", "Debug mode ON");
			debugModeOn = true;
		}
		return debugModeOn;
	}

	/**
	 * Statically retrieves the current value of mIsFreeVersion
	 * @return boolean
	 */
	public static boolean isFreeVersion() {
		return mIsFreeVersion;
	}
	
	/**
	 * Statically retrieves the current value of mIsDebugMode
	 * @return boolean
	 */
	public static boolean isDebugMode() {
		return mIsDebugMode;
	}

}
