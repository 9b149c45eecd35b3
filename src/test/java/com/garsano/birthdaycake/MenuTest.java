/*
 * Checks the home screen's options menu under Robolectric: which items it lists, which screens or
 * intents its clicks start, and how a debug marker file changes startup. titles fills a RoboMenu
 * and joins the item titles, so a whole menu compares as one string. The feedback check uses
 * Robolectric's package manager to first have no mail handler and then register one.
 */
package com.garsano.birthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.Menu;
import android.view.View;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Calls onCreateOptionsMenu on a fresh RoboMenu instead of opening the real menu, then appends
	 * each title followed by ';'. For example, three items give "Preferences;Calibrate;Feedback;".
	 */
	private static String titles(BirthdayCakeActivity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) titles.append(menu.getItem(i).getTitle()).append(';');
		return titles.toString();
	}

	@Test
	public void menuOpensPreferencesCalibrateAndFeedback() throws Exception {
		BirthdayCake home = Robolectric.buildActivity(BirthdayCake.class).setup().get();
		assertEquals("Preferences;Calibrate;Feedback;", titles(home));
		// Each menu click must start the named activity, which Device.follow then takes.
		shadowOf(home).clickMenuItem(R.id.mnuPreferences);
		Device.follow(home, Preferences.class);
		shadowOf(home).clickMenuItem(R.id.mnuCalibrate);
		Device.follow(home, Calibrate.class);

		// With checkActivities on, starting an intent that no installed activity resolves fails,
		// so the first feedback click must show the toast instead of sending.
		shadowOf(app).checkActivities(true);
		shadowOf(home).clickMenuItem(R.id.mnuFeedback);
		assertEquals("No activity to handle SEND Intent", ShadowToast.getTextOfLatestToast());

		// Registers an activity for SEND with the message/rfc822 type, so the second click
		// resolves and its intent is recorded.
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter email = new IntentFilter(Intent.ACTION_SEND);
		email.addCategory(Intent.CATEGORY_DEFAULT);
		email.addDataType("message/rfc822");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, email);
		shadowOf(home).clickMenuItem(R.id.mnuFeedback);
		Intent feedback = shadowOf(home).getNextStartedActivity();
		assertEquals("support@app.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String text = feedback.getStringExtra(Intent.EXTRA_TEXT);
		// The body must be the feedback text, then Build and Device lines, ending with the version
		// line; the message argument prints the whole text if the check fails.
		assertTrue(text, text.startsWith(Device.string(R.string.txtFeedback) + "\n\nBuild: ") && text.contains("\nDevice: ")
				&& text.endsWith("\nVersion: 1.0"));
	}

	@Test
	public void debugModeTurnsTrackingOffShowsTheLoginButtonAndSendsTheLog() throws Exception {
		// The marker file is created before app.onCreate runs again, and the log is cleared after
		// that, so the checks below see only what follows.
		new File(Environment.getExternalStorageDirectory(), "birthdaycakedebug.txt").createNewFile();
		app.onCreate();
		ShadowLog.clear();
		BirthdayCake home = Robolectric.buildActivity(BirthdayCake.class).setup().get();
		// Nothing may be logged under the FlurryAgent tag in this mode, and the menu gains Send
		// Log.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").isEmpty());
		assertEquals("Preferences;Calibrate;Feedback;Send Log;", titles(home));
		assertEquals("APP_ID_TEST", "YOUR_FACEBOOK_TEST_APP_ID", home.getAppId());

		View login = home.findViewById(R.id.btnFBLogin);
		assertEquals(View.VISIBLE, login.getVisibility());
		// Clicking the visible login button must leave a session that SessionStore can restore.
		login.performClick();
		assertTrue(SessionStore.restore(new Facebook(home.getAppId()), app));

		shadowOf(home).clickMenuItem(R.id.mnuSendLog);
		// Polls until an activity start is recorded, since the log email is not recorded within
		// the click itself.
		Device.waitFor("log email", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent email = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("developer@app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Error Log", email.getStringExtra(Intent.EXTRA_SUBJECT));
		String log = email.getStringExtra(Intent.EXTRA_TEXT);
		// The body begins with a Log File header and must contain the home screen's FB button log
		// line.
		assertTrue(log, log.startsWith("Log File\n") && log.contains("BirthdayCake: Initializing FB Button"));
	}

	@Test
	public void fullAppHasNoAds() {
		// In the full build isFreeVersion is false and no view carries AD_VIEW_ID.
		BirthdayCake home = Robolectric.buildActivity(BirthdayCake.class).setup().get();
		assertFalse(home.isFreeVersion);
		assertNull(home.findViewById(BirthdayCakeActivity.AD_VIEW_ID));
	}
}
