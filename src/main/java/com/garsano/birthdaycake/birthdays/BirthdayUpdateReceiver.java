/*
 * Receives the broadcast that BirthdayAlarm's PendingIntent targets, logs its action and data, and
 * starts BirthdayService to run the birthday check.
 */
package com.garsano.birthdaycake.birthdays;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garsano.util.Log;

public class BirthdayUpdateReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        Log.d("BirthdayCake","intent received "+ action + " " + data );
        // Start up the service that checks for birthdays
        Log.d("BirthdayCake","Update intent recieved, starting service");
        Intent serviceIntent = new Intent(context, BirthdayService.class);
        // The work goes to a service because onReceive runs on the main thread and must return
        // quickly.
        context.startService(serviceIntent);
	}
}
