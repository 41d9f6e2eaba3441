/*
 * Describes one spotlight stop: an anchor point in window coordinates, a highlight shape, an
 * indicator effect, an optional overlay view and an optional listener. TargetBuilder starts from
 * defaults: the origin anchor, a circle of 100f and the default effect. Chained setters replace
 * these values, and build copies the current ones into a Target.
 */
package com.telmelia.android.utils.coachmark

import android.graphics.PointF
import android.view.View
import com.telmelia.android.utils.indicator.shape.CircleIndicatorStyle
import com.telmelia.android.utils.indicator.shape.ShapeIndicatorStyle
import com.telmelia.android.utils.indicator.spec.DefaultIndicatorStyle
import com.telmelia.android.utils.indicator.spec.IndicatorStyle

class Target(
    val anchor: PointF,
    val shape: ShapeIndicatorStyle,
    val effect: IndicatorStyle,
    val overlay: View?,
    val listener: OverlayListener?
) {
    class TargetBuilder {
        private var anchor: PointF = defaultAnchor
        private var shape: ShapeIndicatorStyle = defaultShape
        private var effect: IndicatorStyle = defaultEffect
        private var overlay: View? = null
        private var listener: OverlayListener? = null

        /**
         * Each default is one shared companion instance, so every builder left at its defaults
         * hands out the same mutable PointF and style objects.
         */
        companion object {
            private val defaultAnchor = PointF(0f, 0f)
            private val defaultShape = CircleIndicatorStyle(100f)
            private val defaultEffect = DefaultIndicatorStyle()
        }

        fun build(): Target {
            return Target(anchor, shape, effect, overlay, listener)
        }

        fun anchorAt(x: Float, y: Float): TargetBuilder {
            return setAnchor(PointF(x, y))
        }

        fun setAnchor(anchor: PointF): TargetBuilder {
            this.anchor = anchor
            return this
        }

        /**
         * Adds half the width and height to the view's window position to anchor at its centre.
         * For example, location (20, 300) with size 200×80 gives (120, 340).
         */
        fun anchorToView(view: View): TargetBuilder {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            return anchorAt(
                location[0] + view.width / 2f,
                location[1] + view.height / 2f
            )
        }

        fun setListener(listener: OverlayListener): TargetBuilder {
            this.listener = listener
            return this
        }

        fun setOverlay(overlay: View): TargetBuilder {
            this.overlay = overlay
            return this
        }

        fun setShape(shape: ShapeIndicatorStyle): TargetBuilder {
            this.shape = shape
            return this
        }
    }
}
