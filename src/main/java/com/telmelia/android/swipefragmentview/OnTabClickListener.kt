package com.telmelia.android.swipefragmentview

/** Told which tab of a SlidingTabLayout the user tapped. */
interface OnTabClickListener {
    fun onTabSelected(position: Int)
}
