/*
 * Footer row holder for the pending-interests list. The adapter binds it with null, and it has no
 * data to show. A tap on its view-all button posts a new PendingInterestsCal event to the app
 * factory's model store.
 */
package com.telmelia.android.cal.pendinginterests

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.myjs.viewholder.MyJsViewHolder as BindableViewHolder

class ViewAllHolder(itemView: View) : BindableViewHolder<TemplateProfile>(itemView), View.OnClickListener {
    /**
     * The adapter always passes null for this row, so there is nothing to bind.
     */
    override fun bind(data: TemplateProfile?) {}
    override fun onClick(v: View) {
        // At NO_POSITION the holder is no longer bound to a row, so the tap is dropped.
        if (adapterPosition == RecyclerView.NO_POSITION) return
        // Only the view-all button is registered with this listener, so other ids fall through and
        // do nothing.
        when (v.id) {
            R.id.btn_view_all -> {
                JS.getInstance().getFactory().modelStore.postEvent(PendingInterestsCal())
            }
            else -> {
            }
        }
    }

    init {
        // Registered once per holder. Recycled holders keep the same listener, which reads
        // adapterPosition at tap time.
        itemView.findViewById<View>(R.id.btn_view_all).setOnClickListener(this)
    }
}
