package com.zenvatia.printicularandroid.util

import android.os.Build
import android.text.Html
import android.text.Spanned

/**
 * Ensures that we do not use deprecated html rendering in newer SDKs
 */
object HtmlUtils {
    fun compatFromString(string: String): Spanned {
        // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices fall back to the one-argument
        // deprecated call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(string)
        }
    }
}
