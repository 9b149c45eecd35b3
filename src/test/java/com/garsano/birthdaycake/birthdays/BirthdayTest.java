/*
 * Exercises the daily birthday check. The app schedules a repeating alarm, the alarm's receiver
 * starts BirthdayService, and the service reads friends from the Facebook API or from
 * friends.json, then posts one notification naming everyone whose birthday is today. Before each
 * test, friends.json is deleted and AsyncTask work is made to run on the calling thread, so the
 * service has finished by the time startCommand returns. fireAlarm replays the alarm and the
 * service start by hand, because Robolectric only records alarms and started services.
 */
package com.garsano.birthdaycake.birthdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;
import com.garsano.birthdaycake.BirthdayCake;
import com.garsano.birthdaycake.BirthdayCakeActivity;
import com.garsano.birthdaycake.Constants;
import com.garsano.birthdaycake.DeviceAccess;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BirthdayTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Today's month and day, zero-padded as MM/dd, the form the birthday fields in the test data
	 * start with.
	 */
	private final String today = new SimpleDateFormat("MM/dd").format(new Date());
	private final File friendsJson = new File(Constants.DATA_DIR, "friends.json");

	@Before
	public void noEarlierFriends() {
		friendsJson.delete();
		// Runs each AsyncTask at once on the calling thread, so its results exist when the service
		// call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * The next alarm must be RTC, repeat every 86400000 ms (one day), fire at 08:01 local time,
	 * and target BirthdayUpdateReceiver.
	 */
	private void assertDailyAlarmAt0801() {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(86400000L, alarm.getIntervalMs());
		assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
		assertEquals(1, first.get(Calendar.MINUTE));
		// The first trigger must be after now and at most one day ahead, so a time of 08:01 that
		// has already passed today must fall tomorrow.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 86400000L);
		assertEquals(BirthdayUpdateReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/** Stores a Facebook session, as a login does. */
	private void storeSession() {
		// A token with no expiry time counts as valid for good under Facebook.isSessionValid.
		Facebook session = new Facebook(BirthdayCakeActivity.APP_ID);
		session.setAccessToken("token");
		SessionStore.save(session, app);
	}

	/** Fires the alarm and runs the service that its receiver starts, as Android does. */
	private List<Notification> fireAlarm() throws Exception {
		// Sends the alarm's PendingIntent and lets the broadcast reach its receiver; the receiver
		// must start BirthdayService, which is then created and given a start command by hand.
		alarms().peekNextScheduledAlarm().operation.send();
		DeviceAccess.idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(BirthdayService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(BirthdayService.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service must record lastBirthdayCheck on every run, even when it posts nothing.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("lastBirthdayCheck"));
		return shadowOf(notifications).getAllNotifications();
	}

	@Test
	public void alarmIsSetAtStartAndAgainAtBoot() {
		assertDailyAlarmAt0801();
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms().peekNextScheduledAlarm().operation);
		assertEquals(null, alarms().peekNextScheduledAlarm());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		DeviceAccess.idle();
		assertDailyAlarmAt0801();
	}

	@Test
	public void alarmFetchesFriendsAndNotifiesTodaysBirthdays() throws Exception {
		storeSession();
		// Four friends: Ann born today with a year, Bob on the 15th of another month (02 if today
		// is in 01, else 01), Cid with no birthday, and Dee today without a year. Only Ann and Dee
		// should match.
		DeviceAccess.facebookFriends("[{\"id\": \"1\", \"name\": \"Ann\", \"birthday\": \"" + today + "/1990\"},"
				+ " {\"id\": \"2\", \"name\": \"Bob\", \"birthday\": \"" + (today.startsWith("01") ? "02" : "01") + "/15\"},"
				+ " {\"id\": \"3\", \"name\": \"Cid\"}, {\"id\": \"4\", \"name\": \"Dee\", \"birthday\": \"" + today + "\"}]");

		List<Notification> posted = fireAlarm();
		// All four fetched friends are saved to friends.json, not just the ones whose birthday
		// matches.
		assertEquals(4, new JSONArray(new String(Files.readAllBytes(friendsJson.toPath()), StandardCharsets.UTF_8)).length());
		assertEquals(1, posted.size());
		// Matching names share one notification, joined by a comma and a space in list order, and
		// tapping it opens the home screen.
		assertEquals("Ann, Dee", shadowOf(posted.get(0)).getContentText().toString());
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(BirthdayCake.class.getName(), opens.getComponent().getClassName());
		long checked = PreferenceManager.getDefaultSharedPreferences(app).getLong("lastBirthdayCheck", 0);
		// The stored check time must be within one minute of now.
		assertTrue(Math.abs(System.currentTimeMillis() - checked) < 60000);
	}

	@Test
	public void withoutSessionTheStoredFriendsAreRead() throws Exception {
		// No session is stored here and the API list is empty, so only this friends.json can name
		// Eve.
		new File(Constants.DATA_DIR).mkdirs();
		Files.write(friendsJson.toPath(), ("[{\"id\": \"5\", \"name\": \"Eve\", \"birthday\": \"" + today + "\"}]").getBytes(StandardCharsets.UTF_8));
		DeviceAccess.facebookFriends("[]");
		List<Notification> posted = fireAlarm();
		assertEquals("Eve", shadowOf(posted.get(0)).getContentText().toString());
	}

	@Test
	public void noBirthdayTodayPostsNothing() throws Exception {
		storeSession();
		DeviceAccess.facebookFriends("[{\"id\": \"3\", \"name\": \"Cid\"}]");
		// A friend with no birthday field matches nothing, so no notification is posted.
		assertEquals(0, fireAlarm().size());
	}
}
