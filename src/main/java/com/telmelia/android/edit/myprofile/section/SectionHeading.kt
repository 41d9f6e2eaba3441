/*
 * Event type with no fields, distinguished only by its class.
 */
package com.telmelia.android.edit.myprofile.section

import com.telmelia.android.base.CalBaseEvent

class SectionHeading : CalBaseEvent()
