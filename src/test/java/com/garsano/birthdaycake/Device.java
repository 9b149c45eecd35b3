package com.garsano.birthdaycake;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.android.Facebook;
import com.garsano.birthdaycake.audiotimer.AudioCapture;
import com.garsano.birthdaycake.audiotimer.AudioLevelListener;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as the device and its user: run the main thread, speak into the microphone, follow intents. */
final class Device {

	/** The level that the microphone hears now; it delivers a buffer every 20 ms, as a real one blocks. */
	static volatile short microphoneLevel = 0;

	/** A test's audio: set up before it, and the microphone left by its screens after it. */
	static TestRule audio() {
		return new ExternalResource() {
			@Override
			protected void before() {
				useAudio();
			}

			@Override
			protected void after() {
				List<AudioLevelListener> listening = ReflectionHelpers.getStaticField(AudioCapture.class, "sListeners");
				for (AudioLevelListener listener : listening) AudioCapture.removeListener(listener);
			}
		};
	}

	/** Sets up the microphone, silent for now, and the speaker, which plays the app's cheering sound. */
	private static void useAudio() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.sound_kids_cheering),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		microphoneLevel = 0;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = offset; i < offset + size; i++) data[i] = (short) (i % 2 == 0 ? microphoneLevel : -microphoneLevel);
				return size;
			}
		});
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds, for 10 s at most. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Starts, as Android would, the activity that the given one asked for last. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) fail("started " + intent.getComponent());
		return show(expected, intent);
	}

	/** Starts an activity and gives its window the focus, as Android does once it shows. */
	static <T extends Activity> T show(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().windowFocusChanged(true).get();
	}

	/** Gives the Facebook stand-in these friends (a JSON array), through the file its setting names. */
	static void facebookFriends(String json) throws IOException {
		File file = File.createTempFile("friends", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		System.setProperty(Facebook.FRIENDS_FILE_PROPERTY, file.getPath());
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
