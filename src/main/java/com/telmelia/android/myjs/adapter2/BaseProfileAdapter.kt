/*
 * Keeps a mutable list of profiles taken from a component and binds each row through
 * MyJsViewHolder, with one position optionally standing in as a "+N" tile for results not shown.
 * bindComponent must run first: it sets the list, the plus-icon settings and the result total that
 * the other methods read, and several of them dereference the list with !!, so calling them
 * earlier throws. Subclasses supply onAllProfilesRemoved, which takes over when a removal leaves
 * the list empty.
 */
package com.telmelia.android.myjs.adapter2

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.Template
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.utils.MyJsUtils

abstract class BaseProfileAdapter : RecyclerView.Adapter<MyJsViewHolder<Any>>() {
    /**
     * Assigned straight from the component in bindComponent, so appends and removals here act on
     * that same list object.
     */
    private var profiles: MutableList<TemplateProfile>? = null
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private var offset = 0
    private var component: MyJsNewModel.MyJsComponent? = null
    private var plusIconPosition = 0
    private var showPlusIcon = false
    private var onlineMatches = false
    private var totalResults = 0

    fun appendProfiles(moreProfilesP: List<TemplateProfile>) {
        // The old size is the first new position: 10 profiles plus 5 more gives
        // notifyItemRangeInserted(10, 5).
        val oldCount = profiles!!.size
        profiles!!.addAll(moreProfilesP)
        notifyItemRangeInserted(
            oldCount,
            moreProfilesP.size
        )
    }

    fun getLastProfile(): TemplateProfile? {
        val list = profiles
        return if (list.isNullOrEmpty()) null else list[list.size - 1]
    }

    fun getOffset(): Int {
        return offset
    }

    fun getPlusIconPosition(): Int {
        return plusIconPosition
    }

    fun getComponent(): MyJsNewModel.MyJsComponent? {
        return component
    }

    override fun getItemCount(): Int {
        return profiles?.size ?: 0
    }

    fun isOnlineMatches(): Boolean {
        return onlineMatches
    }

    fun isShowPlusIcon(): Boolean {
        return showPlusIcon
    }

    override fun onBindViewHolder(holderP: MyJsViewHolder<Any>, positionP: Int) {
        // For example, with totalResults 25 and plusIconPosition 5, this slot gets "+" followed by
        // clampCount(20), the results beyond that slot.
        if (positionP == plusIconPosition && showPlusIcon) {
            holderP.bind(
                "+" + MyJsUtils.clampCount(
                    totalResults - plusIconPosition
                )
            )
        } else {
            holderP.bind(profiles!![positionP])
        }
    }

    fun notifyLastItemRemoved() {
        // After one profile is taken off the end, the new size equals that item's old position: 8
        // items become 7, and position 7 is reported removed.
        notifyItemRemoved(profiles!!.size)
    }

    fun removeProfileByChecksum(checksumP: String?) {
        if (checksumP == null) return
        val list = profiles
        if (list.isNullOrEmpty()) return
        var index = -1
        // Finds the first profile whose checksum matches. Null entries are skipped, and the break
        // ends the scan once index is set.
        for (i in list.indices) {
            list[i]?.let { profile ->
                if (checksumP == profile.profileChecksum) {
                    index = i
                    return@let
                }
            }
            if (index != -1) {
                break
            }
        }
        if (index != -1) {
            list.removeAt(index)
            // An emptied list goes to the subclass instead of producing a row-removal notice.
            if (list.isEmpty()) {
                onAllProfilesRemoved()
            } else {
                notifyItemRemoved(index)
            }
        }
    }

    abstract fun onAllProfilesRemoved()
    fun setOffset(offsetP: Int) {
        offset = offsetP
    }

    fun bindComponent(
        profilesP: MyJsNewModel.MyJsComponent
    ) {
        // Only the template's first item carries the plus-icon and online-match settings. When it
        // is null, the previous values are kept.
        val firstItem = (profilesP.data as Template).items?.get(0)
        component = profilesP
        if (firstItem != null) {
            showPlusIcon = firstItem.isShowPlusIcon
            plusIconPosition = firstItem.showPlusIconAfter
            // A case-insensitive prefix check on the item id.
            onlineMatches = firstItem.id.startsWith("onlineMatches", true)
        }
        profiles = profilesP.profiles
        try {
            // A non-empty resCount takes priority, then noOfResults, then 0. If parsing fails,
            // totalResults falls back to the profile count.
            totalResults =
                if (TextUtils.isEmpty(profilesP.resCount)) profilesP.noOfResults?.toInt() ?: 0 else profilesP.resCount!!.toInt()
        } catch (nfex: NumberFormatException) {
            totalResults = profiles!!.size
        }
        // Redraws everything, since the list, the count and the plus-icon slot may all have
        // changed.
        notifyDataSetChanged()
    }
}
