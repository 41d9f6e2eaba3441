/*
 * Declares an empty subclass of CalBaseEvent with no members of its own.
 */
package com.telmelia.android.grid.sizing

import com.telmelia.android.base.CalBaseEvent

class PlaceholderItemA : CalBaseEvent()
