/*
 * Shows a greeting band with the user's image, a heading and a subtext, and opens the profile
 * screen when the image is tapped. The constructor reads the session gender to choose a
 * placeholder drawable and attaches the click listener once. bind then fills the views from the
 * first band item.
 */
package com.telmelia.android.myjs.viewholder

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.WelcomeBand
import com.telmelia.android.ui.CircleImageView

class WelcomeBandViewHolder(itemView: View) : MyJsComponentViewHolder<MyJsNewModel.MyJsComponent?>(itemView), View.OnClickListener {
    private val gender: String?
    private var placeholder: Drawable
    override fun bind(data: MyJsNewModel.MyJsComponent?) {
        // data must be non-null and must carry a WelcomeBand, or this cast throws. Only the first
        // item is shown. When items is null, the views keep whatever an earlier bind left on them.
        val waterBand = data?.data as WelcomeBand
        val item = waterBand.items?.get(0)
        item?.let {
            GlideDrawableCache.loadUrlWithThreeFallbacks(it.userImage, itemView.findViewById<CircleImageView>(ViewIds.user_civ),placeholder, placeholder, placeholder)
            itemView.findViewById<TextView>(ViewIds.txv_title).text = item.heading
            itemView.findViewById<TextView>(ViewIds.txv_subtitle).text = item.subText

        }
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.user_civ) {
            view.context.startActivity(Intent(view.context, MyProfileActivity::class.java))
        }
    }

    init {
        gender = JS.getInstance().factory.userSessionStore.getGender()
        itemView.findViewById<CircleImageView>(ViewIds.user_civ).setOnClickListener(this)
        // gender must be present in the session store, because !! throws on null. Only the exact
        // string "M" selects getDrawable(5, false). Any other value, including a lowercase m,
        // selects the true variant.
        placeholder = if ("M".contentEquals(gender!!)) {
            JS.getInstance().factory.drawableProvider
                .getDrawable(5, false)!!
        } else {
            JS.getInstance().factory.drawableProvider
                .getDrawable(5, true)!!
        }
    }
}
