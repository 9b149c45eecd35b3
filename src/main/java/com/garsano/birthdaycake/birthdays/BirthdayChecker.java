/*
 * Background task that refreshes the stored friend list from the Facebook Graph API, then scans
 * that list for friends whose birthday falls on today's month and day and posts one notification
 * naming them. doInBackground runs the fetch before the read, so if the fetch fails, the read
 * still uses the friends.json already in Constants.DATA_DIR. The Context passed as the first
 * parameter is kept in mContext and used by every later step, including storing the check time in
 * preferences. Analytics tracking is started before the work and stopped after it.
 */
package com.garsano.birthdaycake.birthdays;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;
import com.garsano.birthdaycake.BirthdayCake;
import com.garsano.birthdaycake.BirthdayCakeActivity;
import com.garsano.birthdaycake.Constants;
import com.garsano.birthdaycake.R;
import com.garsano.birthdaycake.Tracker;
import com.garsano.birthdaycake.helper.PreferencesHelper;
import com.garsano.util.DiskIO;
import com.garsano.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayChecker extends AsyncTask<Context, String, Integer> {

	public static final int NOTIFICATION_ID = 0;
	public static final String TAG = "BirthdayChecker";
	private Context mContext;
	private NotificationManager mNotificationManager;
	/**
	 * Set when the task object is created, so every date comparison and the stored last-check time
	 * use that one instant, even if the scan runs past midnight.
	 */
	private Date mDateNow = new Date();
	
	@Override
	protected Integer doInBackground(Context... params) {
		// Only the first Context is used; the caller must pass at least one, and every later
		// method relies on this field being set.
		mContext = params[0];
		Log.d(TAG, "Starting FB update "+TAG);
		
        BirthdayCakeActivity.startTracker(mContext);
	
		Log.d(TAG,"Current date is after old date, updating...");
		
		// Fetch new birthdays from Facebook
		fetchBirthdays();
		
		// Read birthdays from disk and if applicable display message
		readBirthdays();
		
		BirthdayCakeActivity.stopTracker(mContext);

		Log.d(TAG, "Ending FB update "+TAG);
		return null;
	}

	/**
	 * Restores the saved Facebook session and, only while it is valid, requests the user's friends
	 * with their name and birthday fields, then passes the parsed reply to writeBirthdays. Returns
	 * true once a reply was parsed and handed on; a failed request or parse is printed, returns
	 * false and leaves the previous file in place.
	 */
	public boolean fetchBirthdays() {
		boolean retrievedFriends = false;
		Facebook facebook = new Facebook(BirthdayCakeActivity.APP_ID);
		SessionStore.restore(facebook, mContext);
		if( facebook.isSessionValid()) {
			Log.d(TAG,"Tracking FBCheckerGettingFriends");
			Tracker.trackPageView("/FBCheckerGettingFriends");
		    Bundle b = new Bundle();
		    b.putString("fields", "name,birthday");
		    try {
		    	// Make graph request
				JSONObject jo = Util.parseJson(facebook.request("me/friends", b));
				Log.d(TAG,jo.toString());
				// If successful, write to disk
				writeBirthdays(jo);
				retrievedFriends = true;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (FacebookError e) {
				e.printStackTrace();
			}
		}
		else {
			Log.d(TAG,"Facebook session is not valid");
		}
		return retrievedFriends;
	}
		
	/**
	 * Extract Birthday data from JSON and write to disk
	 * 
	 * @param jo The JSON from fetchBirthdays()
	 * @return true if data written successfully
	 */
	public boolean writeBirthdays(JSONObject jo) {
		boolean fileWritten = false;
		// The file is replaced on each write and holds only the "data" array of friend objects,
		// which readBirthdays parses back as a JSONArray.
		String filePath = Constants.DATA_DIR + "friends.json";
		try {
			// Ensure data directory exists
			DiskIO.createDirectory(Constants.DATA_DIR);
			File outputFile = new File(filePath);
			// Open/create file output stream in overwrite mode
			DataOutputStream out = new DataOutputStream(new FileOutputStream(outputFile, false));
			try {
				// If the reply has no "data" array, the exception is printed and the stream still
				// closes, so the file ends up empty.
				out.write(jo.getJSONArray("data").toString().getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			out.close();
			fileWritten = true;
		} catch (IOException e) {
			Log.w("BirthdayCake", e.getMessage());
		}
	
		return fileWritten;
	}

	/**
	 * Parses each friend's birthday with the pattern MM/dd and compares only month and day, by
	 * formatting both it and mDateNow the same way. For example, "03/14/1990" parses its leading
	 * "03/14" and formats back to "03/14", so it matches any 14 March whatever the year. Matching
	 * names are joined and, if there are any, sent to announceUpdate; the method returns null on
	 * every path.
	 */
	public String readBirthdays() {
		try {
			String friendFile = Constants.DATA_DIR + "friends.json";
			JSONArray friends = new JSONArray(DiskIO.readFile(friendFile));
			
			DateFormat fbBirthdayDate = new SimpleDateFormat("MM/dd");
			StringBuilder birthdaysToday = new StringBuilder();
			
			for( int i = 0; i<friends.length(); i++) {
				JSONObject friend = friends.getJSONObject(i);
				
				Date birthday;
				try {
					// A missing or malformed birthday fails to parse and lands in the
					// ParseException branch, so that friend is skipped.
					birthday = fbBirthdayDate.parse(friend.optString("birthday"));
			        // Compare birthday and calendar day
		            if( fbBirthdayDate.format(mDateNow).equals(fbBirthdayDate.format(birthday)) ) {
						// The separator goes only between names, so three matches give "A, B, C".
						if( birthdaysToday.length()>0) {
							birthdaysToday.append(", ");
						}
						birthdaysToday.append(friend.getString("name"));						        
		            }
				} catch (ParseException e) {
					// If birthday is in an invalid format (missing), it will throw ParseException. Just ignore these
				}
			}
			
			// Refresh last checked timestamp
			updateLastCheck(mDateNow);
			
			if (birthdaysToday.length() > 0) {
				Log.d(TAG, birthdaysToday.toString());
				// Google analytic tracking
				Tracker.trackPageView("/FBFoundBirthdays");
				// Display notification
				announceUpdate(birthdaysToday.toString());
			}
			return null;
		} catch (IOException e) {
			// A missing or unreadable friends.json, or malformed JSON, ends the scan here without
			// storing the check time and without a notification.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;		
	}	
	
	/**
	 * Store last check time in the preferences
	 *  
	 */   
	private void updateLastCheck( Date today) {
		PreferencesHelper.setLastBirthdayCheck(mContext, today.getTime() );
	}
	
	/**
	 * Posts under the fixed NOTIFICATION_ID, so a later announcement replaces one still showing;
	 * tapping it opens BirthdayCake, and FLAG_AUTO_CANCEL then removes it.
	 */
	private void announceUpdate(String birthdayMessage) {
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon_birthday_cake;
		CharSequence tickerText = null;
		long when = System.currentTimeMillis();
		
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// The PendingIntent to launch our activity if the user selects this notification
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, NOTIFICATION_ID, new Intent(mContext, BirthdayCake.class), 0);
		CharSequence contentTitle = "Your friend has a birthday!";
		CharSequence contentText = birthdayMessage;
	
		notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
		
	}
}
