/*
 * Maps each renewal variant to the Android event name string sent for it.
 */
package com.telmelia.android.cal

enum class RenewalEvent(val value: String){
    LT3_D("RenewalCAL_D-3_Android"),
    CURR_D("RenewalCAL_D_Android"),
    GT3_D("RenewalCAL_D_3_Android")
}
