/*
 * Runs one BirthdayChecker for each start request and stops itself once that check has finished.
 */
package com.garsano.birthdaycake.birthdays;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garsano.util.Log;

public class BirthdayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public void onStart(Intent intent, int startId) {
		Log.d("BirthdayCake", "Started BirthdayService started");
    	new BirthdayChecker() {
    		@Override
    		protected void onPostExecute(Integer result) {
    			// stopSelf(startId) stops the service only if no newer start request has arrived
    			// since this one.
    			stopSelf(startId);
    		}
    	}.execute(this);
    }

}
