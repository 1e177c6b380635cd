/*
 * Carries the values Sdk.initialize needs, set once through the constructor and read back through
 * getters. No field can change after construction, and nothing is checked here; Sdk.initialize
 * does the validation.
 */
package com.galvaren.printicularsdk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkInitializer {
    private SharedPreferences sharedPreferences;
    private Context context;
    private String appName;
    private String appVersion;
    private String clientKey;
    /**
     * Sdk.initialize copies isStaging and isCacheApi into both HttpClientData and Preferences;
     * they match the two flags that Sdk.getBaseUrl turns into a host prefix.
     */
    private boolean isStaging;
    private boolean isCacheApi;

    public SdkInitializer(
            SharedPreferences sharedPreferences,
            Context context,
            String appName,
            String appVersion,
            String clientKey,
            boolean isStaging,
            boolean isCacheApi
    ) {
        this.sharedPreferences = sharedPreferences;
        this.context = context;
        this.appName = appName;
        this.appVersion = appVersion;
        this.clientKey = clientKey;
        this.isStaging = isStaging;
        this.isCacheApi = isCacheApi;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getClientKey() {
        return clientKey;
    }

    public boolean isStaging() {
        return isStaging;
    }

    public boolean isCacheApi() {
        return isCacheApi;
    }
}
