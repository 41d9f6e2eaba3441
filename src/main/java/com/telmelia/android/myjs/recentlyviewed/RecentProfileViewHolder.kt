/*
 * Shows one recently viewed profile as a photo tile with a name line and an "age | height |
 * location" line, and reports taps. bind stores the model, fills both text views, then loads the
 * thumbnail through GlideDrawableCache. A tap posts RecentlyVisitedAction with the stored model
 * and the list position fixed at construction. bind must run before any tap, since openProfile
 * dereferences the model with !!.
 */
package com.telmelia.android.myjs.recentlyviewed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.myjs.actions.RecentlyVisitedAction
import com.telmelia.android.myjs.viewholder.MyJsViewHolder

class RecentProfileViewHolder(itemView: View, private val listPosition: Int): MyJsViewHolder<Any>(itemView) {

    private val photoView: ImageView
    private val ageHeightCasteView: TextView
    private val nameIdView: TextView
    private var model: RecentlyVisitedProfileModel? = null

    init {
        itemView.setOnClickListener {
            onItemClick(this)
        }

        photoView = itemView.findViewById(R.id.iv_profile_photo)
        // Clips the photo's drawing to the view's outline.
        photoView.clipToOutline = true
        ageHeightCasteView = itemView.findViewById(R.id.tv_age_height_caste)
        nameIdView = itemView.findViewById(R.id.tv_name_id)
    }

    private fun onItemClick(holder: RecentProfileViewHolder) {
        holder.openProfile()
    }

    /**
     * Joins each non-null, non-empty value with " | ". For example, ("25 yrs", null, "B") gives
     * "25 yrs | B". A separator is added whenever the builder already holds text.
     */
    private fun appendNonEmpty(sb: StringBuilder, vararg values: String?) {
        for (value in values) {
            if (!value.isNullOrEmpty()) {
                if (sb.isEmpty()) {
                    sb.append(value)
                } else {
                    sb.append(" | ").append(value)
                }
            }
        }
    }

    private fun openProfile() {
        val factory = JS.instance.factory

        factory.modelStore.postEvent(RecentlyVisitedAction(this.model!!, listPosition))

    }

    override fun bind(`object`: Any?) {
        // Throws ClassCastException for other types; the adapter binds this holder only at photo
        // positions, with RecentlyVisitedProfileModel items.
        model = `object` as RecentlyVisitedProfileModel
        if(nameIdView != null && ageHeightCasteView != null) {
            // The name is shown untrimmed, but only if it has text after trimming; a null or blank
            // name clears the view.
            nameIdView.text =
                if(model!!.userName != null) {
                    if (CommonUtils.hasText(model!!.userName?.trim { it <= ' ' })) {
                        model!!.userName
                    } else {
                        null
                    }
                }else {
                    null
                }
            val ageHeightCasteStr = StringBuilder()
            var age = model!!.age

            // Bare numbers and values given in "Years" are shown with a "yrs" suffix
            if (age?.isNotEmpty() == true) {
                // Examples: "32" becomes "32 yrs", and "32 Years" becomes "32  yrs" with two
                // spaces, because only the word is removed. "32 yrs" and "32Y" stay unchanged.
                if (!age.contains("y") && !age.contains("Y") || age.contains("Years")) {
                    if (age.contains("Years")) {
                        age = age.replace("Years", "")
                    }
                    age = "$age yrs"
                }
            }
            // Empty parts are skipped, so a missing height gives "32 yrs | B".
            appendNonEmpty(ageHeightCasteStr, age, model!!.height, model!!.location)

            ageHeightCasteView.text = ageHeightCasteStr.toString()
        }
        // Runs on every bind, so a recycled holder replaces the previous profile's image.
        GlideDrawableCache.loadImage(model!!.thumbnailPic, photoView, JS.instance.factory.glideDrawableCache.getDrawable(5))

    }
}
