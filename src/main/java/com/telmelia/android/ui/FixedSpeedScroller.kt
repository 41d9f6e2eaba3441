/*
 * Scroller that ignores any requested duration and runs every startScroll call for a fixed 600
 * milliseconds, through both overloads.
 */
package com.telmelia.android.ui

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class FixedSpeedScroller : Scroller {
    private val mDuration = 600

    constructor(context: Context) : super(context) {}

    constructor(context: Context, interpolator: Interpolator?) : super(context, interpolator) {}

    constructor(context: Context, interpolator: Interpolator?, flywheel: Boolean) : super(context, interpolator, flywheel) {}

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    /**
     * The four-argument overload would otherwise use Scroller's default duration; forcing
     * mDuration here makes both paths take the same time.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }
}
