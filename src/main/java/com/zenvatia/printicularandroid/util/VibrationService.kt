/*
 * Gives one short vibration when the settings check enables vibration for the given group, which
 * callers pass as one of these group constants.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationService {

    const val GROUP_0 = "0"
    const val GROUP_1 = "1"
    const val GROUP_2 = "2"
    const val GROUP_3 = "3"

    private const val DURATION = 50L
    /**
     * Passed to VibrationEffect.createOneShot, which accepts amplitudes from 1 to 255.
     */
    private const val AMPLITUDE = 60

    fun vibrateIfRequired(context: Context, group: String) {
        if (FirebaseSettings.isVibrationsEnabled(context, group)) {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //vibrate(long) is deprecated in API 26
                v.vibrate(VibrationEffect.createOneShot(
                    DURATION,
                    AMPLITUDE
                ))
            } else {
                // Before API 26 only the duration applies, so AMPLITUDE is ignored.
                v.vibrate(DURATION)
            }
        }
    }
}
