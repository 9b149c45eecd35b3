/*
 * Drives the candle screens through the shared microphone capture and checks what they do with its
 * levels. Under Device's audio rule the microphone delivers a buffer of alternating plus and minus
 * samples every 20 ms, and AudioCapture reports each buffer's loudest sample, so setting
 * Device.microphoneLevel is how a test blows or stays quiet. Work the screens post to the main
 * thread runs only when a test idles the main looper.
 */
package com.garsano.birthdaycake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.TextView;

import com.garsano.birthdaycake.helper.PreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlowTest {

	/**
	 * Gives each test a silent microphone and the cheering sound, and afterwards removes every
	 * listener the test's screens left, so the capture thread stops.
	 */
	@Rule
	public final TestRule audio = Device.audio();

	/**
	 * Reads the flame's state from the resource its background was made from: the lit animation,
	 * the smoke animation or the bare wick. Only the second candle is checked.
	 */
	private static int flame(Deliver deliver) {
		return shadowOf(deliver.findViewById(R.id.candle2).findViewById(R.id.flame).getBackground()).getCreatedFromResId();
	}

	/**
	 * 200 ms lets the capture thread deliver about ten 20 ms buffers at the current level; idling
	 * then runs what they posted.
	 */
	private static void listenAWhile() throws InterruptedException {
		Thread.sleep(200);
		Device.idle();
	}

	@Test
	public void calibrateStoresTheLoudestLevelHeardInThreeSeconds() throws InterruptedException {
		Calibrate calibrate = Robolectric.buildActivity(Calibrate.class).setup().get();
		calibrate.findViewById(R.id.calibrateBtnStart).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Device.microphoneLevel = 12345;
		// Polls the private field until this level has been seen, so the quieter level below can't
		// arrive first.
		Device.waitFor("the loud level", () -> (int) ReflectionHelpers.getField(calibrate, "maxLevel") == 12345);
		Device.microphoneLevel = 600;
		listenAWhile();
		// Moving the clock three seconds ends calibration; the stored value is 12345, the loudest
		// heard, not the 600 heard last.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		assertEquals(12345, PreferencesHelper.getHighestVolume(calibrate));
		assertEquals(Device.string(R.string.txtCalibrateSuccess), ((TextView) calibrate.findViewById(R.id.calibrateText)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, calibrate.findViewById(R.id.calibrateBtnStart).getVisibility());
		calibrate.findViewById(R.id.calibrateBtnDone).performClick();
		assertTrue(calibrate.isFinishing());
	}

	@Test
	public void blowingAtNinetyPercentBlowsTheCandlesOutAndRelightListensAgain() throws InterruptedException {
		// With 20000 stored, the threshold is 18000, nine tenths of it: 17999 leaves the candles
		// lit, 18000 blows them out.
		PreferencesHelper.setHighestVolume(RuntimeEnvironment.getApplication(), 20000);
		Deliver deliver = Device.show(Deliver.class, null);
		MediaPlayer cheer = ReflectionHelpers.getField(deliver, "mPlayer");
		assertEquals(R.anim.candle_lit, flame(deliver));

		Device.microphoneLevel = 17999;
		listenAWhile();
		assertEquals(R.anim.candle_lit, flame(deliver));
		Device.microphoneLevel = 18000;
		Device.waitFor("candles blown out", () -> flame(deliver) == R.anim.candle_smoke);
		assertEquals(View.GONE, deliver.findViewById(R.id.deliverInstructions).getVisibility());
		assertTrue(cheer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(R.drawable.candle_wick, flame(deliver));

		// Silenced before relighting, so the candles don't go out again at once; the 30000 after
		// it shows that listening resumed.
		Device.microphoneLevel = 0;
		deliver.findViewById(R.id.btnRelight).performClick();
		assertEquals(R.anim.candle_lit, flame(deliver));
		assertEquals(View.VISIBLE, deliver.findViewById(R.id.deliverInstructions).getVisibility());
		Device.microphoneLevel = 30000;
		Device.waitFor("candles blown out again", () -> flame(deliver) == R.anim.candle_smoke);
	}

	@Test
	public void soundSwitchedOffInPreferencesPlaysNothing() {
		Deliver deliver = Device.show(Deliver.class, null);
		assertNotNull(ReflectionHelpers.getField(deliver, "mPlayer"));
		// Unchecking the sound setting reaches the open Deliver screen, which drops its player;
		// blowing out still works without it.
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		assertNotNull(preferences.findPreference(Preferences.PREF_AUTOUPDATE));
		((CheckBoxPreference) preferences.findPreference("soundpref")).setChecked(false);
		assertNull(ReflectionHelpers.getField(deliver, "mPlayer"));

		Device.microphoneLevel = 30000;
		Device.waitFor("candles blown out", () -> flame(deliver) == R.anim.candle_smoke);
	}

	@Test
	public void microphoneThatCannotStartOffersFeedback() {
		// Replaces the rule's source: each read fails with a negative count, so AudioCapture's
		// loop throws and sends ERROR_INITIALIZE instead of a level.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				return AudioRecord.ERROR_INVALID_OPERATION;
			}
		});
		Deliver deliver = Device.show(Deliver.class, null);
		Device.waitFor("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Device.string(R.string.txtInitializeError), shadowOf(error).getMessage().toString());

		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		Intent feedback = shadowOf(deliver).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertArrayEquals(new String[] {"support@app.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
