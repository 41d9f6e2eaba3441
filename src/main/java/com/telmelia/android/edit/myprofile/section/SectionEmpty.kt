/*
 * Event type with no data; only its class tells it apart.
 */
package com.telmelia.android.edit.myprofile.section

import com.telmelia.android.base.CalBaseEvent

class SectionEmpty : CalBaseEvent()
