package com.telmelia.android.ui

/**
 * The directions CustomViewPagerPD lets a page swipe go: every way, none, or all but the one named
 * (LEFT refuses a swipe whose x shrinks, RIGHT one whose x grows).
 */
enum class SwipeDirection {
    ALL, LEFT, RIGHT, NONE
}
