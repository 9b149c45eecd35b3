/*
 * Wraps FlurryAgent analytics calls behind one static switch, so every session and event call does
 * nothing once debug mode has been set. Callers pair start and stop around a session and report
 * pages and events in between.
 */
package com.garsano.birthdaycake;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class Tracker {
	
	//////////////////////////////////////////////////////////////
	//// CONSTANTS
	public static final String 	FLURRY_KEY_FULL = "YOUR_FLURRY_KEY_FULL",
								FLURRY_KEY_FREE = "YOUR_FLURRY_KEY_FREE";
	
	//////////////////////////////////////////////////////////////
	//// PRIVATE VARIABLES
	private static boolean mEnabled = true;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS
	///////////////////////////////////////////////////////////////////////////////////////////
	
	public static void setDebug(boolean debug)
	{
		// Can only turn tracking off; calling it later with false never turns tracking back on.
		if(debug) mEnabled = false;
	}
	
	public static void start(Context ctx, String flurryKey)
	{
		if(mEnabled) FlurryAgent.onStartSession(ctx, flurryKey);
	}
	
	public static void stop(Context ctx)
	{
		if(mEnabled)
			FlurryAgent.onEndSession(ctx);
	}
	
	public static void trackPageView(String page)
	{
		if(mEnabled)
		{
			FlurryAgent.onEvent(page);
			FlurryAgent.onPageView();
		}
	}
	
	public static void trackEvent(String event)
	{
		if(mEnabled)
			FlurryAgent.onEvent(event);
	}
	
}
