/*
 * Backs a RecyclerView of pending-interest profiles, with an optional trailing "view all" row.
 * setProfiles swaps in the list and redraws everything. getItemCount, getItemViewType and
 * onBindViewHolder all treat any position at or past the list size as that footer. The two update
 * methods find a row by its profile checksum, replace its button details in place and redraw only
 * that row.
 */
package com.telmelia.android.cal.pendinginterests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.myjs.viewholder.MyJsViewHolder as BindableViewHolder

/**
 * The holder type is shared by both row kinds, so one adapter can bind a profile or the footer
 * through the same bind call.
 */
class PendingInterestsAdapter : RecyclerView.Adapter<BindableViewHolder<TemplateProfile>>() {

    /**
     * Null until setProfiles is first called; while null the adapter reports zero rows.
     */
    private var profiles: List<TemplateProfile>? = null
    /**
     * Set once by showViewAllFooter and never cleared, so the footer stays for every later list.
     */
    private var showViewAll = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<TemplateProfile> {
        if (viewType == ITEM_TYPE_VIEW_ALL) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.pending_interests_cal_view_all_item, parent, false)
            return ViewAllHolder(view)
        }

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pending_interest_item, parent, false)
        return PendingInterestProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<TemplateProfile>, position: Int) {
        // Reached only when getItemCount is non-zero, which needs profiles to be non-null. With 3
        // profiles and the footer, position 3 lands here and binds null.
        if (position >= profiles!!.size) {
            // This is the view all button case
            holder.bind(null)
        } else {
            holder.bind(profiles!![position])
        }

    }

    override fun getItemCount(): Int {
        if (profiles == null) return 0
        // Example: 3 profiles with the footer gives 4 rows; without it, 3.
        return if (showViewAll) profiles!!.size + 1 else profiles!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // While the list is null there are no rows, so this fallback type is never inflated in
        // practice.
        if (profiles == null) return super.getItemViewType(position)
        // Uses the same boundary as onBindViewHolder, so the footer layout always gets the null
        // bind.
        return if (position >= profiles!!.size) ITEM_TYPE_VIEW_ALL else ITEM_TYPE_PROFILE
    }

    /**
     * Accepts null, which empties the adapter. Every row is redrawn because the old and new lists
     * are not compared.
     */
    fun setProfiles(profiles: List<TemplateProfile>?) {
        this.profiles = profiles
        this.notifyDataSetChanged()
    }

    /**
     * Only sets the flag. The extra row appears once the adapter next recounts, for example after
     * setProfiles notifies.
     */
    fun showViewAllFooter() {
        showViewAll = true
    }

    /**
     * Changes the shared TemplateProfile object, so anyone else holding the list sees the new
     * button details too. An unknown or null checksum leaves everything untouched.
     */
    fun updateDeclinedButtons(declinedProfile: String?, buttonDetails: TemplateButtonDetails?) {
        val toChangeIndex = indexOfChecksum(declinedProfile)
        if (toChangeIndex != -1) {
            profiles!![toChangeIndex].buttonDetails = buttonDetails
            notifyItemChanged(toChangeIndex)
        }
    }

    /**
     * Same in-place update as for declines; the two differ only in which presenter result calls
     * them.
     */
    fun updateAcceptedButtons(toShortProfile: String?, buttonDetails: TemplateButtonDetails?) {
        val toChangeIndex = indexOfChecksum(toShortProfile)
        if (toChangeIndex != -1) {
            profiles!![toChangeIndex].buttonDetails = buttonDetails
            notifyItemChanged(toChangeIndex)
        }
    }

    /**
     * Linear scan that returns the first row whose checksum matches, or -1 for a null checksum or
     * no match. With a non-null checksum it needs profiles to be set, or the !! throws.
     */
    private fun indexOfChecksum(shortlistedProfile: String?): Int {
        if (shortlistedProfile != null) {
            for (i in profiles!!.indices) {
                if (shortlistedProfile == profiles!![i].profileChecksum) {
                    return i
                }
            }
        }
        return -1
    }

    companion object {
        /**
         * Only equality between the two values matters: any position at or past the list size is
         * the footer, and every other position is a profile.
         */
        private const val ITEM_TYPE_PROFILE = 1000
        private const val ITEM_TYPE_VIEW_ALL = 3000
    }
}
