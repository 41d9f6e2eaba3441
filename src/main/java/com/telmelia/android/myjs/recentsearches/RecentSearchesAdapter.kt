/*
 * Backs the recent searches strip, shows at most two searches, and triggers one profile fetch for
 * each search that has no profiles yet. updateSearches takes the section component. On a resume
 * call with existing data it patches the leading entries in place; otherwise it replaces the list.
 * onBindViewHolder requests profiles lazily. The request uses the component stored by
 * updateSearches, so updateSearches must have run with non-null searches before any bind.
 */
package com.telmelia.android.myjs.recentsearches

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.myjs.actions.RecentSearchesSectionAction
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.utils.Logger2

class RecentSearchesAdapter: RecyclerView.Adapter<MyJsViewHolder<in RecentSearchesModel>>() {

    private val searches = mutableListOf<RecentSearchesModel>()
    /**
     * Caps the number of items shown, whatever the list length.
     */
    private val maxVisibleCount = 2
    private var component: MyJsNewModel.MyJsComponent? = null

    /**
     * isApiHit is set before posting, so rebinding the same model, for example after scrolling,
     * posts no second request.
     */
    private fun fetchProfilesIfNeeded(searchesModel: RecentSearchesModel) {
        if(!searchesModel.isApiHit) {
            searchesModel.isApiHit = true
            Logger2.debug("recentsearch initiate api",""+searchesModel.tableId)
            var factory = JS.instance.factory
            factory.modelStore.postEvent(RecentSearchesSectionAction(searchesModel,component!!))
        }
    }

    override fun onBindViewHolder(holder: MyJsViewHolder<in RecentSearchesModel>, position: Int) {
        val searchesModel = searches[position]
        // Only a null list triggers a fetch; an empty list counts as loaded.
        if (searchesModel.profiles == null) {
            fetchProfilesIfNeeded(searchesModel)
        }
        holder.bind(searchesModel)
    }

    /**
     * A single view type is used, so every item gets a RecentSearchViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyJsViewHolder<RecentSearchesModel> {
        val searchesView = LayoutInflater.from(parent.context).inflate(R.layout.recent_search_layout, parent, false)
        return RecentSearchViewHolder(searchesView)
    }

    override fun getItemCount(): Int {
        return if (searches.size > maxVisibleCount) {
            // Example: five searches give two items; one search gives one.
            searches.subList(0, maxVisibleCount).size
        } else {
            searches.size
        }
    }

    /**
     * A null search list leaves the list and the stored component unchanged. Resume example: old
     * [A,B,C] and new [A,D]. A keeps its model, and if A was requested but got no profiles,
     * isApiHit is cleared so the next bind requests again. B is replaced by D, and the loop stops
     * after two entries, leaving C in place. Entries are not added or removed on resume, so new
     * searches past the old length stay out.
     */
    fun updateSearches(updatedComponent: RecentSearchesSection) {
        if(updatedComponent.searches != null) {
            component = updatedComponent
            // A copy is iterated because entries of searches can be replaced inside the loop.
            val tempSearches: MutableList<RecentSearchesModel> = ArrayList(searches)
            val size = updatedComponent.searches.size
            // On resume, only the leading visible entries are compared with the new data
            if (tempSearches.size > 0 && updatedComponent.isResumeCall) {
                var index = 0
                for (model in tempSearches) {
                    if (index >= size) {
                        // Once index reaches the new size it stops advancing, so every remaining
                        // old entry is skipped.
                        continue
                    }
                    val updatedModel = updatedComponent.searches[index]
                    if (model.tableId != updatedModel.tableId) {
                        searches[index] = updatedModel
                        notifyItemChanged(index)
                    } else if (model.isApiHit && model.profiles == null) {
                        model.isApiHit = false
                    }
                    index++
                    if (index >= maxVisibleCount) {
                        break
                    }
                }
                // A full refresh follows the per-item notifications, so cleared isApiHit flags
                // lead to refetches on rebind.
                notifyDataSetChanged()
                return
            }
            // Used for the first load or any non-resume call; the new searches are copied into
            // this adapter's own list.
            searches.clear()
            searches.addAll(updatedComponent.searches)
            notifyDataSetChanged()
        }
    }
}
