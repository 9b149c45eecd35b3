package com.garsano.birthdaycake.birthdays;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.garsano.birthdaycake.Preferences;
import com.garsano.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BirthdayAlarm {
	public final static String CATEGORY_REPEATING = "Repeating";
	public final static String CATEGORY_SINGLE = "Single";	
	public static final int REQUEST_CODE = 1333;

	Context mContext;
	AlarmManager mAlarmManager;
	PendingIntent alarmIntent;
	
	public BirthdayAlarm( Context context, String category) {
		mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentToFire = new Intent(context, BirthdayUpdateReceiver.class);
		alarmIntent = PendingIntent.getBroadcast(mContext, REQUEST_CODE, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Sets a daily repeating alarm that first goes off the next time it is 08:01
	 */
	public void setAutoUpdateAlarm() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean autoUpdateIsEnabled = prefs.getBoolean(Preferences.PREF_AUTOUPDATE, true);
		// The preference value is overridden; auto update is always on
		autoUpdateIsEnabled = true;
		if ( autoUpdateIsEnabled ) {
			// Time is 8:01am
		    Calendar calendar = new GregorianCalendar();
			if (calendar.get(Calendar.HOUR_OF_DAY) >= 8) {
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
		    calendar.set(Calendar.HOUR_OF_DAY, 8 );
		    calendar.set(Calendar.MINUTE, 1);
	
		    // Set repeating alarm every 24h (86400 seconds)
		    mAlarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);

			Log.d("BirthdayCake", "Current time: " + System.currentTimeMillis());
			Log.d("BirthdayCake", "First alarm: " + calendar.getTimeInMillis());			}
		else {
			mAlarmManager.cancel(alarmIntent);
			Log.d("BirthdayCake", "Canceling alarm");
		}
	}
	/**
	 * Sets a one time alarm for a single update in the future.
	 * 
	 * @param msec The amount in milliseconds from "now"
	 */
	public void setOneTimeUpdateAlarm(int msec) {
		long now = SystemClock.elapsedRealtime();
		long timeToRefresh = now + msec;
		mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, timeToRefresh, alarmIntent);
		Log.d("BirthdayCake", "Alarm set now: " + Long.toString(now) + " alarm: "+ Long.toString(timeToRefresh) );
	}

}
