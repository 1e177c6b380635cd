/*
 * Implements Preferences on top of a private SharedPreferences file, mapping each getter and
 * setter pair to one lowercase key. Getters read from the file on every call and return null for
 * missing strings and false for missing flags. Every setter saves its single key with apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.galvaren.printicularsdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class Preferences__Treasure implements Preferences {


	public Preferences__Treasure(Context context, Converter.Factory converterFactory){
		mPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		mConverterFactory = converterFactory;
	}

	/**
	 * With a suffix the file name becomes "preferences_" plus the suffix, so "user" gives
	 * "preferences_user", which keeps its values apart from the unsuffixed file.
	 */
	public Preferences__Treasure(Context context, Converter.Factory converterFactory, String suffix) {
		mConverterFactory = converterFactory;
		mPreferences = context.getSharedPreferences("preferences" + "_" + suffix, Context.MODE_PRIVATE);
	}

	@Override
	public String getDeviceId() {
		return mPreferences.getString("deviceid", null);
	}

	@Override
	public void setDeviceId(String deviceId) {
		mPreferences.edit().putString("deviceid", deviceId).apply();
	}

	@Override
	public String getClientKey() {
		return mPreferences.getString("clientkey", null);
	}

	@Override
	public void setClientKey(String clientKey) {
		mPreferences.edit().putString("clientkey", clientKey).apply();
	}

	@Override
	public String getAppName() {
		return mPreferences.getString("appname", null);
	}

	@Override
	public void setAppName(String appName) {
		mPreferences.edit().putString("appname", appName).apply();
	}

	@Override
	public String getAppVersion() {
		return mPreferences.getString("appversion", null);
	}

	@Override
	public void setAppVersion(String appVersion) {
		mPreferences.edit().putString("appversion", appVersion).apply();
	}

	@Override
	public String getUserAccountToken() {
		return mPreferences.getString("useraccounttoken", null);
	}

	@Override
	public void setUserAccountToken(String userAccountToken) {
		mPreferences.edit().putString("useraccounttoken", userAccountToken).apply();
	}

	/**
	 * Before anything is saved, both flags read false, which Sdk.getBaseUrl would turn into an
	 * empty host prefix.
	 */
	@Override
	public boolean isStaging() {
		return mPreferences.getBoolean("staging", false);
	}

	@Override
	public void setStaging(boolean isStaging) {
		mPreferences.edit().putBoolean("staging", isStaging).apply();
	}

	@Override
	public boolean isCacheAPI() {
		return mPreferences.getBoolean("cacheapi", false);
	}

	@Override
	public void setCacheAPI(boolean isCacheApi) {
		mPreferences.edit().putBoolean("cacheapi", isCacheApi).apply();
	}

	private SharedPreferences mPreferences;

	private Converter.Factory mConverterFactory;


}
