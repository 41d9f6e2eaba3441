package com.telmelia.android.utils

import android.view.View
import androidx.viewpager.widget.ViewPager

class DepthPageTransformer : ViewPager.PageTransformer {
    /**
     * Position 0 is the centred page, -1 is one full page to the left and 1 is one page to the
     * right.
     */
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        when {
            (position < -1) -> {
                // This page is way off-screen to the left.
                view.alpha = 0f
            }
            (position <= 0) -> { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.alpha = 1f
                // These are reset because the same view may have been shrunk or shifted by the
                // branch below.
                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
            (position <= 1) -> { // (0,1]
                // Fade the page out.
                view.alpha = 1 - position
                // Counteract the default slide transition
                view.translationX = pageWidth * -position

                // Scale the page down (between 0 and 1)
                val scaleFactor = 1 - Math.abs(position)
                // At position 0.25 this gives alpha 0.75, scale 0.75 and a shift of a quarter page
                // width.
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }
            else -> { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }
    }

    companion object
}
