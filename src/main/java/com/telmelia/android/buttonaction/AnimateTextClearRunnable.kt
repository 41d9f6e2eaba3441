/*
 * Blanks a label and plays a one-shot animation on a separate view, then restores the label text
 * from the button details when the animation ends.
 */
package com.telmelia.android.buttonaction

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.facebook.FacebookSdk
import com.telmelia.android.R
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails

class AnimateTextClearRunnable(private val animatingView: View?, private val textView: View, private val details: TemplateButtonViewDetails) : Runnable {
    override fun run() {
        // With no animating view the runnable does nothing and leaves the text untouched.
        if (animatingView != null) {
            (textView as TextView).text = ""
            animatingView.visibility = View.INVISIBLE
            // The animation is loaded from the application context that the Facebook SDK holds, so
            // no Activity reference is needed.
            val animIn = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.sendint_anim_video)
            animatingView.startAnimation(animIn);
            animIn.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}

                // textView is already a TextView through the cast above; the animated view is
                // removed from layout with GONE before the label comes back.
                override fun onAnimationEnd(animation: Animation) {
                    animatingView.visibility = View.GONE
                    textView.text = details.label
                }
            })
        }
    }
}
