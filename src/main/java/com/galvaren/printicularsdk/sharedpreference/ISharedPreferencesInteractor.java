/*
 * Declares paired write and read operations for two kinds of stored data, client data and S3
 * credentials. Each operation takes the SharedPreferences instance to use rather than holding one.
 */
package com.galvaren.printicularsdk.sharedpreference;

import android.content.SharedPreferences;

import com.galvaren.printicularsdk.model.json.S3Credentials;

/**
 * Reads and writes the SDK's JSON blobs in the app's SharedPreferences.
 */
public interface ISharedPreferencesInteractor {

    void writeClientDataToSharedPreferences(SharedPreferences sharedPreferences, HttpClientData clientData);

    HttpClientData readClientData(SharedPreferences sharedPreferences);

    void writeS3CredentialsToSharedPreferences(SharedPreferences sharedPreferences, S3Credentials s3Credentials);

    S3Credentials readS3Credentials(SharedPreferences sharedPreferences);
}
