/*
 * Keeps one shared holder for a MyJsHamburgerVO and a HamburgerDetails; getOrCreate builds it
 * lazily and clear throws it away.
 */
package com.telmelia.android.utils

import com.telmelia.android.models.MyJsHamburgerVO
import com.telmelia.android.myjs.model.HamburgerDetails

class HamburgerHolder private constructor() {

    var myJsHamburger: MyJsHamburgerVO? = null
    var hamburgerDetails: HamburgerDetails? = null

    companion object {
        private var instance: HamburgerHolder? = null

        fun getOrCreate(): HamburgerHolder? {
            if (instance == null) instance = HamburgerHolder()
            return instance
        }

    }

    /**
     * After this, the next getOrCreate builds a new holder, while callers still holding the old
     * one see both fields null.
     */
    fun clear() {
        hamburgerDetails = null
        myJsHamburger = null
        instance = null
    }



}
