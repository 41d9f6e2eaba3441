/*
 * Feeds the profile detail RecyclerView from a ProfileScreenState in which each adapter position
 * maps to one section. That section's sectionType is returned as the view type, and
 * ViewHolderFactory turns it into a holder. The updater methods look up a section by type, change
 * it or the list, and notify only the affected range, passing the section's index as its adapter
 * position. setSectionList must be called before any method that dereferences sectionList with !!.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.cache.ProfileScreenState
import com.telmelia.android.profiledetail.model.ContactEngineSection
import com.telmelia.android.profiledetail.model.KundliAstroSection
import com.telmelia.android.profiledetail.model.ProfileDetailsSection
import com.telmelia.android.profiledetail.model.ProgressBarSection

class ProfileDetailsAdapter : RecyclerView.Adapter<BaseDetailViewHolder<ProfileDetailsSection>>() {
    private var sectionList: ProfileScreenState? = null
    fun removeProgressBar() {
        // The section found under type 18 is cast to ProgressBarSection. It is removed from the
        // list before notifyItemRemoved, so the item count the RecyclerView reads already excludes
        // it.
        val progressBar = sectionList!!.findSectionByType(18) as ProgressBarSection?
        if (progressBar != null) {
            sectionList!!.sections!!.remove(progressBar)
            notifyItemRemoved(progressBar.index)
        }
    }

    override fun onBindViewHolder(holder: BaseDetailViewHolder<ProfileDetailsSection>, position: Int) {
        holder.bind(sectionList!!.sections!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDetailViewHolder<ProfileDetailsSection> {
        return ViewHolderFactory.create(viewType, parent)
    }

    fun refreshContactEngine() {
        val ceData = sectionList!!.findSectionByType(11) as ContactEngineSection?
        if (ceData != null) {
            notifyItemChanged(ceData.index)
        }
    }

    fun setGunaScore(gunaScore: String?) {
        if (sectionList != null) {
            // Among the updaters, only this one tolerates a missing section list. The new score is
            // stored on the section, and the rebind hands it to KundliAstroViewHolder.bind.
            val kundliData = sectionList!!.findSectionByType(6) as KundliAstroSection?
            if (kundliData != null) {
                kundliData.gunaScore = gunaScore
                notifyItemChanged(kundliData.index)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (sectionList == null || sectionList!!.sections == null) 0 else sectionList!!.sections!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return sectionList!!.sections!![position].sectionType!!
    }

    fun updateHoroscopeVisibility(show: Boolean, hide: Boolean) {
        val kundliData = sectionList!!.findSectionByType(6) as KundliAstroSection?
        if (kundliData != null) {
            // The two arguments set the two flags independently, so passing true for both shows
            // the request layout and the requested text together.
            kundliData.showRequestHoroscope = show
            kundliData.showHoroscopeRequested = hide
            notifyItemChanged(kundliData.index)
        }
    }

    fun addProgressBar() {
        val progressBar = ProgressBarSection()
        sectionList!!.addSection(progressBar)
        notifyItemInserted(progressBar.index)
    }

    fun addSimilarProfiles(similarProfileSections: List<ProfileDetailsSection?>) {
        // The size is captured before adding, so the notified range starts at the first new
        // position. For example, 10 existing sections plus 3 profiles notify positions 10 to 12. A
        // null element throws at the !!.
        val initialSize = sectionList!!.sections!!.size
        for (profileDetailsSection in similarProfileSections) {
            sectionList!!.addSection(profileDetailsSection!!)
        }
        val finalInsertedSize = similarProfileSections.size
        notifyItemRangeInserted(initialSize, finalInsertedSize)
    }

    fun setSectionList(sectionList: ProfileScreenState?) {
        this.sectionList = sectionList
        // Replacing the state rebinds every row, because positions and view types may all differ
        // from the previous list.
        notifyDataSetChanged()
    }
}
