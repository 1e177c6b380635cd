package com.galvaren.materialapprater;

/**
 * What the rater remembers between launches: whether the dialog was shown, and for which app
 * version.
 */
public interface SavedState {
	boolean isShowed();

	void setShowed(boolean showed);

	/**
	 * The app version recorded along with the showing; may be null.
	 */
	String getShowedAppVersion();

	void setShowedAppVersion(String appVersion);
}
