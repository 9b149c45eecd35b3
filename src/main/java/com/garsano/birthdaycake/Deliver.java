/*
 * Builds the cake from saved preferences, listens to audio levels while the window has focus and
 * the candles are lit, and blows the candles out when a reading reaches 90% of the calibrated
 * level, optionally playing a cheering sound. mCandlesLit and mCanListen carry state between focus
 * changes, the Relight button and audio callbacks. Sharing saves the cake as a PNG in
 * Constants.DATA_DIR, then either hands it to a share chooser or, through handleFacebookLogin,
 * uploads it in CakeUploadTask and passes the returned URL to FacebookWallPoster.
 */
package com.garsano.birthdaycake;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsano.birthdaycake.audiotimer.AudioCapture;
import com.garsano.birthdaycake.audiotimer.AudioLevelListener;
import com.garsano.birthdaycake.helper.PreferencesHelper;
import com.garsano.util.DiskIO;
import com.garsano.util.FacebookWallPoster;
import com.garsano.util.Log;
import com.garsano.util.ShareDialog;
import com.garsano.util.Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Deliver extends BirthdayCakeActivity implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener, AudioLevelListener{

	public static final String TAG = "BirthdayCakeDeliver";
	//CONSTANTS FOR THE SHARE PICKER-----------------------
	private static final int SHARE_FACEBOOK = 0;
	/**
	 * Indexes into mSharePickerItems, so their values must match the order of that list.
	 */
	private static final int SHARE_OTHER = 1;
	//------------------------------------------------------
	
	
	private final CharSequence[] mSharePickerItems = {"Post on Friend's Wall (beta)", "SMS, Email, Other"};
	
	//Audio state
	private boolean mCanListen = true;
	/**
	 * mCandlesLit keeps a blown-out cake from relighting when focus returns; mCanListen goes false
	 * after a capture initialization error.
	 */
	private boolean mCandlesLit = true;
	/**
	 * Fallback threshold; listenForSound replaces it with the calibrated level each time listening
	 * starts.
	 */
	private int mMaxAudioLevel = 100;
	
	//Objects / View Elements
	private SharedPreferences mSharedPreferences;
	private MediaPlayer mPlayer;
	private TextView mInstructions;
	private Cake mCake;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.deliver);
		if(isFreeVersion){
			// On platform versions above 6 an extra ad from the shared BirthdayCakeActivity
			// instance is displayed before the regular one.
			if(Util.getPlatformVersion() > 6){
	            Log.d("BirthdayCake", "Trying to show Greystripe");
	            BirthdayCakeActivity.GreyStripe.INSTANCE.gssdk.displayAd(this);
	        }
			showAd();
		}

		//Get Shared Prefs
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Registered here and unregistered in onDestroy, so preference changes made while this
		// activity exists rebuild the sound player.
		mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
		
		mInstructions = (TextView) findViewById(R.id.deliverInstructions);
		
		// Get the fonts ready
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HollaScript.ttf");

		//Setup the buttons
		final Button btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
		btnShare.setTypeface(font);
		
		final Button btnRelight = (Button) findViewById(R.id.btnRelight);
		btnRelight.setOnClickListener(this);
		btnRelight.setTypeface(font);
		
		final Button btnNew = (Button) findViewById(R.id.btnMakeAnother);
		btnNew.setOnClickListener(this);
		btnNew.setTypeface(font);
		
		//Cake Stuff
		mCake = new Cake(this);
		mCake.makeCake(mSharedPreferences);
		LinearLayout cakeHolder = (LinearLayout) findViewById(R.id.cakeHolder);
		cakeHolder.addView(mCake.getCake());
		Log.d(TAG,"Cake created");
		
		//Listener for sound and sound effect
		Log.d(TAG,"Sound Monitor Created");
		//Check to see if the user allows the sound effect
		if(mSharedPreferences.getBoolean("soundpref", true)){
			Log.d("BirthdayCake","soundpref = true");
			mPlayer = MediaPlayer.create(this,R.raw.sound_kids_cheering);
			Log.d(TAG,"Media Player created");
		}
		
	}
	
	
	@Override
	protected void onStart() {
		Log.d("BirthdayCake", "Deliver onStart");
		super.onStart();
		//Page view tracking
		Tracker.trackPageView("/Deliver");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		//Starts or stops the audio listener whenever the activity gets / loses focus
		Log.d(TAG, "onWindowFocusChanged: hasFocus: "+hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			//Only relight and listen while the candles are still lit and listening is possible
			if(mCandlesLit && mCanListen){
				lightCake();
				//Set up the sound listener
				listenForSound();
			}

		}
		else{
			// Losing focus only unregisters; mCandlesLit is kept, so a cake blown out before the
			// pause stays out on return.
			stopListening();
		}
		
		
		
	}

	@Override
	protected void onDestroy() {
		Log.d("BirthdayCake", "Deliver onDestroy");
		//Releases the sound player if it was created
		if (mPlayer != null) {
			mPlayer.release();
		}
		mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	public void showSharePicker(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("How do you want to share?");
		builder.setItems(mSharePickerItems, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        switch (item) {
				// Item 0 starts the inherited Facebook login; item 1 shares the saved image
				// through the chooser.
				case SHARE_FACEBOOK:
					Tracker.trackPageView("/DeliverShareFacebook");
		        	loginToFacebook();
					break;
				case SHARE_OTHER:
					Tracker.trackPageView("/DeliverShareOther");
					shareCake();
					break;
				default:
					break;
				}
		    }
		});
		builder.show();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnShare){
			Tracker.trackPageView("/DeliverShare");
			showSharePicker();
		}
		else if(v.getId() == R.id.btnRelight){
			Tracker.trackPageView("/DeliverRelight");
			lightCake();
			listenForSound();
		}
		else if(v.getId() == R.id.btnMakeAnother){
			Tracker.trackPageView("/DeliverNew");
			Intent i = new Intent(getApplicationContext(), BirthdayCake.class);
			// CLEAR_TOP returns to an existing BirthdayCake instance and finishes the screens
			// above it, so the flow starts over instead of stacking.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Any preference key change rebuilds the player: the old one is released first and a new
		// one is created only while soundpref is on.
		if(mPlayer != null){
			mPlayer.release();
		}
		if(mSharedPreferences.getBoolean("soundpref", true)){
			mPlayer = MediaPlayer.create(this,R.raw.sound_kids_cheering);
		}
		else{
			mPlayer = null;
		}
	}
	
	
	//Audio listener section
	
	/** Set up audio listener. */
	private void listenForSound() {
		//Get the user's volume calibration level, so the listener knows when the candles blow out
		mMaxAudioLevel = PreferencesHelper.getHighestVolume(this);
		
	    // Registered after the threshold is loaded, so the first reading is already compared
	    // against the calibrated level.
	    AudioCapture.addListener(this);
	}
	
	private void stopListening(){
		AudioCapture.removeListener(this);
	}

	@Override
	public void notifyAudioLevel(int level) {
		// The handling is posted to the UI thread because it changes views, shows a dialog and
		// starts playback.
		runOnUiThread(new Runnable() { 
			public void run() {
				Log.d("BirthdayCake", "Result was: "+level);
				Log.d("BirthdayCake", "90% of max is: "+(mMaxAudioLevel*0.9));
				// The initialization-error sentinel is checked first; it disables listening and
				// offers a feedback dialog instead of blowing the candles out.
				if(level == AudioCapture.ERROR_INITIALIZE){
					mCanListen = false;
					AudioCapture.removeListener(Deliver.this);
					showInitializeErrorDialog();
				}
				//Reaching 90% of the calibrated max level blows out the candles,
				//to allow for small differences in the environment
				else if(level >= mMaxAudioLevel*0.9) {
					// Reached when a reading hits 90% of the calibration: a calibrated 2000 gives
					// a threshold of 1800.0, so 1800 blows the candles out and 1799 does not; a
					// calibrated 0 makes any non-negative reading count.
					if(Deliver.this.isFreeVersion){
						Deliver.this.refreshAd();
					}
					// Unregistering before the effects keeps later loud readings from replaying
					// the blowout and the sound.
					AudioCapture.removeListener(Deliver.this);
					mCake.blowoutCandles();
					mCandlesLit = false;
					Log.d(TAG, "Getting ready to play");
					if(Deliver.this.mPlayer != null){
						Log.d(TAG, "Playing sound");
						mPlayer.start();
					}
					mInstructions.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void lightCake(){
		mCake.lightCandles();
		// Both callers run this before listenForSound, so the next loud reading can blow the
		// candles out again.
		mCandlesLit = true;
		//This might seem a little odd, but it's because mCanListen get set to false when the listener doesn't initialize
		//Making sure listener is started
		mCanListen = true;
		//Making sure instructions are showing
		mInstructions.setVisibility(View.VISIBLE);
	}
	
	//Sharing / saving the cake image stuff
	
	private String writeCakeToSdCard(Bitmap bm){
		// Returns the saved path, or null when saving fails or no free file name is found; a toast
		// is shown only for an IOException.
		String filename = null;
	   try {
	    DiskIO.createDirectory(Constants.DATA_DIR);
	    // Every file in DATA_DIR is removed before saving, so normally only the newest cake image
	    // is kept there.
	    deleteCakeImages(); //Deletes the Cake images from SD card if they are hanging around
	    filename = saveCakeImage(bm);
	   } catch (IOException e) {
	    Log.w(TAG, e.getMessage());
	    Toast.makeText(this, R.string.txtImageSaveFail, Toast.LENGTH_SHORT).show();
	   }
	   return filename;
	}
	
	private void shareCake(){
		//Save the image to the SD card
		Bitmap bm = mCake.getCakeImage();
		String filename = writeCakeToSdCard(bm);
		//If the save was successful, show the chooser
		if(filename != null){
			File cakeImage = new File(filename);
			Uri uri = Uri.fromFile(cakeImage);
			
	        Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("image/png");
	        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txtShareSubject));
	        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.txtShareUrl));
	        intent.putExtra(Intent.EXTRA_STREAM, uri);
	        
	        ShareDialog shareDialog = new ShareDialog(mContext, intent, R.string.txtShareIntentTitle);
	    	AlertDialog.Builder builder = shareDialog.getBuilder();
	    	AlertDialog dialog = builder.create();
	    	dialog.show(); 
		}
	}
	
	private static final int numOfAttemptsToSave = 20;
	 
	private String saveCakeImage(Bitmap bm) throws IOException {
		int maxHeight = 300; //Images taller than this are scaled down
		int scalingFactor = 2; //This is the number to resize it by, e.g. divide it by 2
		String path = Constants.DATA_DIR + "Cake.png";

		// Cake.png is used when free; otherwise Cake1.png to Cake20.png are tried in order, e.g.
		// with Cake.png and Cake1.png left by failed deletions the image goes to Cake2.png; if all
		// 21 names exist, null is returned and nothing is written.
		if (fileExists(path)) {
			//Try different file names, but quit after numOfAttemptsToSave tries
			for (int i = 1; i <= numOfAttemptsToSave; i++) {
				path = Constants.DATA_DIR + "Cake" + i + ".png";
				if (!fileExists(path)) {
					break;
				} else if (i == numOfAttemptsToSave) {
					return null;
				}
			}
		}
		
		DataOutputStream dos = createOutputStream(path);
		Bitmap savedBitmap = bm;
		// Only one halving is done: a 480 by 640 image becomes 240 by 320, and an 800-pixel-tall
		// one becomes 400, still above 300.
		if (bm.getHeight() > maxHeight) {
			savedBitmap = Bitmap.createScaledBitmap(bm, bm.getWidth()
					/ scalingFactor, bm.getHeight() / scalingFactor, true);
		}
		savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, dos);
		dos.flush();
		dos.close();
		return path;
	}
	 
	private boolean fileExists(String fullFileName) {
		File file = new File(fullFileName);
		return file.exists();
	}

	private DataOutputStream createOutputStream(String fullFileName) throws IOException {
		File file = new File(fullFileName);
		file.createNewFile();
		return new DataOutputStream(new FileOutputStream(file, true));
	}
	 
	private void deleteCakeImages(){
		File dir = new File(Constants.DATA_DIR);
	    String[] files = dir.list();
	    //If there are files, iterate through them
	    for(int i =0; files != null && i < files.length; i++){
	    	//Create the new absolute file name
	    	String newFileName = Constants.DATA_DIR + files[i];
	    	//Create a file from the new absolute file name
	    	File newFile = new File(newFileName);
	    	//If the deletion wasn't successful
	    	if(!newFile.delete()){
	    		//Report it
	    		Log.e(TAG, "Fail to delete file " + newFileName);
	    	}
	    }
	}
	
