/*
 * Event holding a mutable map of string values, null until assigned.
 */
package com.telmelia.android.edit.myprofile.section

import com.telmelia.android.base.CalBaseEvent

class SectionParams : CalBaseEvent() {
    var values: HashMap<String, String>? = null
}
