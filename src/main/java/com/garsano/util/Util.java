package com.garsano.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Util {

	/**
	 * @return the versionName of the running package, or "unknown" when the package manager has none
	 */
	public static String getPackageVersion(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "unknown";
		}
	}

	/**
	 * @return the platform's API level
	 */
	public static int getPlatformVersion()
	{
		return Build.VERSION.SDK_INT;
	}
}
