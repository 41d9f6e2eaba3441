package com.telmelia.android.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the scroll listeners that page a list; the endless list logs under its name.
 */
abstract class PaginationScrollListener : RecyclerView.OnScrollListener()
