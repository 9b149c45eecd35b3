/*
 * Home screen activity. Tapping the cake image or the tap-to-start button opens the Flavor screen.
 * About a second after creation, a posted task shows an UpdateMessage and then offers a Facebook
 * login. That offer comes either right away, when UpdateMessage.show returns true, or later
 * through the onUpdateMessage callback. Both paths end in askForFacebookLogin, which shows the
 * teaser dialog only when the restored session is not valid.
 */
package com.garsano.birthdaycake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionStore;
import com.garsano.util.Log;

public class BirthdayCake extends BirthdayCakeActivity 
	implements View.OnClickListener, UpdateMessage.UpdateMessageListener
{
	public static final String TAG = "BirthdayCake";
	private Context mContext;
	private Handler mHandler = new Handler();
	private Runnable mShowDialogs;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mContext = this;

		ImageButton imgBtnCake = (ImageButton)this.findViewById(R.id.mainBtnCake);
		imgBtnCake.setOnClickListener(this);

		// The font is loaded from assets on every onCreate and is applied only to the tap-to-start
		// button, not the cake image.
		final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HollaScript.ttf");
		final Button btnText = (Button)this.findViewById(R.id.mainBtnTapToStart);
		btnText.setTypeface(font);
		btnText.setOnClickListener(this);

		// isDebugMode is set in BirthdayCakeActivity.onCreate, so this check depends on
		// super.onCreate having run first.
		if (isDebugMode)
		{
			initializeDebugFacebookButton();
		}

		showDelayedDialogs(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// super.onStart starts the Tracker, so the page view is recorded while the tracker is
		// running.
		Tracker.trackPageView("/Home");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// showAd adds a banner only when its wrapper has none, so calling it on every resume
		// leaves at most one banner.
		if (isFreeVersion) showAd();
	}

	public void onClick(View v) {

		// Both start controls open the same screen; btnFBLogin is made visible only by
		// initializeDebugFacebookButton.
		if (v.getId() == R.id.mainBtnCake || v.getId() == R.id.mainBtnTapToStart)
		{
			openFlavor();
		}
		else if (v.getId() == R.id.btnFBLogin)
		{
			loginToFacebook();
		}
	}

	public void openFlavor() {
		Intent i = new Intent(this, Flavor.class);
		startActivity(i);
	}

	private void askForFacebookLogin() {
		// The stored session is restored before the validity check, so a user with a saved session
		// is not prompted.
		mFacebook = new Facebook(APP_ID);

		// if there is a stored session for this Facebook app,
		// restore it to the Facebook object
		SessionStore.restore(mFacebook, this);

		if (!mFacebook.isSessionValid())
		{
			// Activity caches managed dialogs by id, so onCreateDialog builds this dialog once and
			// later calls reuse it.
			showDialog(1);
		}
	}

	private void initializeDebugFacebookButton() {
		Log.d(TAG, "Initializing FB Button");
		mFacebook = new Facebook(BirthdayCakeActivity.APP_ID);
		SessionStore.restore(mFacebook, this);
		LoginButton mLoginButton = (LoginButton) findViewById(R.id.btnFBLogin);
		mLoginButton.setVisibility(View.VISIBLE);
		mLoginButton.setOnClickListener(this);
		mLoginButton.init(this, mFacebook, Constants.FB_PERMISSIONS);
	}

	/**
	 * The dialog is built the same way whatever id is passed. "You bet" records a page view and
	 * starts loginToFacebook; "Maybe later" only records a page view and dismisses.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mContext.getString(R.string.txtFacebookLoginDialogTitle))
	       .setCancelable(true)
	       .setMessage(mContext.getString(R.string.txtFacebookLoginTeaser))
	       .setPositiveButton(mContext.getString(R.string.txtYouBet), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   Tracker.trackPageView("/FBLoginYouBet");
	               dialog.dismiss();
	               loginToFacebook();
	           }
	       })
	       .setNegativeButton(mContext.getString(R.string.txtMaybeLater), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   Tracker.trackPageView("/FBMaybeLater");
	               dialog.dismiss();
	           }
	       });
		return builder.create();
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showDelayedDialogs(final BirthdayCake activity) {
		// The Handler is created on the thread running onCreate, so the delayed task runs on the
		// UI thread after 1000 ms.
		mShowDialogs = new Runnable() {
			public void run() {
				UpdateMessage update = new UpdateMessage();
				update.setUpdateMessageListener(activity);
				// When show returns false, the login offer depends on UpdateMessage later calling
				// onUpdateMessage on the listener set above.
				if (update.show(activity, update.getVersionName(mContext)))
				{
					askForFacebookLogin();
				}
			}
		};
		mHandler.postDelayed(mShowDialogs, 1000);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mShowDialogs);
		super.onDestroy();
	}

	public void onUpdateMessage(String response) {
		// The response text is ignored; any update message callback leads to the same login offer.
		askForFacebookLogin();
	}

}
