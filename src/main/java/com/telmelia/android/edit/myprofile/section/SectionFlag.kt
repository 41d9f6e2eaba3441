/*
 * Event carrying a single boolean, enabled, fixed at construction.
 */
package com.telmelia.android.edit.myprofile.section

import com.telmelia.android.base.CalBaseEvent

class SectionFlag(val enabled: Boolean) : CalBaseEvent()
