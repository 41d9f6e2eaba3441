/*
 * Serves as the base holder for a titled horizontal row of profiles. The constructor wires the
 * view-all click, a horizontal LinearLayoutManager, an adapter made by the subclass, optional page
 * snapping and spacing. bind reads the first template item for the title, subtitle and view-all
 * link, shows the result count minus removed profiles, then passes the component to the adapter.
 * bindPayloads applies partial updates: removing a profile by checksum and lowering the count,
 * removing the last item, or appending profiles.
 */
package com.telmelia.android.myjs.viewholder

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmelia.android.R
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.models.newmodel.Template
import com.telmelia.android.myjs.adapter2.BaseProfileAdapter
import com.telmelia.android.myjs.adapter2.MyJsAdapter
import com.telmelia.android.myjs.widget.TitleRecyclerView
import com.telmelia.android.recyclerview.decoration.SpacingItemDecoration

abstract class TitleViewHolder(itemView: View, scrollable: Boolean, snapping: Boolean) : MyJsComponentViewHolder<MyJsNewModel.MyJsComponent>(itemView) {

    private val titleView: TitleRecyclerView
    private val adapter: BaseProfileAdapter

    init {
        titleView = itemView.findViewById(R.id.trv)
        titleView.viewAllView.setOnClickListener { onViewAllClicked() }

        val recyclerView = titleView.recyclerView
        // createAdapter is abstract and is called during this init, so properties declared in the
        // subclass are not yet initialised when it runs.
        adapter = createAdapter(scrollable, snapping)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        if (snapping) androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView)

        val dp4 = itemView.resources.getDimensionPixelOffset(R.dimen.dimen_4dp)
        val dp8 = itemView.resources.getDimensionPixelOffset(R.dimen.dimen_8dp)
        // Online-matches adapters and non-snapping rows use dp8 as the third spacing argument;
        // snapping rows use dp4.
        when {
            adapter.isOnlineMatches() -> recyclerView.addItemDecoration(SpacingItemDecoration(dp4, dp4, dp8, 0))
            !snapping -> recyclerView.addItemDecoration(SpacingItemDecoration(dp4, dp4, dp8, 0))
            else -> recyclerView.addItemDecoration(SpacingItemDecoration(dp4, dp4, dp4, 0))
        }
    }

    abstract fun createAdapter(scrollable: Boolean, snapping: Boolean): BaseProfileAdapter

    override fun bind(component: MyJsNewModel.MyJsComponent?) {
        val template = component!!.data as Template
        val items = template.items
        // A null or empty item list binds nothing, so the row keeps its previous contents.
        if (items != null && items.size > 0) {
            val config = items[0] as MyJsTemplateItems?
            try {
                if (TextUtils.isEmpty(config?.viewAllLandingPage)) {
                    titleView.hideViewAll()
                } else {
                    // The component's order is stored under this tag only when a landing page
                    // exists.
                    titleView.setTag(R.id.id_view_holder_obj, component.orderInList())
                    titleView.showViewAll()
                }
                titleView.setTitle(config?.title)
                if (TextUtils.isEmpty(config?.subTitle)) {
                    titleView.hideSubTitle()
                } else {
                    titleView.showSubTitle()
                    titleView.setSubTitle(config?.subTitle)
                }
                // Uses resCount when it is non-empty, else noOfResults, else 0; e.g. resCount "20"
                // with 2 profiles removed shows 18.
                val count = if (TextUtils.isEmpty(component.resCount)) {
                    component.noOfResults?.toInt() ?: 0
                } else {
                    component.resCount!!.toInt()
                }
                titleView.setCount(count - component.numProfilesRemoved)
            } catch (e: NumberFormatException) {
                titleView.hideCount()
            }
            // Scrolls back to the start so a recycled row does not keep the previous component's
            // scroll position.
            titleView.recyclerView.scrollToPosition(0)
            adapter.bindComponent(component)
        }
    }

    override fun bindPayloads(component: MyJsNewModel.MyJsComponent?, payloads: List<*>?) {
        // Reads only the first payload; payloads must be non-null and non-empty, or this line
        // throws.
        val payload = payloads!![0]
        if (payload is MyJsAdapter.TextPayload) {
            if (!TextUtils.isEmpty(payload.text)) {
                adapter.removeProfileByChecksum(payload.text)
                if (component != null) {
                    // The removal count is kept on the component, so later full binds subtract it
                    // too.
                    component.numProfilesRemoved++
                }
                try {
                    val count = if (TextUtils.isEmpty(component!!.resCount)) {
                        component.noOfResults?.toInt() ?: 0
                    } else {
                        component.resCount!!.toInt()
                    }
                    titleView.setCount(count - component.numProfilesRemoved)
                } catch (e: NumberFormatException) {
                    titleView.hideCount()
                }
            } else {
                // An empty text means the adapter's last item is removed, and the count is left
                // unchanged.
                adapter.notifyLastItemRemoved()
            }
        } else if (payload is MyJsAdapter.ProfilesPayload) {
            // Appended profiles do not change the shown count.
            adapter.appendProfiles(payload.profiles)
        }
    }

    abstract fun onViewAllClicked()
}
