/*
 * A RelativeLayout that inflates an image button and four arrow views, then either reports taps or
 * lets the button be dragged upward, passing each touch stage to an onCallDragListener.
 * init(listener) must run before start, cancel or the listener add/remove methods, because it
 * fills pickArrowViews and builds picArrowAnimSet, which those methods dereference with !!. The
 * arrows fade in one after another, then fade out in the same order. The set restarts itself on
 * end, so it loops until it is cancelled.
 */
package com.telmelia.android.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

/**
 * Custom view that shows an image button and animated call arrows, also supports TouchListener
 */
class CallAnimationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnTouchListener, View.OnClickListener {

    private var mOnCallDragListener: onCallDragListener? = null
    /**
     * Filled in init in the order arrow_4, arrow_3, arrow_2, arrow_1, which is also the order the
     * arrows animate in.
     */
    private val pickArrowViews = arrayOfNulls<View>(4)
    /**
     * Last clamped upward drag distance from ACTION_MOVE; ACTION_UP reads it to choose onUp or
     * onDrag, then resets it to 0.
     */
    private var bottomMargin: Int = 0
    private var xLeft: Int = 0
    /**
     * Set on ACTION_DOWN as the raw touch position minus the button's margins; only yTop is read
     * later, in ACTION_MOVE.
     */
    private var yTop: Int = 0
    private var mDrawable: Drawable? = null
    @JvmField
    @BindView(R.id.image_button)
    var mImageView: ImageView? = null
    /**
     * Read from attribute index 1 with a default of false; it decides whether the button gets the
     * touch listener or the click listener.
     */
    private val isTouchable: Boolean

    private var picArrowAnimSet: AnimatorSet? = null
    var picArrowAnimSetListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {

        // Restarting the set here makes the arrow animation loop, and each restart waits the set's
        // startDelay again.
        override fun onAnimationEnd(animation: Animator) {
            picArrowAnimSet!!.start()
        }

        // Hides all arrows and detaches this listener so that a cancelled loop is not restarted.
        override fun onAnimationCancel(animation: Animator) {
            setAlpha(pickArrowViews, 0f)
            removePicArrowIconAnimationListener()
        }
    }

    interface onCallDragListener {
        fun onStart(imageView: View)
        fun onDown(imageView: View)
        fun onMove(imageView: View)
        fun onUp(imageView: View)
        fun onDrag(imageView: View)
    }

    init {
        // Inflated with attachToRoot false so ButterKnife can bind mImageView from the view before
        // it is added to this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_animation_buttons, this, false)
        ButterKnife.bind(this, view)
        this.addView(view)
        // Index 0 holds the button drawable and index 1 holds the touchable flag.
        val a = context.obtainStyledAttributes(attrs, StyleableAttributes.CallAnimationLayout, 0, defStyleAttr)
        mDrawable = a.getDrawable(0)
        isTouchable = a.getBoolean(1, false)
        mImageView!!.setImageDrawable(mDrawable)
        if (isTouchable) {
            mImageView!!.setOnTouchListener(this)
        } else {
            mImageView!!.setOnClickListener(this)
        }
        a.recycle()
    }

    private fun prepareAndGetArrowAnimation(imageView: Array<View?>): ArrayList<ObjectAnimator> {
        // For 4 views this gives 8 animators: 4 fade-ins followed by 4 fade-outs, each lasting 100
        // ms.
        val animators = ArrayList<ObjectAnimator>(imageView.size * 2)

        for (v in imageView) {
            animators.add(ObjectAnimator.ofFloat<View>(v, View.ALPHA, 0f, 1f).setDuration(100))
        }

        for (v in imageView) {
            animators.add(ObjectAnimator.ofFloat<View>(v, View.ALPHA, 1f, 0f).setDuration(100))
        }
        return animators
    }

    private fun setAlpha(pickArrowViews: Array<View?>, value: Float) {
        for (v in pickArrowViews) {
            v!!.alpha = value
        }
    }

    private fun setUpAnimationPlay(mAnimators: ArrayList<ObjectAnimator>): AnimatorSet {
        val animatorSet = AnimatorSet()
        // Chains each animator to play before the next, so everything runs in sequence, giving 8 ×
        // 100 ms = 800 ms for four arrows; a list of one or zero animators adds nothing to the
        // set.
        for (i in 0 until mAnimators.size - 1) {
            animatorSet.play(mAnimators[i]).before(mAnimators[i + 1])
        }
        return animatorSet
    }

