/*
 * Grows and shrinks a floating action message view by rewriting its layout params on each
 * animation frame. showActionMsg swaps the view into the background layout at the size of that
 * layout's first child and overlays a full-screen white mask. It then widens the view and, through
 * AnimationChainListener, heightens it, and finally removes the mask. closeActionMsg shrinks the
 * view to zero, then DismissAnimationListener hides the root layout, cancels the dialog and runs
 * the follow-up.
 */
package com.telmelia.android.buttonaction

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.utils.Logger2

internal object ActionMsgHelper {

    /**
     * dialog must be non-null when the shrink ends, because the dismiss listener force-unwraps it;
     * when runnable is given, the root layout's context must be an Activity.
     */
    fun closeActionMsg(dialog: Dialog?, rootLayoutActionMsg: ViewGroup, actionMsgView: View, runnable: Runnable?) {
        println("ActionMsgHelper.closeActionMsg() ")
        // Created here so it takes the view's current width and height as the starting size of the
        // shrink.
        val anim = SizeAnimation(actionMsgView)
        anim.setDuration(100)
        anim.setAnimationListener(DismissAnimationListener(dialog, rootLayoutActionMsg, runnable))
        actionMsgView.startAnimation(anim)
    }

    fun showActionMsg(bgLayoutActionMsg: ViewGroup?, actionMsgView: ViewGroup?) {
        // Both views are required; if either is missing, the call only logs and shows nothing.
        if (bgLayoutActionMsg == null || actionMsgView == null) {
            Logger2.log("ActionMsgHelper", "CANT SHOW FLOATING SCREEN BCOZ < bgLayoutActionMsg == $bgLayoutActionMsg || actionMsgView == $actionMsgView >")
            return
        }

        actionMsgView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        val displayMetrics = bgLayoutActionMsg.context.resources.displayMetrics
        val deviceScreenHeight = displayMetrics.heightPixels
        val deviceScreenWidth = displayMetrics.widthPixels

        // set the background of action message view to be mask
        val maskBgView = TextView(bgLayoutActionMsg.context)
        maskBgView.setBackgroundColor(Color.WHITE)
        // Added as the last child so that the removal at the end of the height animation takes
        // this mask and not the message content.
        actionMsgView.addView(maskBgView, ViewGroup.LayoutParams(deviceScreenWidth, deviceScreenHeight))

        // Read before removeAllViews clears the layout; the layout must hold a child, and a child
        // not yet laid out gives sizes of zero.
        val baseHeight = bgLayoutActionMsg.getChildAt(0).height
        val baseWidth = bgLayoutActionMsg.getChildAt(0).width

        // set width and height of action message view equal to base message view
        actionMsgView.layoutParams.height = baseHeight
        actionMsgView.layoutParams.width = baseWidth

        // AccelerateInterpolator by default squares progress: with baseHeight 200 and a 1920 px
        // screen, halfway through the 250 ms the height is 200 + 1720 × 0.25 = 630.
        val heightAnim = HeightAnimation(baseHeight, deviceScreenHeight, actionMsgView)
        heightAnim.setDuration(250)
        heightAnim.setInterpolator(AccelerateInterpolator())

        val widthAnim = WidthAnimation(baseWidth, deviceScreenWidth, actionMsgView)
        widthAnim.setDuration(150)

        // The height animation starts only when the 150 ms width animation ends, so the view
        // widens first and then grows taller.
        widthAnim.setAnimationListener(AnimationChainListener(heightAnim, actionMsgView))
        heightAnim.setAnimationListener(RemoveLastChildListener(null, actionMsgView))
        bgLayoutActionMsg.removeAllViews()
        bgLayoutActionMsg.addView(actionMsgView)
        actionMsgView.startAnimation(widthAnim)
    }

    fun createRootLayout(activity: Activity, container: ViewGroup?): ViewGroup {
        val dotsBar = LayoutInflater.from(activity).inflate(R.layout.root_layout_action_msg, null) as ViewGroup

        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        dotsBar.layoutParams = params
        return dotsBar
    }

    internal class WidthAnimation(private val startWidth: Int, private val endWidth: Int, private val animatingView: View) : Animation() {

        override fun willChangeBounds(): Boolean {
            return true
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Linear and truncated toward zero: going from 300 to 1080, a progress of 0.5 gives
            // 690. The final frame sets WRAP_CONTENT instead of endWidth, so the view settles at
            // its content width.
            animatingView.layoutParams.width = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (startWidth + (endWidth - startWidth) * interpolatedTime).toInt()
            animatingView.requestLayout()
        }

    }

    internal class HeightAnimation(private val startHeight: Int, private val endHeight: Int, private val animatingView: View) : Animation() {

        override fun willChangeBounds(): Boolean {
            return true
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            animatingView.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (startHeight + (endHeight - startHeight) * interpolatedTime).toInt()
            animatingView.requestLayout()
        }

    }

    internal class SizeAnimation(private val animatingView: View) : Animation() {
        private val startWidth: Int
        private val startHeight: Int
        private val endWidth: Int
        private val endHeight: Int

        /**
         * The start size is read once here, so the view must already be laid out; the end size is
         * always zero.
         */
        init {
            this.startWidth = animatingView.width
            this.startHeight = animatingView.height
            this.endWidth = 0
            this.endHeight = 0

        }

        override fun willChangeBounds(): Boolean {
            return true
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Both sides shrink together, so 400 × 300 at 0.5 gives 200 × 150, and both revert to
            // WRAP_CONTENT on the last frame.
            animatingView.layoutParams.width = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (startWidth + (endWidth - startWidth) * interpolatedTime).toInt()
            animatingView.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (startHeight + (endHeight - startHeight) * interpolatedTime).toInt()
            animatingView.requestLayout()
        }
    }


    internal class AnimationChainListener(private val anim: Animation, private val animatingView: View) : Animation.AnimationListener {

        override fun onAnimationEnd(animation: Animation) {
            animatingView.startAnimation(anim)
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }

    internal class RemoveLastChildListener(animation: Animation?, private val animatingView: View) : Animation.AnimationListener {

        override fun onAnimationEnd(animation: Animation) {
            // The view must be a ViewGroup with at least one child; otherwise the cast or
            // removeViewAt(-1) throws.
            animatingView as ViewGroup
            animatingView.removeViewAt(animatingView.childCount - 1)
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }


    internal class DismissAnimationListener(private var dialog: Dialog?, private val rootLayout: ViewGroup, private val endAction: Runnable?) : Animation.AnimationListener {

        override fun onAnimationEnd(animation: Animation) {

            // The root layout is hidden before the dialog is cancelled; the follow-up is posted
            // through the Activity taken from the root layout's context.
            rootLayout.visibility = View.INVISIBLE
            dialog!!.cancel()
            if (endAction != null)
                (rootLayout.context as Activity).runOnUiThread(endAction)
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }


}
