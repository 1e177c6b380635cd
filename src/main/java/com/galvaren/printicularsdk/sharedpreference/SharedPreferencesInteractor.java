/*
 * Saves and loads HttpClientData and S3Credentials as Gson JSON strings, each under its own key
 * from SharedPreferenceKeys. A write with a null argument is skipped with an error log, and a null
 * SharedPreferences makes either read return null.
 */
package com.galvaren.printicularsdk.sharedpreference;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galvaren.printicularsdk.model.json.S3Credentials;

import timber.log.Timber;

@SuppressWarnings("unused")
public class SharedPreferencesInteractor implements ISharedPreferencesInteractor {

    @Override
    public void writeClientDataToSharedPreferences(SharedPreferences sharedPreferences, HttpClientData clientData) {
        if (sharedPreferences == null || clientData == null){
            Timber.e("sharedPreferences and client data cannot be null");
            return;
        }

        // apply updates memory at once and writes to disk in the background, so a read right after
        // this call already sees the new JSON.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SharedPreferenceKeys.CLIENT_DATA, getJsonString(clientData)).apply();
    }

    @Override
    public HttpClientData readClientData(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            Timber.e("sharedPreferences cannot be null");
            return null;
        }

        Gson gson = new Gson();
        String jsonString = getJsonStringFromSharedPreferences(sharedPreferences, SharedPreferenceKeys.CLIENT_DATA);
        HttpClientData clientData = new HttpClientData();
        return jsonString == null ? clientData : gson.fromJson(jsonString, HttpClientData.class);
    }

    @Override
    public void writeS3CredentialsToSharedPreferences(SharedPreferences sharedPreferences, S3Credentials s3Credentials) {
        if (sharedPreferences == null || s3Credentials == null){
            Timber.e("sharedPreferences and S3 credentials cannot be null");
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SharedPreferenceKeys.S3_CREDENTIALS, getJsonString(s3Credentials)).apply();
    }

    @Override
    public S3Credentials readS3Credentials(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            Timber.e("sharedPreferences cannot be null");
            return null;
        }

        S3Credentials credentials = null;
        String jsonString = getJsonStringFromSharedPreferences(sharedPreferences, SharedPreferenceKeys.S3_CREDENTIALS);

        if (jsonString != null) {
            Gson gson = new Gson();
            credentials = gson.fromJson(jsonString, S3Credentials.class);
        }

        return credentials;
    }

    private String getJsonString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * A null key returns null without touching SharedPreferences; both readers pass constant keys.
     */
    private String getJsonStringFromSharedPreferences(SharedPreferences sharedPreferences, String key) {
        return key == null ? null : sharedPreferences.getString(key, null);
    }
}
