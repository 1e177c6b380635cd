/*
 * Holds the two keys under which SharedPreferencesInteractor saves its JSON strings.
 */
package com.galvaren.printicularsdk.sharedpreference;

class SharedPreferenceKeys {
    final static String CLIENT_DATA = "client_data";
    final static String S3_CREDENTIALS = "s3_credentials";
}
