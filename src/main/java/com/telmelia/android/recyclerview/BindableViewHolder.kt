package com.telmelia.android.recyclerview

import com.telmelia.android.myjs.viewholder.MyJsViewHolder

/**
 * The view holder that binds one (possibly null) item, under the name the pending-interests
 * screen uses for it.
 */
typealias BindableViewHolder<T> = MyJsViewHolder<T>
