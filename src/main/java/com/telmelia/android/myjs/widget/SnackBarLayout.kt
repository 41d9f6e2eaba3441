/*
 * Shows a one-line message bar that slides up into place and slides back down to hide. showMessage
 * sets the text, makes the bar visible and animates translationY from 60dp to 0; dismiss or a tap
 * on the close view animates it down by its own height and then sets it GONE. An optional
 * CloseAnimationListener hears about close clicks and, on the dismiss path only, about the end of
 * the slide-out. MoveUpwardBehavior tracks the changing translationY.
 */
package com.telmelia.android.myjs.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Interpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import androidx.core.view.ViewCompat as u_2
import androidx.core.view.ViewPropertyAnimatorListenerAdapter as a0
import androidx.interpolator.view.animation.FastOutSlowInInterpolator as b
import com.telmelia.android.utils.AppUtils

class SnackBarLayout : LinearLayout {
    private var titleView: TextView? = null
    private var closeView: TextView? = null
    private var closeAnimationListener: CloseAnimationListener? = null

    constructor (context: Context?) : super(context) {
        initViews()
    }

    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    fun dismiss() {
        animateOut(true)
    }

    private fun animateOut(notify: Boolean) {
        // Snaps to rest first so the slide-out starts from 0 and travels exactly height pixels.
        translationY = 0f
        val animator = u_2.animate(this)
        animator.translationY(height.toFloat())
        animator.setInterpolator(INTERPOLATOR)
        animator.setDuration(400)
        animator.setListener(object : a0() {
            override fun onAnimationEnd(view: View) {
                visibility = GONE
                // notify is true only from dismiss; the close-click path passes false, so
                // onAnimationEnd is not called there.
                if (notify && closeAnimationListener != null)
                    closeAnimationListener!!.onAnimationEnd()
            }

            override fun onAnimationStart(view: View) {

            }

        })
        animator.start()
    }

    fun showMessage(message: String?) {
        // titleView is assigned in initViews, which both constructors call, so it is non-null
        // here.
        titleView!!.text = message
        visibility = VISIBLE
        val animator = ValueAnimator.ofFloat(AppUtils.dpToPx(context, 60).toFloat(), 0f)
        animator.interpolator = INTERPOLATOR
        animator.duration = 400
        animator.addUpdateListener { animation -> translationY = animation.animatedValue as Float }
        animator.start()
    }

    private fun initViews() {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.myjs_bonus_snack_bar_item, this)
        titleView = findViewById<View>(R.id.tv_bonus_recommendation_title) as TextView
        closeView = findViewById<View>(R.id.tv_bonus_recommendation_close) as TextView
        closeView!!.isClickable = true
        closeView!!.setOnClickListener {
            // onCloseClick fires before the slide-out begins.
            if (closeAnimationListener != null)
                closeAnimationListener!!.onCloseClick()
            animateOut(false)
        }
    }

    fun setOnCloseAnimationListener(listener: CloseAnimationListener?) {
        this.closeAnimationListener = listener
    }

    interface CloseAnimationListener {
        fun onAnimationEnd()

        fun onCloseClick()
    }

    companion object {
        /**
         * One interpolator instance is shared by every SnackBarLayout and by both animations.
         */
        private val INTERPOLATOR: Interpolator = b()
    }
}