    private fun startCallPicUIAnimation() {
        addPicArrowIconAnimationListener()
        picArrowAnimSet!!.start()
    }

    private fun stopCallPicUIAnimation() {
        picArrowAnimSet!!.cancel()
        removePicArrowIconAnimationListener()
    }

    fun addPicArrowIconAnimationListener() {
        // Removing before adding keeps the listener registered only once, even when this is called
        // repeatedly, as it is from start().
        picArrowAnimSet!!.removeListener(picArrowAnimSetListener)
        picArrowAnimSet!!.addListener(picArrowAnimSetListener)
    }

    fun removePicArrowIconAnimationListener() {
        picArrowAnimSet!!.removeListener(picArrowAnimSetListener)
    }

    fun init(onCallDragListener: onCallDragListener?) {
        this.mOnCallDragListener = onCallDragListener

        pickArrowViews[0] = this.findViewById(R.id.arrow_4)
        pickArrowViews[1] = this.findViewById(R.id.arrow_3)
        pickArrowViews[2] = this.findViewById(R.id.arrow_2)
        pickArrowViews[3] = this.findViewById(R.id.arrow_1)
        picArrowAnimSet = setUpAnimationPlay(prepareAndGetArrowAnimation(pickArrowViews))
    }

    fun disableTouch() {
        mImageView!!.setOnTouchListener(null)
    }

    fun setmDrawable(mDrawable: Drawable?) {
        this.mDrawable = mDrawable
        this.mImageView!!.setImageDrawable(mDrawable)
    }

    fun start() {
        // Applies a 300 ms delay before the first run and before every looped restart.
        picArrowAnimSet!!.startDelay = 300L
        addPicArrowIconAnimationListener()
        startCallPicUIAnimation()
    }

    fun cancel() {
        // When the loop listener is attached, this cancel also hides the arrows through
        // onAnimationCancel.
        picArrowAnimSet!!.cancel()
    }

    override fun onClick(v: View) {
        mOnCallDragListener!!.onStart(v)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mOnCallDragListener!!.onDown(v)
                val lParams = v.layoutParams as RelativeLayout.LayoutParams
                // Storing these offsets lets later moves measure how far the finger has travelled
                // from where the drag began.
                xLeft = x - lParams.leftMargin
                yTop = y - lParams.topMargin
            }

            MotionEvent.ACTION_MOVE -> {
                mOnCallDragListener!!.onMove(v)
                // Control Button
                val layoutParams = v.layoutParams as RelativeLayout.LayoutParams
                // Upward travel is yTop - y, capped at CALL_PICKED_INITIATED. For example, with
                // yTop 900 and the finger at 750 this gives 150; with the finger at 600 it gives
                // 300, capped to 200. A downward drag gives a negative value, which is applied as
                // a margin of 0.
                bottomMargin = if (yTop - y < CALL_PICKED_INITIATED) yTop - y else CALL_PICKED_INITIATED
                if (bottomMargin > 0) {
                    layoutParams.bottomMargin = bottomMargin
                } else {
                    layoutParams.bottomMargin = 0
                }
                (v.parent as ViewGroup).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                v.layoutParams = layoutParams
            }

            MotionEvent.ACTION_UP -> {

                // Only a drag that reached the cap counts as a pick and calls onUp; any shorter
                // drag calls onDrag. Both paths snap the button back to zero margins.
                if (bottomMargin >= CALL_PICKED_INITIATED) {
                    mOnCallDragListener!!.onUp(v)

                    // Control Button
                    val layoutParams = v.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, 0)
                    (v.parent as ViewGroup).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                    v.layoutParams = layoutParams

                } else {
                    // Control Button
                    val layoutParams = v.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, 0)
                    (v.parent as ViewGroup).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                    v.layoutParams = layoutParams
                    mOnCallDragListener!!.onDrag(v)
                }
                bottomMargin = 0
            }
        }
        // Always consumes the event so that the button receives the full gesture.
        return true
    }

    companion object {

        /**
         * Pixel value used both as the maximum bottom margin during a drag and as the distance a
         * drag must reach to count as a pick.
         */
        private const val CALL_PICKED_INITIATED = 200
    }
}
