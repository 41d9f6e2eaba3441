/*
 * A callback a Target can hold for its overlay opening and closing.
 */
package com.telmelia.android.utils.coachmark

interface OverlayListener {
    fun onOverlayOpen()
    fun onOverlayClose()
}
