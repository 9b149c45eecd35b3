/*
 * Stand-in for AdMob's old SDK: no ad network is reached. The banner is a plain grey box of the
 * ad's height with the word "Ad" on it, shown once an ad is loaded.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		setMinHeight((int) (size.height * activity.getResources().getDisplayMetrics().density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "ad loaded, test devices: " + request.testDevices.size());
		setText("Ad");
	}
}
