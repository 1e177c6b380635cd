package com.simplify.android.sdk

import java.net.HttpURLConnection

/**
 * Hooks for tracing HTTP traffic; implementations receive the open connection, so they should not
 * consume its streams.
 */
interface Logger {

  /**
  * Log an HTTP request when the HttpURLConnection is opened but
  * before the response is received.
  *
  * @param c  The HTTPURLConnection object
  * @param data The data being sent in the request
  */
  fun logRequest(c: HttpURLConnection, data: String?)

  /**
  * Log an HTTP response when the HttpURLConnection has received data

  * @param c  The HTTPURLConnection object
  * @param data The data being in the response
  */
  fun logResponse(c: HttpURLConnection, data: String?)

  /**
  * Log additional SDK information
  * @param message The message to log
  */
  fun logDebug(message: String)
}
