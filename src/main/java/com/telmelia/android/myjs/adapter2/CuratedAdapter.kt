/*
 * Shows a component's template items as sections kept in order by MyJsTemplateList, and loads each
 * section's profiles lazily. A section with no profiles gets the empty layout and, when bound,
 * posts a TemplateItemAction once. A section with profiles gets the curated layout and binds
 * through NewProfilesViewHolder. updateComponent fills the sections from the component, and
 * updateItemById or removeItemById later refresh a section found by its order value.
 */
package com.telmelia.android.myjs.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.models.newmodel.Template
import com.telmelia.android.myjs.MyJsTemplateList
import com.telmelia.android.myjs.actions.TemplateItemAction
import com.telmelia.android.myjs.viewholder.EmptyTemplateViewHolder
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.myjs.viewholder.NewProfilesViewHolder
import com.telmelia.android.utils.Logger2

class CuratedAdapter : RecyclerView.Adapter<MyJsViewHolder<*>>() {
    private val helper = MyJsTemplateList()
    /**
     * Set by updateComponent, which has to run before any bind that fetches, because the posted
     * action carries this component.
     */
    lateinit var component: MyJsNewModel.MyJsComponent

    /**
     * These are the view-type keys shared by getItemViewType and onCreateViewHolder. They only
     * need to differ from each other.
     */
    private val curatedType = 2010
    private val emptyType = 2020
    private fun fetchTemplateItems(item: MyJsTemplateItems, position: Int) {
        // isApiHit is set before posting, so later binds of the same section send no second
        // request while its data is pending.
        if (!item.isApiHit!!) {
            item.isApiHit = true
            val dispatcher = JS.getInstance().factory.modelStore
            dispatcher.postEvent(TemplateItemAction(component, item))
        }
    }

    override fun onBindViewHolder(holderP: MyJsViewHolder<*>, positionP: Int) {
        val section1 = helper[positionP]
        if (section1 != null) {
            // The cast below holds because getItemViewType applies the same profile test when it
            // picks the curated holder.
            if (section1.profiles == null || section1.profiles!!.isEmpty()) {
                fetchTemplateItems(section1, positionP)
            } else {
                (holderP as NewProfilesViewHolder).bind(section1)
            }
        }
    }

    override fun onCreateViewHolder(parentP: ViewGroup, viewTypeP: Int): MyJsViewHolder<*> {
        val holder: MyJsViewHolder<*>
        if (viewTypeP == curatedType) {
            val view = LayoutInflater.from(
                parentP.context
            ).inflate(R.layout.curated_item_layout, parentP, false)
            holder = NewProfilesViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parentP.context)
                    .inflate(R.layout.curated_empty_item_layout, parentP, false)
            holder = EmptyTemplateViewHolder(view)
        }
        return holder
    }

    fun removeItemById(orderP: Int, positionP: Int) {
        Logger2.log("curated", "remove$orderP")
        // The section is looked up by its order value. When none matches, the caller's position is
        // still reported as removed, though the list itself is unchanged.
        val index1 = helper.indexOfOrder(orderP)
        if (index1 == -1) {
            notifyItemRemoved(positionP)
        } else {
            helper.removeAt(index1)
            notifyItemRemoved(
                index1
            )
        }
    }

    fun updateComponent(componentP: MyJsNewModel.MyJsComponent) {
        component = componentP
        // Rebuilds the sections without any notify call.
        helper.clear()
        (componentP.data as Template).items?.forEach { item ->
            if (item != null) {
                helper.insertSorted(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return helper.size
    }

    override fun getItemViewType(position: Int): Int {
        val section1 = helper[position]
        // Null and empty profile lists both map to the empty type.
        return if (section1?.profiles != null && section1.profiles!!.size > 0) {
            curatedType
        } else {
            emptyType
        }
    }

    fun updateItemById(orderP: Int, positionP: Int) {
        Logger2.log("curated", "updated$orderP")
        val index1 = helper.indexOfOrder(orderP)
        if (index1 != -1) {
            // Rebinding recomputes the view type, so a section whose profiles have arrived
            // switches from the empty layout to the curated layout.
            notifyItemChanged(index1)
        }
    }
}
