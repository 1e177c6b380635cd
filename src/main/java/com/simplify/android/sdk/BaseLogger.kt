/*
 * Logger whose three methods do nothing, so requests, responses and debug messages are dropped.
 */
package com.simplify.android.sdk

import java.net.HttpURLConnection

class BaseLogger : Logger {
  override fun logDebug(message: String) {
  }

  override fun logRequest(c: HttpURLConnection, data: String?) {
  }

  override fun logResponse(c: HttpURLConnection, data: String?) {
  }
}
