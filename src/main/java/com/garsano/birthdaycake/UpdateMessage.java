/*
 * Shows a release dialog once per version string and records, in a private SharedPreferences file
 * keyed by that string, that the user acknowledged it. Either dialog button stores the flag and
 * then notifies the registered listener, so setUpdateMessageListener must be called before a
 * button can be pressed. Separate helpers read the installed package's version name and version
 * code from PackageManager.
 */
package com.garsano.birthdaycake;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class UpdateMessage {

	//////////////////////////////////////////////////////////////
	//// CONSTANTS
	private static final String PREFERENCES_UPDATES = "UPDATES";
	
	//////////////////////////////////////////////////////////////
	//// MEMBERS
	private UpdateMessageListener mUpdateMessageListener = null;
	
	//////////////////////////////////////////////////////////////
	//// METHODS
	
	public void setUpdateMessageListener(UpdateMessageListener l)
	{
		mUpdateMessageListener = l;
	}
	
	public boolean show(final Activity activity, final String version)
	{
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_UPDATES, Context.MODE_PRIVATE);
		// A version already acknowledged returns true and shows nothing; for example, once "1.2"
		// has been accepted, later calls with "1.2" skip the dialog, while "1.3" is a new key and
		// shows it again.
		if (preferences.getBoolean(version, false))
		{
			return true;
		}
		else 
		{
	    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    	builder.setTitle("Birthday Cake v"+version);
	    	// Cancelling with the back key stores no flag, so the dialog appears again on the next
	    	// call for the same version.
	    	builder.setCancelable(true);
	    	// The rate button stores the flag first, then opens the market URL from resources
	    	// through a view intent.
	    	builder.setNeutralButton(R.string.txtVersionMessageRate, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			accept(preferences, version);
	    			final String url = activity.getString(R.string.urlMarketLink);
	    			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
	    			marketLaunch.setData(Uri.parse(url));
	    			activity.startActivity(marketLaunch);
	    		}
	        });
	    	
	    	
	    	builder.setPositiveButton(R.string.txtVersionMessagePositive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	accept(preferences, version);
                }
            });
	    	
	     	builder.setMessage(R.string.txtVersionMessage);
	        Dialog alert = builder.create();
	        alert.setOwnerActivity(activity);
	        alert.show();
			
	        // False means the dialog is now showing; the caller learns of acceptance only through
	        // the listener.
	        return false;
		}
	}
	
	private void accept(final SharedPreferences preferences, final String version)
	{
		preferences.edit().putBoolean(version, true).commit();
		// The listener always receives null as its message.
		mUpdateMessageListener.onUpdateMessage(null);
	}
	
	public String getVersionName(Context ctx)
	{
		// This fallback text is returned when the package lookup throws.
		String versionName = "VersionName not found";
		try {
		    PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		    versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		return versionName;
	}

	public static int getVersionCode(Context ctx)
	{
		// A result of -1 means the package's own info could not be read.
		int versionCode = -1;
		try {
		    PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		    versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		return versionCode;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// SUB CLASSES 
	///////////////////////////////////////////////////////////////////////////////////////////

	public interface UpdateMessageListener
	{
		public void onUpdateMessage(String msg);
	}
}
