package com.garsano.util;

import android.content.Context;
import android.os.Build;

import com.garsano.birthdaycake.UpdateMessage;

public class Util {

	/**
	 * @return the versionName of the running package
	 */
	public static String getPackageVersion(Context context)
	{
		return new UpdateMessage().getVersionName(context);
	}

	/**
	 * @return the platform's API level
	 */
	public static int getPlatformVersion()
	{
		return Build.VERSION.SDK_INT;
	}
}
