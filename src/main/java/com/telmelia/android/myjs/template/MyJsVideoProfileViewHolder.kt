/*
 * Shows a titled, horizontally scrolling list of profiles that have video items, and turns taps
 * into events posted to the shared model store. The constructor builds the adapter and layout
 * manager before any bind can run. Bind then gives the adapter the filtered profiles, the upload
 * flag and the selected tags, and refreshes the whole list. The holder passes itself to the
 * adapter as the click listener, so taps come back through onItemClick, which maps an adapter
 * position to a profile index. The view-all link and the title both read the component stored by
 * the latest bind.
 */
package com.telmelia.android.myjs.template

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.ui.PlayerView
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.Template
import com.telmelia.android.myjs.actions.ClickedSectionEventAction
import com.telmelia.android.myjs.model.BaseMyJsSection
import com.telmelia.android.myjs.viewholder.MyJsComponentViewHolder
import com.telmelia.android.myjs.widget.TitleRecyclerViewVP
import com.telmelia.android.searchresult.events.SectionEvent
import com.telmelia.android.ui.MyjsVideoItemDecoration
import com.telmelia.android.ui.PCTLayoutManager

class MyJsVideoProfileViewHolder(itemView: View) : MyJsComponentViewHolder<MyJsNewModel.MyJsComponent>(itemView), VideoItemClickListener {

    /**
     * Created in setupRecyclerView from init, so it is set before bind or a click can reach it.
     */
    private lateinit var adapter: TemplateAdapter
    private var profiles: List<TemplateProfile>? = null
    private var component: MyJsNewModel.MyJsComponent? = null
    /**
     * Mirrors the upload flag given to the adapter. It is refreshed only when the bound component
     * has profiles; otherwise the earlier value stays.
     */
    private var uploadVideoEnabled: Boolean = false

    // Keeps only the stored profiles whose video album has at least one item.
    private fun filterVideoProfiles(profiles: ArrayList<TemplateProfile>?): List<TemplateProfile>? {
        // Works from the profiles field, which bind assigns just before calling this. A null field
        // gives null, not an empty list.
        if (this.profiles == null) {
            return null
        }

        val filteredProfiles = ArrayList<TemplateProfile>()
        for (templateProfile in this.profiles!!) {
            val videoAlbum = templateProfile.album?.videoAlbum
            val videoItems = videoAlbum?.item
            // A profile is dropped if its album, video album or item list is null, or if the item
            // list is empty. For example, three profiles where one has an empty list give two.
            if (templateProfile.album != null && videoAlbum != null && videoItems != null && videoItems.isNotEmpty()) {
                filteredProfiles.add(templateProfile)
            }
        }

        return filteredProfiles
    }

    private fun setViewAllClickListener() {
        // Registered again on every bind. The lambda reads component at click time, so it posts
        // whichever component was bound last, and it throws if none was.
        itemView.findViewById<TitleRecyclerViewVP>(ViewIds.title_recycler_view).viewAllView.setOnClickListener {
            JS.getInstance().factory.modelStore
                    .postEvent(ClickedSectionEventAction(component!!))
        }
    }

    init {
        MyJsVideoProfileViewHolder::class.java.simpleName
        setupRecyclerView()
        measureDisplay()
        PlayerView(itemView.context)
    }

    private fun measureDisplay() {
        (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getSize(Point())
    }

    override fun bind(item: MyJsNewModel.MyJsComponent?) {
        component = item
        profiles = item?.profiles
        // When the component has no profiles, the adapter keeps its earlier data and flags and is
        // not refreshed.
        if (profiles != null) {
            adapter.setProfiles(filterVideoProfiles(item?.profiles))
            adapter.setAddTupleShown(component?.uploadVideoFlag ?: false)
            adapter.setSelectedTags(component?.selfVideoTags ?: ArrayList())
            adapter.notifyDataSetChanged()
            uploadVideoEnabled = component?.uploadVideoFlag ?: false
        }
        bindTitle(item)
        setViewAllClickListener()
    }

    private fun bindTitle(item: MyJsNewModel.MyJsComponent?) {
        val header = itemView.findViewById<TitleRecyclerViewVP>(ViewIds.title_recycler_view)
        // Assumes a non-null item whose data is a Template with a non-null first section.
        // Otherwise the cast or the !! throws.
        val templateData = item?.data as Template
        val items = templateData.items
        val baseMyJsSection: BaseMyJsSection = items?.get(0)!!
        header.setTitle(baseMyJsSection.title)
        // isEmpty treats null and empty text alike, so either one hides the subtitle.
        if (TextUtils.isEmpty(baseMyJsSection.subTitle)) {
            header.hideSubTitle()
        } else {
            header.showSubTitle()
            header.setSubTitle(baseMyJsSection.subTitle)
        }
    }

    private fun setupRecyclerView() {
        adapter = TemplateAdapter(this)
        val LayoutManager = PCTLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = itemView.findViewById<TitleRecyclerViewVP>(ViewIds.title_recycler_view).recyclerView
        recyclerView.addItemDecoration(MyjsVideoItemDecoration())
        recyclerView.layoutManager = LayoutManager
        recyclerView.adapter = adapter
    }

    override fun onItemClick(position: Int) {
        // With uploading enabled, the adapter is told to show one extra add entry, so positions
        // shift down by one: position 3 becomes index 2.
        val index = if (uploadVideoEnabled) {
            position - 1
        } else {
            position
        }

        JS.getInstance().factory.modelStore.postEvent(component?.let { SectionEvent(index, it, true) })
    }
}
