/*
 * Event type extending CalBaseEvent that declares a label() method.
 */
package com.telmelia.android.edit.myprofile.section

import com.telmelia.android.base.CalBaseEvent

class SectionLabel : CalBaseEvent() {

    fun label(): String = throw NullPointerException()
}
