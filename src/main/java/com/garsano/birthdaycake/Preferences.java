package com.garsano.birthdaycake;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the cheering sound ("soundpref") and the daily birthday check.
 */
public class Preferences extends PreferenceActivity {

	public static final String PREF_AUTOUPDATE = "autoupdatepref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
}
