package com.telmelia.android.myjs.interpolator

import android.view.animation.Interpolator

// A Smooth Interpolator which does not linearly move from 0 to 1.
class DampedCosineInterpolator(private var decay: Double = 1.0, private var frequency: Double = 10.0) : Interpolator {

    /**
     * Returns 1 − e^(−t/decay)·cos(frequency·t): 0 at t=0, then oscillating around 1; the defaults
     * give about 1.31 at t=1.
     */
    override fun getInterpolation(input: Float): Float {
        return ((-1 * Math.pow(Math.E, (-input / decay).toDouble()) * Math.cos(frequency * input) + 1)).toFloat()
    }
}
