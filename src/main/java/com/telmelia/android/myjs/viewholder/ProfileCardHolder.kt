/*
 * Binds a compact profile card with a photo, a name line, and one line joining age, height and
 * location. Taps on the whole card are reported with the bound profile. bind stores the profile
 * that the click listener reads later, so the listener relies on bind having run at least once.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile

abstract class ProfileCardHolder(itemView: View) : MyJsViewHolder<Any?>(itemView) {

    private val photoView: ImageView = itemView.findViewById(R.id.iv_profile_photo)
    /**
     * These are nullable because the layout may lack these ids; bind sets text only when both
     * views are found.
     */
    private val detailsView: TextView? = itemView.findViewById(R.id.tv_age_height_caste)
    private val nameView: TextView? = itemView.findViewById(R.id.tv_name_id)

    private var profile: TemplateProfile? = null

    abstract fun onItemClick(item: TemplateProfile)

    init {
        itemView.setOnClickListener {
            // A position of -1 is treated as having no item, so the tap is dropped.
            if (adapterPosition != -1) {
                onItemClick(profile!!)
            }
        }
    }

    override fun bind(item: Any?) {
        profile = item as TemplateProfile
        loadImage(item.imageBtn)
        nameView?.let { name ->
            detailsView?.let { details ->
                name.text = when {
                    // Prefers nameOfUser when it still has text after trimming; otherwise it falls
                    // back to userName, which must then be non-null.
                    profile!!.nameOfUser != null && CommonUtils.hasText(profile!!.nameOfUser!!.trim { it <= ' ' }) ->
                        profile!!.nameOfUser!!
                    else -> profile!!.userName!!
                }
                details.text = StringBuilder().apply {
                    var age = item.age
                    // Append a years suffix unless the value already carries one
                    if (CommonUtils.hasText(age) && (!age!!.contains("y") && !age.contains("Y") || age.contains("Years")))
                        // For example, "27" becomes "27 yrs", "27 Years" becomes "27  yrs" since
                        // only the word is removed, and "27y" stays unchanged.
                        age = age.replace("Years", "") + " yrs"
                    joinParts(this, age, item.height, item.location)
                }.toString()
            }
        }
    }

    private fun loadImage(button: TemplateImageButton?) {
        val imageUrl = button?.url
        // A missing image button yields a null URL, which is still passed to the loader together
        // with the cached placeholder drawable.
        ImageLoader.loadUrlWithDrawablePlaceholder(
            imageUrl,
            photoView,
            JS.instance.factory.glideDrawableCache.getDrawable(5)
        )
    }

    /**
     * Null parts are skipped, and the " | " separator is added only when the builder already holds
     * text, so the builder must start empty; for example, ("27 yrs", null, "Delhi") gives "27 yrs
     * | Delhi".
     */
    private fun joinParts(builder: StringBuilder, vararg parts: String?) {
        parts.forEach { part ->
            if (part != null) {
                if (builder.isEmpty()) {
                    builder.append(part)
                } else {
                    builder.append(" | ")
                    builder.append(part)
                }
            }
        }
    }

}
