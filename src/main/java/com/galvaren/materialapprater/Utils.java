package com.galvaren.materialapprater;

import android.content.Context;
import android.content.pm.PackageManager;

class Utils {

	/**
	 * The app's version name, or null when the package cannot be read.
	 */
	static String getAppVersionName(Context context) {
		try {
			// Flag 0 asks for no extra package details; only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Callers must handle null here.
			return null;
		}
	}
}
