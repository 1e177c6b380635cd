package com.zenvatia.printicularandroid.ui

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/**
 * Damped oscillation ending at 1: the smaller the amplitude the faster the bounce dies down, and
 * the frequency sets how many bounces there are.
 */
class MyBounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {

    /**
     * At time 0 the result is 0, since exp(0) times cos(0) is 1. It tends to 1 as time grows.
     */
    override fun getInterpolation(time: Float): Float =
        (1 - exp(-time / amplitude) * cos(frequency * time)).toFloat()
}
