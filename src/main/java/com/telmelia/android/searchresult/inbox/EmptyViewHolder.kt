package com.telmelia.android.searchresult.inbox

import android.view.View
import com.telmelia.android.recyclerviewimpl.BaseViewHolder

/**
 * View holder that binds no data.
 */
class EmptyViewHolder(view: View?) : BaseViewHolder<Any>(view)
