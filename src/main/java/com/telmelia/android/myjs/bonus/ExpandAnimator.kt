/*
 * Animates a view's height between two pixel values: animateHeight runs an int ValueAnimator on a
 * fast-out-slow-in curve, and the listener copies each frame's value into the view's layout
 * params.
 */
package com.telmelia.android.myjs.bonus

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ExpandAnimator : RecyclerView.OnScrollListener() {

    companion object {

        private class HeightUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val value = animator?.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.height = value
                // Reassigning the params, not only mutating them, makes the view lay out again at
                // the new height.
                view.layoutParams = layoutParams
            }
        }

        fun animateHeight(view: View, from: Int, to: Int, duration: Int) {
            "from =" + from + " to =" + to
            val animator = ValueAnimator.ofInt(from, to)
            animator.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
            animator.addUpdateListener(HeightUpdateListener(view))
            animator.duration = duration.toLong()
            animator.start()
        }
    }
}
