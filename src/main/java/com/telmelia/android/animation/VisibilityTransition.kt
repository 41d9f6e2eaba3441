/*
 * Fades one view to a new visibility over 600 ms within the given layout, using transitionType as
 * the Fade mode. A null layout skips everything, including the visibility change.
 */
@file:JvmName("VisibilityTransition")

package com.telmelia.android.animation

import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade as n
import androidx.transition.Transition as o
import androidx.transition.TransitionManager as q

fun animateVisibility(visibility: Int, view: View, layout: ViewGroup?, transitionType: Int) {
    layout?.let {
        val transition: o = n(transitionType)
        transition.setDuration(600)
        transition.addTarget(view)

        // This must run before the visibility change so that the transition records the starting
        // state.
        q.beginDelayedTransition(it, transition)

        view.visibility = visibility
    }
}
