/*
 * Base activity for the app's screens. It copies the free and debug flags from
 * BirthdayCakeApplication and runs the Tracker from onStart to onStop. It also builds the layered
 * options menu and holds the Facebook login flow, the AdMob banner and the resource-name helpers.
 * loginToFacebook restores a stored session, registers a SessionListener and calls authorize with
 * a LoginDialogListener; the SDK's result returns through onActivityResult to authorizeCallback.
 * Subclasses must call super.onCreate before reading the flags, and must set mResources before
 * setImageNames or setImagesFromNames.
 */
package com.garsano.birthdaycake;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.greystripe.android.sdk.GSSDK;
import com.garsano.util.Log;
import com.garsano.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.focuser.sendmelogs.LogCollector;

public class BirthdayCakeActivity extends Activity {
 
	/**
	 * Drawable resource names loaded by setImageNames; setImagesFromNames turns them into ids.
	 */
	protected ArrayList<String> mImageNames;
	protected Resources mResources;
	/**
	 * Holds ids in the same order as mImageNames. Ids are only ever appended, so each
	 * setImagesFromNames call adds another full set.
	 */
	protected ArrayList<Integer> mImageIds = new ArrayList<Integer>();

    public static final String APP_ID_TEST = "YOUR_FACEBOOK_TEST_APP_ID";
    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static final String ADMOB_PUB_ID = "YOUR_ADMOB_PUBLISHER_ID";
    public static final String GREYSTRIPE_APPID = "YOUR_GREYSTRIPE_APP_ID";
    Context mContext;
    public Facebook mFacebook;
    public SessionListener mSessionListener;
    /**
     * Both defaults are overwritten in onCreate from BirthdayCakeApplication's statics.
     */
    public boolean isFreeVersion = true;
    public boolean isDebugMode = false;

    // Greystripe
    public static enum GreyStripe {
    	INSTANCE;
    	
    	public boolean initialized = false;
    	public GSSDK gssdk;
    }
    
    // Admob Ad
    public static final int AD_VIEW_ID = 9000;
    /**
     * Assigned only when showAd actually adds a new banner.
     */
    private AdView mAdView = null;

    public static void startTracker(Context context) {
    	
    	// The tracker key depends on whether the package is the free build.
    	if (BirthdayCakeApplication.isFreeVersion())
    	{
    		Tracker.start(context, "YOUR_TRACKER_KEY_FREE");
    	}
    	else
    	{
    		Tracker.start(context, "YOUR_TRACKER_KEY_FULL");
    	}
		Log.d("BirthdayCake", "Tracker started");
	}

	public static void stopTracker(Context context) {
		Tracker.stop(context);
		Log.d("BirthdayCake", "Tracker stopped");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// Application.onCreate runs before any activity, so these values are already final here.
		isFreeVersion = BirthdayCakeApplication.isFreeVersion();
		isDebugMode = BirthdayCakeApplication.isDebugMode();

		if (isDebugMode)
		{
			Tracker.setDebug(true);
			Log.setDebug(true);
		}
		
        // The first free-version activity initializes the SDK and sets the flag; later activities
        // skip this block.
        if (isFreeVersion && !GreyStripe.INSTANCE.initialized)
        {
        	Log.d("BirthdayCake", "Initializing Greystripe");
        	GreyStripe.INSTANCE.gssdk = GSSDK.initialize(this, GREYSTRIPE_APPID);
        	GreyStripe.INSTANCE.initialized = true;
        }

		// The factory must be installed before the inflater creates any views, which is why it is
		// set in onCreate.
		setMenuBackground();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The tracker runs only between onStart and onStop, so subclass page views belong after
		// super.onStart.
		startTracker(this);
	} 

	@Override
	protected void onStop()
	{
		super.onStop();
		stopTracker(this);
	}

