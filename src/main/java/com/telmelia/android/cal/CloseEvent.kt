/*
 * Maps each close variant to the event name string sent for it.
 */
package com.telmelia.android.cal

enum class CloseEvent(val value: String) {
    LT3_D("CloseR1"),
    CURR_D("CloseR2"),
    GT3_D("CloseR3")
}
