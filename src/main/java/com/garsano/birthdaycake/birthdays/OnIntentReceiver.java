package com.garsano.birthdaycake.birthdays;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsano.util.Log;

/**
 * Receiver that resets the daily birthday update alarm
 *
 */
public class OnIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("BirthdayCake","Received "+intent.getAction()+", need to reset alarm");	
		
		// Reset alarm to go off daily at 8am
		BirthdayAlarm birthdayAlarm = new BirthdayAlarm(context, BirthdayAlarm.CATEGORY_REPEATING);
		birthdayAlarm.setAutoUpdateAlarm();
	}
}
