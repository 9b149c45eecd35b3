/*
 * Replacement for the LogCollector of the "send me logs" library, which no registry serves:
 * collect() reads the device log with "logcat -d"; sendLog hands it to an email app.
 */
package org.focuser.sendmelogs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogCollector {

	private final Context mContext;
	private final List<String> mLines = new ArrayList<String>();

	public LogCollector(Context context) {
		mContext = context;
	}

	/** @return true when logcat ran and gave its lines */
	public boolean collect() {
		mLines.clear();
		try {
			Process logcat = new ProcessBuilder("logcat", "-d").redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) mLines.add(line);
			return logcat.waitFor() == 0;
		} catch (IOException | InterruptedException e) {
			Log.e("LogCollector", "logcat failed: " + e.getMessage());
			return false;
		}
	}

	public void sendLog(String email, String subject, String preface) {
		StringBuilder text = new StringBuilder(preface).append('\n');
		for (String line : mLines) text.append(line).append('\n');
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
