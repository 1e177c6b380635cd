/*
 * Stores the rater's shown flag and shown app version in a private SharedPreferences file named by
 * PREF_NAME. Each getter reads the file directly, and each setter writes one key asynchronously
 * with apply.
 */
package com.galvaren.materialapprater;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the rater's state in its own SharedPreferences file.
 */
public class SavedStateHelper implements SavedState {
	private static final String PREF_NAME = "material_app_rater";
	private static final String KEY_SHOWED = "showed";
	private static final String KEY_SHOWED_APP_VERSION = "showed_app_version";

	private SharedPreferences mPreferences;

	public SavedStateHelper(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public boolean isShowed() {
		// False until setShowed has stored a value.
		return mPreferences.getBoolean(KEY_SHOWED, false);
	}

	@Override
	public void setShowed(boolean showed) {
		mPreferences.edit().putBoolean(KEY_SHOWED, showed).apply();
	}

	@Override
	public String getShowedAppVersion() {
		// Null until a version has been stored.
		return mPreferences.getString(KEY_SHOWED_APP_VERSION, null);
	}

	@Override
	public void setShowedAppVersion(String appVersion) {
		mPreferences.edit().putString(KEY_SHOWED_APP_VERSION, appVersion).apply();
	}
}