	@Override
	protected void onDestroy()
	{
		SessionEvents.removeAuthListener(mSessionListener);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(this);
		// Menus are layered into one Menu: main items always, then free-only items, then
		// debug-only items.
		inflater.inflate(R.menu.main_menu, menu);
		
		if (isFreeVersion)
		{
			inflater.inflate(R.menu.free, menu);
		}
		
		if (isDebugMode)
		{
			inflater.inflate(R.menu.debug, menu);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returning false for a submenu parent lets the system open the submenu.
		if (item.hasSubMenu()) return false;

		if (item.getItemId() == R.id.mnuSendLog)
		{
			sendLogs();
		}
		else if (item.getItemId() == R.id.mnuPreferences)
		{
			Tracker.trackPageView("/Preferences");
			Intent i = new Intent(this, Preferences.class);
			startActivity(i);
		}
		else if (item.getItemId() == R.id.mnuCalibrate)
		{
			Tracker.trackPageView("/Calibrate");
			Intent i = new Intent(this, Calibrate.class);
			startActivity(i);
		}
		else if (item.getItemId() == R.id.mnuFeedback)
		{
			sendFeedback();
		}
		else if (item.getItemId() == R.id.mnuLookoutSecurity)
		{
			Tracker.trackPageView("/LookoutSecurity");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlLookoutSecurity)));
			startActivity(browserIntent);
		}
		else if (item.getItemId() == R.id.mnuRemoveAds)
		{
			Tracker.trackPageView("/RemoveAds");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlRemoveAds)));
			startActivity(browserIntent);
		}
		else
		{
			// Unknown ids return false so the framework's default handling still applies.
			return false;
		}
		return true;
	}

	private void sendLogs() {
		Log.d("BirthdayCake", "Getting ready to send logs");
		final LogCollector logcollector = new LogCollector(this);
		// Log collection runs on a background thread; sending runs in onPostExecute on the UI
		// thread.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return logcollector.collect();
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					logcollector.sendLog("developer@app.example", "Error Log", "Log File");
				} else {
					Log.d("BirthdayCake", "Failed to collect logs");
				}
			}

		}.execute();
	}

	public void sendFeedback()
	{
		Tracker.trackPageView("/Feedback");
		// ACTION_SEND with type message/rfc822 targets email apps. If none is installed,
		// startActivity throws ActivityNotFoundException and a toast is shown instead.
		final Intent msg = new Intent(Intent.ACTION_SEND);
		final String[] recipients = {"support@app.example"};
		msg.putExtra(Intent.EXTRA_EMAIL, recipients);
		// The body is the feedback prompt, a blank line, then lines "Build: " with Build.DEVICE,
		// "Device: " with Build.MODEL and "Version: " with the package version.
		msg.putExtra(Intent.EXTRA_TEXT, new StringBuilder(getString(R.string.txtFeedback)).append("\n\n").append("Build: ").append(Build.DEVICE).append("\n").append("Device: ").append(Build.MODEL).append("\n").append("Version: ").append(Util.getPackageVersion(this)).toString());
		msg.putExtra(Intent.EXTRA_SUBJECT, "Birthday Cake Feedback");
		msg.setType("message/rfc822");
		try
		{
			startActivity(msg);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, "No activity to handle SEND Intent", Toast.LENGTH_SHORT).show();
		}
	}

	public void showAd()
	{
		showAd(R.id.adWrapperBottom);
	}
	
	public void showAd(int adWrapperId) 
	{
		Log.d("BirthdayCake", "Showing Admob ad");
		// placeholder is defined in layout file
		final LinearLayout layout = (LinearLayout)findViewById(adWrapperId);
		// The lookup by AD_VIEW_ID inside the wrapper ensures only one banner per wrapper.
		if (null == layout.findViewById(AD_VIEW_ID))
		{
			// Create the adView
			mAdView = new AdView(this, AdSize.BANNER, ADMOB_PUB_ID);
			mAdView.setId(AD_VIEW_ID);
			RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(mAdView, adViewLayoutParams);
			layout.invalidate(); 
			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest();
			// Listed devices and the emulator are registered as test devices for the AdMob
			// request.
			adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
			adRequest.addTestDevice("C2FB86F3ACBD9EB98A208ADA181DC46D");
			adRequest.addTestDevice("3E5D340B2056338EDC005AC958C884C2");
			adRequest.addTestDevice("B297282D9B729FCDEE147D432EED2B38");
			mAdView.loadAd(adRequest);
			// The click listener only logs.
			mAdView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Log.d("BirthdayCake", "Ad clicked");
				}
			});
		}

	}

	public void refreshAd()
	{
		Log.d("BirthdayCake", "Refreshing ad");
	}

	/** A factory for our menu items */
	protected void setMenuBackground()
	{ 
		// The factory intercepts only the internal icon menu item class; it inflates that view
		// itself so it can change the background.
		getLayoutInflater().setFactory(new LayoutInflater.Factory()
		{ 
			public View onCreateView(String name, Context context, AttributeSet attrs)
			{ 
				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView"))
				{ 
					try
					{ /* Ask our inflater to create the view */
						LayoutInflater f = getLayoutInflater(); 
						// The prefix is null because the name is already fully qualified.
						final View menuItem = f.createView(name, null, attrs); 
						// Set the background through a Handler, after the menu item has been created
						new Handler().post(new Runnable(){ 
							public void run(){ 
								menuItem.setBackgroundResource(R.drawable.menu_selector); 
								} 
							});
						return menuItem; 
					}
					catch (InflateException e){ 
					}
					catch (ClassNotFoundException e){ 
					} 
				} 
				// Returning null makes the inflater create the view itself, both for other classes
				// and when createView fails.
				return null; 
				} 
			});
	}
	
    protected void setImageNames(int stringArrayResId) {
        // mResources must already be set or this throws; the result is a mutable copy of the
        // array.
        mImageNames = new ArrayList<String>(Arrays.asList(mResources
                .getStringArray(stringArrayResId)));
    }

    protected void setImagesFromNames() {
        String packageName = getPackageName();
        Iterator<String> it = mImageNames.iterator();
        while (it.hasNext()) {
            String imageName = it.next();
            // getIdentifier returns 0 when no drawable has that name, and the 0 stays at that
            // position in the list.
            mImageIds.add(mResources
                    .getIdentifier(imageName, "drawable", packageName));
        }
    }
    
	/**
	 * The Callback for notifying the application when authorization succeeds or
	 * fails.
	 */
	public final class LoginDialogListener implements Facebook.DialogListener {
		/**
		 * The page view has its own tracker start and stop around it. SessionEvents.onLoginSuccess
		 * then notifies registered auth listeners before the completion toast.
		 */
		public void onComplete(Bundle values) {
			Log.d("BirthdayCake", "Login complete");
			startTracker(mContext);
			Tracker.trackPageView("/FBLoginComplete");
			stopTracker(mContext);
			SessionEvents.onLoginSuccess();
			handleFacebookLogin();
		} 
		public void onFacebookError(FacebookError error) {
			Log.d("BirthdayCake", "Login Facebook error");
			Log.d("BirthdayCake", error.getMessage());
			// Facebook errors are reported to SessionEvents but get no toast or page view, unlike
			// dialog errors below.
			SessionEvents.onLoginError(error.getMessage());
			}
		public void onError(DialogError error) {
			Log.d("BirthdayCake", "Login onError");
			Log.d("BirthdayCake", "Login error: " + error.getMessage());
			startTracker(mContext);
			Tracker.trackPageView("/FBLoginError");
			stopTracker(mContext);
			Toast.makeText(mContext, "Facebook login error: " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			SessionEvents.onLoginError(error.getMessage());
		}
		public void onCancel() {
			Log.d("BirthdayCake", "Login onCancel");
			// A cancel is reported to auth listeners as a login error with a fixed message.
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	/**
	 * Callback after FBLoginDialog completes
	 */
	public void handleFacebookLogin() {
		Log.d("BirthdayCake", "Facebook login complete.");

		Toast.makeText(this, "Facebook login complete", Toast.LENGTH_SHORT).show();
	}

	public String getAppId() {
		// Debug mode logs in against the test Facebook app.
		return isDebugMode ? APP_ID_TEST : APP_ID;
	}

	public void loginToFacebook() {
		SessionEvents.removeAuthListener(mSessionListener);
		mSessionListener = new SessionListener();
		Log.d("BirthdayCake", "Appid: " + getAppId());
		mFacebook = new Facebook(getAppId());

		// if there is a stored session for this Facebook app,
		// restore it to the Facebook object
		SessionStore.restore(mFacebook, this);

		SessionEvents.addAuthListener(mSessionListener);

		// authorize may launch another activity. Its result must reach onActivityResult, which
		// forwards it to authorizeCallback, before LoginDialogListener is called.
		mFacebook.authorize(this, Constants.FB_PERMISSIONS, new LoginDialogListener());
	}

	/**
	 * On auth success it saves the current mFacebook session; when logout finishes it clears the
	 * stored session. Auth failure and logout start are ignored.
	 */
	public class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener { 
		public void onAuthSucceed() { 
			SessionStore.save(mFacebook, mContext);
			} 

		public void onAuthFail(String error) {
		} 
		public void onLogoutBegin() {
		} 
		public void onLogoutFinish() { 
			SessionStore.clear(mContext); 
		} 
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
    		// Results with no data, or arriving before any Facebook object exists, are not
    		// forwarded.
    		if (data != null && mFacebook != null)
    		{
    			mFacebook.authorizeCallback(requestCode, resultCode, data);
    		}
    	} catch (NullPointerException e) {
    		// A NullPointerException from the callback is logged and tracked instead of crashing
    		// the activity.
    		Log.e("BirthdayCake", "There was an error in onActivityResult");
    		Tracker.trackPageView("/Deliver_NullPointerException");
    	}
    }

}
