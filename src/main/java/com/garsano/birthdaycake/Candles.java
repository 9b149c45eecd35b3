/*
 * Lets the user pick a candle count, stores it under "numCandles" in the default shared
 * preferences and opens the Deliver screen. Free builds also show an ad, and each start logs a
 * page view.
 */
package com.garsano.birthdaycake;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.garsano.birthdaycake.views.NumberPicker;

public class Candles extends BirthdayCakeActivity {

	private SharedPreferences mSharedPreferences;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.candles);
        
        if(isFreeVersion){
        	showAd();
        }
        
        //Get Shared Prefs
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The application context is only used to build the Intent for the next screen.
        final Context context = this.getApplicationContext();
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HollaScript.ttf");
        
        final Button btnDeliver = (Button) findViewById(R.id.candlesBtnDeliver);
        btnDeliver.setTypeface(font);
        
        btnDeliver.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// The picker is read at click time, so the stored count is whatever value is
        		// showing when Deliver is pressed.
        		NumberPicker numberPicker = (NumberPicker) findViewById(R.id.candlesNumberPicker);
        		SharedPreferences.Editor editor = mSharedPreferences.edit();
        		editor.putInt("numCandles", numberPicker.getCurrent());
        		// commit writes synchronously, so the count is stored before the next activity is
        		// started.
        		editor.commit();
            	Intent i = new Intent(context, Deliver.class);
            	startActivity(i);
            }
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		//Page view tracking
		Tracker.trackPageView("/Candles");
	}
}
