/*
 * Holder with no binding, used by FilterAdapter for its trailing row.
 */
package com.telmelia.android.filter.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DummyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
