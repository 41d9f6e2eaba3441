/*
 * Builds a spotlight walkthrough from coach marks. createCoachMark turns one CoachMark into a
 * Target by inflating the coach mark layout, filling in its title and subtitle, and wiring the
 * next button to the caller's listener. createSpotlight then wraps a list of these Targets into an
 * ActionPopup with a fixed color and duration. Callers build every Target first and then pass the
 * list in.
 */
package com.telmelia.android.utils.coachmark

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telmelia.android.R
import com.telmelia.android.utils.indicator.shape.RoundRectIndicatorStyle

class CoachMarkFactory {
    companion object {
        fun createSpotlight(
            appCompatActivity: AppCompatActivity,
            targets: ArrayList<Target>,
            spotlightListener: SpotlightListener
        ): ActionPopup {
            val spotlightBuilder = ActionPopup.SpotlightBuilder(appCompatActivity)
            spotlightBuilder.setTargets(targets)
            spotlightBuilder.setColor(R.color.color_black_opacity_BD)
            spotlightBuilder.setDuration(150L)
            spotlightBuilder.setListener(spotlightListener)
            return spotlightBuilder.build()
        }


        fun createCoachMark(
            appCompatActivity: AppCompatActivity,
            coachMark: CoachMark,
            onClickListener: View.OnClickListener
        ): Target {
            // The container is only a parent for inflation; attachToRoot is false, so the layout
            // is never added to it.
            val container = FrameLayout(appCompatActivity)
            val targetUi: View =
                LayoutInflater.from(appCompatActivity)
                    .inflate(R.layout.coach_mark_layout, container, false)
            val tv_title: TextView = targetUi.findViewById(R.id.title)
            val tv_subtitle: TextView = targetUi.findViewById(R.id.subtitle)
            val nextBtn = targetUi.findViewById<View>(R.id.next_btn)
            tv_title.text = coachMark.title
            tv_subtitle.text = coachMark.subtitle
            nextBtn.setOnClickListener(onClickListener)

            // Named radius, this is the target view's width (right minus left): left 40 and right
            // 240 give 200. targetView must be non-null here or the !! throws, and a view not yet
            // laid out gives 0.
            val radius: Int = coachMark.targetView?.right!! - coachMark.targetView!!.left
            val height: Int = coachMark.targetView!!.bottom - coachMark.targetView!!.top
            val shape = RoundRectIndicatorStyle(height.toFloat(), radius.toFloat(), 0f)
            // anchorToView reads the view's window position at this call, so the anchor stays
            // fixed even if the view moves later.
            val target: Target = Target.TargetBuilder().anchorToView(coachMark.targetView!!)
                .setOverlay(targetUi).setShape(shape)
                .setListener(EmptyOverlayListener()).build()

            return target
        }

        /**
         * A listener that does nothing when the overlay opens or closes, so the target gets a
         * listener without reacting.
         */
        class EmptyOverlayListener : OverlayListener {
            override fun onOverlayOpen() {

            }

            override fun onOverlayClose() {

            }
        }
    }
}