// Facebook Section
	
	public void uploadCake(){
		Bitmap bm = mCake.getCakeImage();
		String filename = writeCakeToSdCard(bm);

		if(filename != null){
			// The path becomes the first argument of CakeUploader.doFileUpload and "0" the second,
			// passed through doInBackground.
			new CakeUploadTask().execute(filename,"0");
		}
	}
	
	public void showWallPoster(String url) {
		// Uses the Facebook session held in the inherited mFacebook field and an attachment
		// pointing at the uploaded image URL.
		FacebookWallPoster fb = new FacebookWallPoster(this, getLayoutInflater(), mFacebook , getFacebookAttachment(url));
		fb.post();
    }
	
	public void showInitializeErrorDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.txtInitializeError))
		       .setCancelable(true)
		       .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
					   sendFeedback();
		           }
		       })
			   .setNegativeButton("Later", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public String getFacebookAttachment(String path){
		// Builds an attachment with a name, link and caption plus a one-element media array whose
		// image src is the given URL; on JSONException the partly filled object is still returned
		// as a string.
		JSONObject attachment = new JSONObject();
		JSONArray media = new JSONArray();
		JSONObject mediaelement = new JSONObject();
		
		try {
			attachment.put("name", "Hey now!");
			attachment.put("href", "http://www.party-bakery.example");
			attachment.put("caption", "Here's a cake for you!");
			
			mediaelement.put("type", "image");
			mediaelement.put("src", path);
			mediaelement.put("href", "http://www.party-bakery.example");
			
			media.put(mediaelement);
			
			attachment.put("media", media);
		} 
		catch (JSONException e) {
			Log.e("BirthdayCake", "There was a JSON error creating the FB posting");
			Tracker.trackPageView("/Deliver_JSONException");
		}
		
		return attachment.toString();
	}

	private class CakeUploadTask extends AsyncTask<String, String, String> {
		
		private ProgressDialog mProgressDialog;
		
		@Override
		protected void onPreExecute() {
		    super.onPreExecute();
		    
		    // Shown on the UI thread before the upload starts and cancelled in onPostExecute
		    // whatever the result.
		    mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("Uploading Cake to the Internet Bakery");
			mProgressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... strings) {
			// Runs off the UI thread; a null result means the upload failed and leads to a toast
			// instead of the wall poster.
			return CakeUploader.doFileUpload(strings[0], strings[1]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			mProgressDialog.cancel();

			if(result != null){
				showWallPoster(result);
			}
			else{
				Toast.makeText(mContext, "The cake could not be uploaded to the Internet Bakery.", Toast.LENGTH_SHORT).show();
			}
		}
	}

		@Override
		public void handleFacebookLogin(){
			uploadCake();
		}
}
