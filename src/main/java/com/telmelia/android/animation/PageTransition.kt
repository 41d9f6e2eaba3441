/*
 * Picks an enter and exit animation pair from a direction word and passes it to
 * overridePendingTransition, which takes effect only when called right after the activity starts
 * another one or finishes.
 */
package com.telmelia.android.animation

import android.app.Activity
import android.view.animation.Animation
import com.telmelia.android.R

/**
 * Utility class for managing transitions between activity
 */
class PageTransition : Animation() {

    companion object {
        fun overrideTransition(activity: Activity, action: String) {
            // Matching ignores case, so "NEXT" also counts; any other word, including an empty
            // one, leaves the default transition in place.
            if (action.equals("next", true)) {
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } else if (action.equals("back", true)) {
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            } else if (action.equals("up", true)) {
                activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out)
            } else if (action.equals("down", true)) {
                activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out)
            }
        }
    }
}
