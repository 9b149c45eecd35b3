/*
 * Measures the loudest audio level reported during a three-second window and stores it as the
 * calibration value that later decides when blowing counts. Start shows a cancellable progress
 * dialog, registers the activity as an audio listener and schedules SaveLevelTask on mHandler.
 * Every reported level can raise maxLevel. When the task fires it unregisters, saves maxLevel
 * through PreferencesHelper and swaps the Start button for Done.
 */
package com.garsano.birthdaycake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsano.birthdaycake.audiotimer.AudioCapture;
import com.garsano.birthdaycake.audiotimer.AudioLevelListener;
import com.garsano.birthdaycake.helper.PreferencesHelper;

import java.util.TimerTask;

/**
 * Allows user to calibrate the volume level used to detect blowing on the candles
 *
 */
public class Calibrate extends Activity implements View.OnClickListener, AudioLevelListener {
	
	/**
	 * Highest level seen since the activity was created; it is not reset between Start presses.
	 */
	private int maxLevel = 0;
	/**
	 * Bound to the thread that constructs the activity, so SaveLevelTask runs there and can update
	 * views and the dialog.
	 */
	private Handler mHandler = new Handler();
	private Button mBtnStart, mBtnDone;
	private ProgressDialog mProgressDialog;
	private SaveLevelTask mSaveLevelTask = new SaveLevelTask();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.calibrate);
        
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HollaScript.ttf");
        mBtnStart = (Button) findViewById(R.id.calibrateBtnStart);
        mBtnDone = (Button) findViewById(R.id.calibrateBtnDone);

        mBtnStart.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
        
        mBtnStart.setTypeface(font);
        mBtnDone.setTypeface(font);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.calibrateBtnStart){
			listenForSound();
		}
		else if (v.getId() == R.id.calibrateBtnDone){
			this.finish();
		}
	}

	private boolean listenForSound() {
		mProgressDialog = ProgressDialog.show(this, "", getString(R.string.txtCalibrating), true);
		mProgressDialog.setCancelable(true);
		
		// Removing any pending save first means a second Start restarts the three-second window
		// instead of queuing a second save.
		mHandler.removeCallbacks(mSaveLevelTask);
		mHandler.postDelayed(mSaveLevelTask, 3000);
		AudioCapture.addListener(this);
		return false;
	}

	/**
	 * Although declared as a TimerTask, it is only used as a Runnable posted to mHandler.
	 */
	class SaveLevelTask extends TimerTask {
		public void run() {
			saveHighestLevel();
		}
	}

	/**
	 * Keeps a running maximum, e.g. readings 40, 310, 120 leave maxLevel at 310.
	 */
	public void notifyAudioLevel(int level) {
		if(level > maxLevel){
			maxLevel = level;
		}
	}
	
	private void showConfirmation(){
		Log.v("BirthdayCake", "Highest volume: " + PreferencesHelper.getHighestVolume(Calibrate.this));
		TextView text = (TextView) findViewById(R.id.calibrateText);
		text.setText(R.string.txtCalibrateSuccess);
		
		mBtnStart.setVisibility(View.GONE);
		mBtnDone.setVisibility(View.VISIBLE);
		
		mProgressDialog.cancel();
	}

	private void saveHighestLevel() {
		// Unregistering first stops further readings from changing maxLevel after it has been
		// stored.
		AudioCapture.removeListener(this);
		
		Log.d("BirthdayCake","Highest level was: "+maxLevel);
		PreferencesHelper.setHighestVolume(this, maxLevel);
		
		showConfirmation(); 
	}
}
