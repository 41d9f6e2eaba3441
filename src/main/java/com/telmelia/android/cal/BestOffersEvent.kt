/*
 * Maps each best-offers variant to the event name string sent for it.
 */
package com.telmelia.android.cal

enum class BestOffersEvent(val value: String) {
    LT3_D("CheckbestoffersR1"),
    CURR_D("CheckbestoffersR2"),
    GT3_D("CheckbestoffersR3"),
}
