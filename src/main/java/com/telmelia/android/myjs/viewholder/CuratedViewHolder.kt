/*
 * Shows a component's curated items in a horizontal list that snaps one page at a time. Bind hands
 * the whole component to the adapter and refreshes everything. bindPayloads instead applies
 * per-item inserts and removals carried by adapter payloads, without a full rebind.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.ViewIds
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.myjs.adapter2.CuratedAdapter
import com.telmelia.android.myjs.adapter2.MyJsAdapter
import com.telmelia.android.myjs.widget.MyJsLinearLayoutManager
import com.telmelia.android.myjs.widget.SpacingItemDecoration
import com.telmelia.android.utils.Logger2

class CuratedViewHolder(itemView: View) : MyJsComponentViewHolder<MyJsNewModel.MyJsComponent>(itemView) {
    private val adapter: CuratedAdapter

    init {
        itemView.findViewById<RecyclerView>(ViewIds.rcv_root).layoutManager = MyJsLinearLayoutManager(itemView.context, LinearLayout.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rcv_root).addItemDecoration(SpacingItemDecoration(16, 0))
        adapter = CuratedAdapter()
        itemView.findViewById<RecyclerView>(ViewIds.rcv_root).adapter = adapter
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(itemView.findViewById(ViewIds.rcv_root))
    }

    override fun bind(item: MyJsNewModel.MyJsComponent?) {
        // A null item leaves the adapter untouched.
        item?.let {
            Logger2.debug("curated", "onbind")
            adapter.updateComponent(it)
            adapter.notifyDataSetChanged()
        }
    }

    override fun bindPayloads(section: MyJsNewModel.MyJsComponent?, payloads: List<*>?) {
        Logger2.debug("curated", "onbind payload")
        // Payloads are applied in order. Types other than insert and remove are ignored, and a
        // null list does nothing. Unlike bind, this path does not call notifyDataSetChanged here.
        payloads?.forEach {
            when(it) {
                is MyJsAdapter.InsertPayload -> {
                    adapter.updateItemById(it.position, it.subPosition)
                }
                is MyJsAdapter.RemovePayload -> {
                    adapter.removeItemById(it.position, it.subPosition)
                }
            }
        }
    }
}
