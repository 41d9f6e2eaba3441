package com.telmelia.android.ui.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose page changes can be faded: while a page is dragged, the listener gets the
 * page it leaves, the page it moves to and how far the drag has gone.
 */
class JsFadeAnimatorViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    interface FadeAnimationListener {
        fun animateFade(jsFadeAnimatorViewPager: JsFadeAnimatorViewPager, oldPosition: Int, position: Int, positionOffset: Float)
    }
}
