package com.telmelia.android.ui

/**
 * The swipes CustomViewPagerPD lets through: all, none, or only towards the left or the right.
 */
enum class SwipeDirection {
    ALL, LEFT, RIGHT, NONE
}
