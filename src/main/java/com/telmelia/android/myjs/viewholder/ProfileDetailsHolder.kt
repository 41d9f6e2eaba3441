/*
 * Binds the full profile entry: photo, name, an age and height line, mother tongue, occupation,
 * income and an online marker. Taps on the whole item are reported with the bound profile. The
 * constructor runs initViews, which sets the click listener and caches every view. bind then
 * stores the profile, loads the photo, and fills each text view through bindText, which hides any
 * view whose text is null or blank. ActionButtonsHolder builds on this class and calls this bind
 * first.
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

abstract class ProfileDetailsHolder(itemView: View) : MyJsViewHolder<Any?>(itemView) {

    private var nameView: TextView? = null
    private var occupationView: TextView? = null
    private var ageHeightCasteView: TextView? = null
    private var motherTongueView: TextView? = null
    private var incomeView: TextView? = null
    private var photoView: ImageView? = null
    /**
     * Readable from outside but replaced only by bind; it is null until the first bind, and the
     * click listener passes that null through.
     */
    var profile: TemplateProfile? = null
        private set
    private var onlineView: View? = null

    /**
     * Decides in bind whether onlineView is shown; it starts false.
     */
    private var showOnline: Boolean = false

    abstract fun onItemClick(item: TemplateProfile?)

    /**
     * This is called from the constructor, so an override runs before the subclass's own
     * properties are initialized. The casts throw if an id is missing, while onlineView may stay
     * null until bind dereferences it.
     */
    protected open fun initViews(itemView: View, showOnline: Boolean) {
        itemView.setOnClickListener {
            if (adapterPosition != -1) {
                onItemClick(profile)
            }
        }
        occupationView = itemView.findViewById<View>(R.id.tv_occupation) as TextView
        nameView = itemView.findViewById<View>(R.id.tv_name_id) as TextView
        ageHeightCasteView = itemView.findViewById<View>(R.id.tv_age_height_caste) as TextView
        motherTongueView = itemView.findViewById<View>(R.id.tv_mother_tongue_location) as TextView
        incomeView = itemView.findViewById<View>(R.id.tv_income_education) as TextView
        photoView = itemView.findViewById<View>(R.id.iv_profile_photo) as ImageView
        onlineView = itemView.findViewById(R.id.show_online_view)
    }

    init {
        initViews(itemView, false)
    }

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

    private fun bindText(view: TextView, text: String?) {
        when {
            // Text made only of characters up to ' ' counts as empty and hides the view.
            // Visibility is set in both branches so a reused view does not keep its old state.
            text != null && text.trim { it <= ' ' }.isNotEmpty() -> view.apply {
                visibility = View.VISIBLE
                this.text = text
            }
            else -> view.visibility = View.GONE
        }
    }

    private fun loadImage(button: TemplateImageButton?) {
        val imageUrl = button?.url
        ImageLoader.loadUrlWithDrawablePlaceholder(
            imageUrl,
            photoView!!,
            JS.instance.factory.glideDrawableCache.getDrawable(5)
        )
    }

    override fun bind(item: Any?) {
        profile = item as TemplateProfile
        loadImage(profile!!.imageBtn)
        // When both names are missing, bindText hides the name view instead of showing an empty
        // line.
        bindText(nameView!!, when {
            profile!!.nameOfUser != null && CommonUtils.hasText(profile!!.nameOfUser!!.trim { it <= ' ' }) -> profile!!.nameOfUser
            else -> profile!!.userName
        })

        StringBuilder().apply {
            var age = profile!!.age
            // Append a years suffix unless the value already carries one
            if (!age.isNullOrEmpty() && (!age.contains("y") && !age.contains("Y") || age.contains("Years")))
                // For example, "27" becomes "27 yrs" and "27 Years" becomes "27  yrs"; a null age
                // is dropped by joinParts, leaving only the height.
                age = age.replace("Years", "") + " yrs"
            joinParts(this, age, profile!!.height)
        }.let {
            // When both parts are null the string is empty, so bindText hides this view.
            bindText(ageHeightCasteView!!, it.toString())
        }

        // Each field shows or hides on its own, so a missing value removes only its own line.
        bindText(motherTongueView!!, profile!!.mTongue)
        bindText(occupationView!!, profile!!.occupation)
        bindText(incomeView!!, profile!!.income)

        // Both branches set visibility so a reused holder never keeps the previous item's state.
        if (showOnline) {
            onlineView!!.visibility = View.VISIBLE
        } else {
            onlineView!!.visibility = View.GONE
        }
    }

}
