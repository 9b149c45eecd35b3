package com.garsano.util;

/**
 * The app's logger: android.util.Log under the tag given, with debug lines written only in debug
 * mode (setDebug), the others always.
 */
public class Log {

	private static boolean mDebug = false;

	public static void setDebug(boolean debug)
	{
		mDebug = debug;
	}

	public static void d(String tag, String msg)
	{
		if(mDebug) android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg)
	{
		android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		android.util.Log.e(tag, msg);
	}
}
