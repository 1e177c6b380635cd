/*
 * Receives a Simplify result: the response map on success, or the throwable on failure.
 */
package com.simplify.android.sdk

interface SimplifyCallback {
  fun onSuccess(response: SimplifyMap)
  fun onError(throwable: Throwable)
}
