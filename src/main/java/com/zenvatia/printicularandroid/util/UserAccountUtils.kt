/*
 * Checks email addresses and keeps a single token in a private preferences file under one key;
 * saving again overwrites it.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import android.util.Patterns

object UserAccountUtils {

    private const val PREFERENCES_NAME = "com.galvaren.fotofirst.useraccount"
    private const val TOKEN_KEY = "Token"

    /**
     * Null is invalid, and the pattern must match the whole string.
     */
    fun isNotValidEmail(email: String?): Boolean = email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Keeps a token from an emailed link, such as a password reset token.
     */
    fun saveToken(context: Context, token: String) {
        // apply updates memory at once and writes to disk in the background.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(TOKEN_KEY, token).apply()
    }

    fun deleteToken(context: Context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().remove(TOKEN_KEY).apply()
    }
}
