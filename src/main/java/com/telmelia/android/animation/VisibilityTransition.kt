@file:JvmName("VisibilityTransition")

package com.telmelia.android.animation

import android.view.View
import android.view.ViewGroup
import v.s.n
import v.s.o
import v.s.q

fun animateVisibility(visibility: Int, view: View, layout: ViewGroup?, transitionType: Int) {
    // With a null layout nothing runs, not even the visibility change.
    layout?.let {
        val transition: o = n(transitionType)
        transition.Y(600)
        transition.b(view)

        q.a(it, transition)

        view.visibility = visibility
    }
}
