/*
 * Moves a header view up and down in step with a RecyclerView's vertical scrolling, then snaps it
 * fully shown or fully hidden with a 180 ms linear animation once scrolling stops. onScrolled
 * follows each step by hand and cancels any running animation. onScrollStateChanged picks the
 * final position from the accumulated scroll distance and the last direction, and isToolbarVisible
 * records the last snap.
 */
package com.telmelia.android.base.view

import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView

class HideOnScrollListener(private val mSearchResultView : View) : RecyclerView.OnScrollListener() {

    /**
     * Running sum of every dy received: it grows while dy is positive and shrinks while dy is
     * negative.
     */
    private var scrolledDistance = 0
    private var isScrollingUp = false
    var isToolbarVisible = true

    fun hideToolbar() {
        isToolbarVisible = false
        mSearchResultView.animate().translationY(-mSearchResultView.height.toFloat())
            .setInterpolator(LinearInterpolator()).duration = 180
    }

    fun showToolbar(distanceScrolled: Int) {
        isToolbarVisible = true

            mSearchResultView.animate().translationY(0f).setInterpolator(
                LinearInterpolator()
            ).duration = 180


    }


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (isScrollingUp) {
                if (scrolledDistance > mSearchResultView.height) {
                    hideToolbar()
                } else {
                    showToolbar(scrolledDistance)

                }
            } else {
                // After a last step with dy of zero or less, hiding needs more than 60% of the
                // view off-screen and a total scroll beyond its height; with height 100,
                // translationY -70 and a total of 150 it hides, while translationY -50 shows it.
                if (mSearchResultView.translationY < mSearchResultView.height * -0.6 && scrolledDistance > mSearchResultView.height) {
                    hideToolbar()
                } else {
                    showToolbar(scrolledDistance)

                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The first scroll that finds zero top padding pads the list by the view's height, which
        // shifts the content down by the header's height.
        if (recyclerView.paddingTop == 0){
            recyclerView.setPadding(0,mSearchResultView.height,0,0)
        }
        scrolledDistance += dy
        isScrollingUp = dy > 0
        // how far the view would be pushed up after this scroll step
        val translationY = (dy - mSearchResultView.translationY).toInt()
        mSearchResultView.animate().cancel()
        if (isScrollingUp) {
            // With height 100 and current translationY -30, dy 20 gives 50, so translationY
            // becomes -50; dy 80 gives 110, which is clamped to -100.
            if (translationY < mSearchResultView.height) {
                mSearchResultView.translationY = -(translationY).toFloat()
            } else {
                mSearchResultView.translationY = (-mSearchResultView.height).toFloat()
            }
        } else {
            // With translationY -50, dy -20 gives 30 and sets -30; dy -60 gives -10, which is
            // clamped to 0 so the view never moves below its resting place.
            if (translationY < 0) {
                mSearchResultView.translationY = 0f
            } else {
                mSearchResultView.translationY = -(translationY).toFloat()
            }
        }
    }
}
