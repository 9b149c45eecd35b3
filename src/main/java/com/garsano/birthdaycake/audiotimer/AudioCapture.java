package com.garsano.birthdaycake.audiotimer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garsano.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one microphone capture that the screens share. The first listener starts reading the
 * microphone on a thread of its own; each buffer's level, its loudest sample (0 to 32767), goes to
 * every listener; the last listener to leave stops and releases the recorder. When the recorder
 * can't start or read, listeners get ERROR_INITIALIZE instead.
 */
public class AudioCapture implements Runnable {

	public static final int ERROR_INITIALIZE = -1;
	private static final int SAMPLE_RATE = 8000;

	private static final List<AudioLevelListener> sListeners = new CopyOnWriteArrayList<AudioLevelListener>();
	private static Thread sThread;

	public static synchronized void addListener(AudioLevelListener listener) {
		if (!sListeners.contains(listener)) sListeners.add(listener);
		if (sThread == null) {
			sThread = new Thread(new AudioCapture(), "AudioCapture");
			sThread.start();
		}
	}

	public static synchronized void removeListener(AudioLevelListener listener) {
		sListeners.remove(listener);
		if (sListeners.isEmpty()) sThread = null;
	}

	private static synchronized boolean isCapturing(Thread thread) {
		return sThread == thread;
	}

	private static void notifyListeners(int level) {
		for (AudioLevelListener listener : sListeners) listener.notifyAudioLevel(level);
	}

	public void run() {
		Thread me = Thread.currentThread();
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = null;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			recorder.startRecording();
			if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				throw new IllegalStateException("recorder did not start");
			}
			short[] buffer = new short[bufferSize / 2];
			while (isCapturing(me)) {
				int read = recorder.read(buffer, 0, buffer.length);
				if (read < 0) throw new IllegalStateException("read failed: " + read);
				int level = 0;
				for (int i = 0; i < read; i++) level = Math.max(level, Math.abs(buffer[i]));
				if (isCapturing(me)) notifyListeners(level);
			}
		} catch (RuntimeException e) {
			Log.w("AudioCapture", "Microphone could not start: " + e.getMessage());
			if (isCapturing(me)) notifyListeners(ERROR_INITIALIZE);
		} finally {
			synchronized (AudioCapture.class) {
				if (sThread == me) sThread = null;
			}
			if (recorder != null) {
				if (recorder.getState() == AudioRecord.STATE_INITIALIZED) recorder.stop();
				recorder.release();
			}
		}
	}
}
