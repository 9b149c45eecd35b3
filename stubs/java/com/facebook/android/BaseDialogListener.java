/*
 * Stand-in for the old Facebook SDK sample's BaseDialogListener: logs a dialog's failure.
 */
package com.facebook.android;

import android.util.Log;

public abstract class BaseDialogListener implements Facebook.DialogListener {

	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", "Dialog failed: " + e.getMessage());
	}

	public void onError(DialogError e) {
		Log.e("Facebook", "Dialog error: " + e.getMessage());
	}

	public void onCancel() {
	}
}
