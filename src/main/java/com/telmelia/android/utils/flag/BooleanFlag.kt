/*
 * Wraps a fixed boolean in a CalBaseEvent subclass, built only through create.
 */
package com.telmelia.android.utils.flag

import com.telmelia.android.base.CalBaseEvent

class BooleanFlag private constructor(private val value: Boolean) : CalBaseEvent() {

    fun getValue(): Boolean = value

    companion object {
        fun create(bool: Boolean): BooleanFlag = BooleanFlag(bool)
    }
}
