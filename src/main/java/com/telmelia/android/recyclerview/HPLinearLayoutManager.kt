package com.telmelia.android.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical list layout manager of the app's paged and profile lists.
 */
open class HPLinearLayoutManager(context: Context?) : LinearLayoutManager(context)
