/*
 * Wraps an AlphaAnimation that fades from half to full opacity, set up once at construction.
 */
package com.telmelia.android.utils

import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

class FadeAnimator(
    private val duration: Int,
        flag1: Boolean = true,
        flag2: Boolean = false,
        flag3: Boolean = false,
    interpolator: Interpolator? = null
) {
    private val animation: AlphaAnimation = AlphaAnimation(0.5f, 1.0f)
    private var interpolator: Interpolator = DecelerateInterpolator()

    /**
     * Setup runs only for a non-null interpolator argument: it then replaces the default
     * DecelerateInterpolator, and it and the duration are applied to the animation; with null the
     * animation keeps its own defaults.
     */
    init {
        interpolator?.let {
            this.interpolator=interpolator
            animation.interpolator=this.interpolator
            animation.duration=this.duration.toLong()
        }
    }

}
