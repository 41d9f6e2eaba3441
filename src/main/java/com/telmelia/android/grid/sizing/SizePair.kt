package com.telmelia.android.grid.sizing

import com.telmelia.android.base.CalBaseEvent

/**
 * A super simple holder of two values, used to hold width AND height.
 */
class SizePair(val width: Int, val height: Int) : CalBaseEvent()
