/*
 * A view holder that adds no behaviour to BaseViewHolder, for items of any type.
 */
package com.telmelia.android.searchresult

import android.view.View
import com.telmelia.android.recyclerviewimpl.BaseViewHolder

class SearchResultViewHolder2(view: View) : BaseViewHolder<Any>(view)
