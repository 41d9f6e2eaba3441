package com.telmelia.android.utils.coachmark

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

/**
 * A spotlight tour over the screen: a dimmed layer on the activity's window with a hole cut in the
 * shape of the current target at its anchor, and the target's overlay view (its coach mark) shown
 * under the hole, or above it when the hole sits in the lower half. show() starts at the first
 * target, showNext() moves on, and passing the last target, or dismiss(), ends the tour. The
 * listener hears the start and the end; each target's own listener hears its overlay open and
 * close.
 */
class ActionPopup private constructor(
    private val activity: Activity,
    private val targets: List<Target>,
    private val overlayColor: Int,
    private val duration: Long,
    private val listener: SpotlightListener?
) {
    private var layer: SpotlightLayer? = null
    private var current = -1
    private var dismissed = false

    fun show() {
        if (layer != null || dismissed) return
        val root = activity.window?.decorView as? ViewGroup ?: return
        val spotlight = SpotlightLayer(activity, overlayColor)
        spotlight.alpha = 0f
        root.addView(spotlight, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        spotlight.animate().alpha(1f).setDuration(duration).start()
        layer = spotlight
        listener?.onSpotlightStart()
        showTarget(0)
    }

    /** Closes the current target's overlay and opens the next one; after the last, ends the tour. */
    fun showNext() {
        if (layer == null) return
        if (current + 1 >= targets.size) {
            dismiss()
            return
        }
        targets.getOrNull(current)?.listener?.onOverlayClose()
        showTarget(current + 1)
    }

    fun dismiss() {
        if (dismissed) return
        dismissed = true
        val spotlight = layer
        layer = null
        if (spotlight != null) {
            targets.getOrNull(current)?.listener?.onOverlayClose()
            (spotlight.parent as? ViewGroup)?.removeView(spotlight)
            listener?.onSpotlightEnd()
        }
    }

    fun isDismissed(): Boolean = dismissed

    private fun showTarget(index: Int) {
        val spotlight = layer ?: return
        val target = targets.getOrNull(index)
        if (target == null) {
            dismiss()
            return
        }
        current = index
        spotlight.target = target
        spotlight.removeAllViews()
        val overlay = target.overlay
        if (overlay != null) {
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            spotlight.addView(overlay, params)
            spotlight.placeOverlay(overlay)
        }
        spotlight.invalidate()
        target.listener?.onOverlayOpen()
    }

    /** The dimmed layer; it takes every touch so the screen underneath waits for the tour. */
    @SuppressLint("ViewConstructor")
    private class SpotlightLayer(context: Context, private val color: Int) : FrameLayout(context) {
        var target: Target? = null
        private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        init {
            setWillNotDraw(false)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            isClickable = true
        }

        /** The coach mark goes below the hole, or above it when the hole is in the lower half. */
        fun placeOverlay(overlay: View) {
            val t = target ?: return
            overlay.post {
                val below = t.anchor.y < height / 2f
                val edge = t.shape.getOffsetPoint(!below)
                val y = edge?.y ?: t.anchor.y
                overlay.y = if (below) y else y - overlay.height
            }
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(color)
            val t = target ?: return
            t.shape.draw(canvas, t.anchor, 1f, holePaint)
            super.onDraw(canvas)
        }
    }

    /** Collects the tour's targets, the dimming colour (a colour resource), the fade time and the listener. */
    class SpotlightBuilder(private val activity: Activity) {
        private var targets: List<Target> = emptyList()
        private var colorRes: Int = 0
        private var duration: Long = 300L
        private var listener: SpotlightListener? = null

        fun setTargets(targets: ArrayList<Target>): SpotlightBuilder {
            this.targets = ArrayList(targets)
            return this
        }

        fun setColor(colorRes: Int): SpotlightBuilder {
            this.colorRes = colorRes
            return this
        }

        fun setDuration(duration: Long): SpotlightBuilder {
            this.duration = duration
            return this
        }

        fun setListener(listener: SpotlightListener): SpotlightBuilder {
            this.listener = listener
            return this
        }

        fun build(): ActionPopup {
            val color = if (colorRes != 0) ContextCompat.getColor(activity, colorRes) else Color.argb(0xBD, 0, 0, 0)
            return ActionPopup(activity, targets, color, duration, listener)
        }
    }
}
