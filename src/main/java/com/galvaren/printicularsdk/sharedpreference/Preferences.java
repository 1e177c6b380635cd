/*
 * Describes the settings Sdk.initialize stores through Treasure, as getter and setter pairs.
 * Preferences__Treasure backs each pair with one key in a private SharedPreferences file.
 */
package com.galvaren.printicularsdk.sharedpreference;

public interface Preferences {
    String getDeviceId();
    void setDeviceId(String deviceId);
    String getClientKey();
    void setClientKey(String clientKey);
    String getAppName();
    void setAppName(String appName);
    String getAppVersion();
    void setAppVersion(String appVersion);
    String getUserAccountToken();
    void setUserAccountToken(String userAccountToken);
    boolean isStaging();
    void setStaging(boolean isStaging);
    boolean isCacheAPI();
    void setCacheAPI(boolean isCacheApi);
}
