/*
 * Validates the host app's settings and stores them in two places, then gives subclasses shared
 * helpers for handling Retrofit responses and building the API base address. initialize rejects
 * missing names, client key, SharedPreferences or Context with PrinticularSdkException. It then
 * merges the settings into the HttpClientData saved as JSON in the caller's SharedPreferences and
 * mirrors them into the Treasure-backed Preferences store.
 */
package com.galvaren.printicularsdk.sdk;

import android.text.TextUtils;

import com.baoyz.treasure.Treasure;
import com.galvaren.printicularsdk.api.PrinticularSdkException;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.api.utils.PrinticularErrorUtils;
import com.galvaren.printicularsdk.sharedpreference.HttpClientData;
import com.galvaren.printicularsdk.sharedpreference.Preferences;
import com.galvaren.printicularsdk.sharedpreference.SharedPreferencesInteractor;
import com.galvaren.printicularsdk.sharedpreference.TreasureGsonConverterFactory;

import retrofit2.Response;

import timber.log.Timber;

public class Sdk {
    protected String appName;
    protected String appVersion;
    protected String clientKey;
    protected String baseUrl;
    protected String deviceId;

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Joins name and version with a slash, so "Demo" and "1.2" give "Demo/1.2"; a null part
     * appears as the text "null".
     */
    public String getUserAgent() { return appName + "/" + appVersion; }

    public static void initialize(SdkInitializer sdkInitializer) throws PrinticularSdkException {
        if(TextUtils.isEmpty(sdkInitializer.getAppName()) || TextUtils.isEmpty(sdkInitializer.getAppVersion()))
        {
            throw new PrinticularSdkException("App name and version cannot be empty.");
        }

        if(TextUtils.isEmpty(sdkInitializer.getClientKey()))
        {
            throw new PrinticularSdkException("Client key cannot be empty.");
        }

        if(sdkInitializer.getSharedPreferences() == null) {
            throw new PrinticularSdkException("SharedPreferences cannot be null");
        }

        if(sdkInitializer.getContext() == null) {
            throw new PrinticularSdkException("Context cannot be null");
        }

        final SharedPreferencesInteractor interactor = new SharedPreferencesInteractor();
        HttpClientData clientData = interactor.readClientData(sdkInitializer.getSharedPreferences());

        if(clientData == null)
        {
            throw new PrinticularSdkException("ClientData was null");
        }

        clientData.setStaging(sdkInitializer.isStaging());
        clientData.setAppName(sdkInitializer.getAppName());
        clientData.setAppVersion(sdkInitializer.getAppVersion());
        clientData.setClientKey(sdkInitializer.getClientKey());
        clientData.setCacheAPI(sdkInitializer.isCacheApi());

        interactor.writeClientDataToSharedPreferences(sdkInitializer.getSharedPreferences(), clientData);

        // The converter is installed before Treasure.get, so the Preferences object fetched below
        // is obtained with the Gson-based converter already registered.
        Treasure.setConverterFactory(new TreasureGsonConverterFactory());

        // Each setter below saves its value with its own apply, so the five values reach the
        // preferences file one at a time rather than as one batch.
        Preferences preferences = Treasure.get(sdkInitializer.getContext(), Preferences.class);
        preferences.setStaging(sdkInitializer.isStaging());
        preferences.setCacheAPI(sdkInitializer.isCacheApi());
        preferences.setAppName(sdkInitializer.getAppName());
        preferences.setAppVersion(sdkInitializer.getAppVersion());
        preferences.setClientKey(sdkInitializer.getClientKey());
    }

    /**
     * Passes the body to onSuccess when Retrofit reports a 2xx status; otherwise it turns the
     * response into an SDK error for onFailure. callerMethod only labels the log line.
     */
    protected void responseHandling(String callerMethod, Response response, PrinticularCallback callback)
    {
        if(response.isSuccessful()) {
            Timber.i("%s succeeded", callerMethod);
            callback.onSuccess(response.body());
        } else {
            Timber.e("%s failed", callerMethod);
            callback.onFailure(PrinticularErrorUtils.createSdkError(response));
        }
    }

    /**
     * Builds the host prefix from the two flags, staging part first and then "c". Staging and
     * cached gives "stagingc", cached alone gives "c", and neither gives an empty prefix, all
     * placed before the fixed host and the /api/ path.
     */
    protected static String getBaseUrl(boolean isStaging, boolean isCacheApi)
    {
        String stagingSuffix = "";
        String cachedSuffix = "";

        if(isStaging)
        {
            stagingSuffix = "staging";
        }

        if(isCacheApi)
        {
            cachedSuffix = "c";
        }

        return "https://"+ stagingSuffix + cachedSuffix + "api.photoprint.example/api/";
    }
}
