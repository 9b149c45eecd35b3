/*
 * Stand-in for Greystripe's SDK: no ad network is reached; each call is logged under the tag
 * "GSSDK".
 */
package com.greystripe.android.sdk;

import android.content.Context;
import android.util.Log;

public class GSSDK {

	private static final String TAG = "GSSDK";

	public static GSSDK initialize(Context context, String appId) {
		Log.d(TAG, "initialized: " + appId);
		return new GSSDK();
	}

	public void displayAd(Context context) {
		Log.d(TAG, "displayAd");
	}
}
