/*
 * Adapter that shows recently visited profiles as rows. Each row gets the profile's user name, up
 * to three summary lines split from a pipe-delimited summary string, and a thumbnail. The
 * thumbnail's placeholder is chosen once at construction from the logged-in user's gender. A row
 * tap writes the row's adapter position into the clicked view's tag and hands the view to the
 * listener fragment. buildPogDataHolders turns the same list into PogDataHolder entries, using
 * only profiles that carry a checksum.
 */
package com.telmelia.android.recent

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.profiledetail.model.PogDataHolder
import java.util.ArrayList
import java.util.StringTokenizer

/**
 * The list may be null: getItemCount treats null as no rows, but buildPogDataHolders and
 * onBindViewHolder use !! and throw on a null list.
 */
class RecentSearchesAdapter2(val listener: RecentlyViewedFragment, private val recentProfiles: List<RecentlyVisitedProfileModel>?) : RecyclerView.Adapter<RecentSearchesAdapter2.ProfileViewHolder>() {
    /**
     * Stays empty when there is no login info, and then the false placeholder variant is used.
     */
    private var gender: String? = ""

    private val placeholderDrawable: Drawable?

    init {
        val factory = JS.getInstance().factory
        val userLoginInfo = factory.userSessionStore.getUserLoginInfo()
        if (userLoginInfo != null) {
            gender = userLoginInfo.gender
        }
        // Only a case-insensitive "M" selects the true variant, so null, empty or any other gender
        // gets the false one. The choice is fixed for the adapter's lifetime.
        placeholderDrawable = if ("M".equals(gender, ignoreCase = true)) {
            factory.glideDrawableCache.getDrawable(5, true)
        } else {
            factory.glideDrawableCache.getDrawable(5, false)
        }
    }

    fun buildPogDataHolders(): List<PogDataHolder> {
        val ret = ArrayList<PogDataHolder>()
        // Keeps list order and skips profiles whose checksum is null or empty, so three profiles
        // with one blank checksum give two holders.
        for (profile in recentProfiles!!) {
            val otheruserprofileChecksum = profile.otheruserprofileChecksum
            if (otheruserprofileChecksum == null || otheruserprofileChecksum.isEmpty())
                continue
            val pogHolder = PogDataHolder(otheruserprofileChecksum, "ARA")
            ret.add(pogHolder)
        }
        return ret
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, i: Int) {
        val profile = recentProfiles!![i]
        // StringTokenizer drops empty tokens, so a summary like "a||b" yields two tokens, not
        // three, and later tokens move up into earlier views.
        val summaryText = VCardSummary.getVcardSummaryText(profile.age, profile.height, profile.tuplefieldtitle, profile.caste, profile.mtounge, profile.income, "")
        val vcardSummary = ArrayList<String>()
        val summaryTextToken = StringTokenizer(summaryText, "|")
        while (summaryTextToken.hasMoreTokens()) {
            val token = summaryTextToken.nextToken()
            vcardSummary.add(token)
        }
        holder.titleView.text = profile.userName
        setSummaryText(vCardSummary = vcardSummary, tvTupleAgeHeight = holder.ageHeightView, caste = holder.casteView, tvTupleMtongue = holder.mtongueView)
        GlideDrawableCache.loadImage(profile.thumbnailPic, holder.profileImage, placeholderDrawable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_viewed_profile_tuple, parent, false)
        return ProfileViewHolder(itemView)
    }

    /**
     * Fills up to three views from the tokens. An empty list hides all three with INVISIBLE, so
     * the row keeps its height.
     */
    fun setSummaryText(vCardSummary: List<String>, tvTupleAgeHeight: TextView, caste: TextView, tvTupleMtongue: TextView) {
        if (vCardSummary.isEmpty()) {
            tvTupleAgeHeight.visibility = View.INVISIBLE
            caste.visibility = View.INVISIBLE
            tvTupleMtongue.visibility = View.INVISIBLE
        } else {
            tvTupleAgeHeight.visibility = View.VISIBLE
            caste.visibility = View.VISIBLE
            tvTupleMtongue.visibility = View.VISIBLE
            // Rows are recycled, so these two views are cleared first; otherwise a one-token row
            // would keep the previous row's caste and mother tongue text. The first view needs no
            // clearing because any non-empty list overwrites it.
            caste.text = ""
            tvTupleMtongue.text = ""
            val summaryTokenSize = vCardSummary.size
            // Tokens fill the views in order; with fewer than three tokens, the remaining views
            // are left empty.
            if (summaryTokenSize > 0) {
                // Each token is parsed as HTML in legacy mode, so markup in the summary is
                // rendered and entities are decoded rather than shown literally.
                tvTupleAgeHeight.text = HtmlCompat.fromHtml(vCardSummary.get(0), HtmlCompat.FROM_HTML_MODE_LEGACY)

                if (summaryTokenSize > 1) {
                    caste.text = HtmlCompat.fromHtml(vCardSummary.get(1), HtmlCompat.FROM_HTML_MODE_LEGACY)

                    if (summaryTokenSize > 2) {
                        tvTupleMtongue.text = HtmlCompat.fromHtml(vCardSummary.get(2), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (recentProfiles == null) 0 else recentProfiles.size
    }

    inner class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Every lookup is cast to a non-null type, so a missing id in the inflated layout throws
         * while the holder is being created.
         */
        val titleView: TextView = view.findViewById(R.id.myjs_tuple_title) as TextView
        val ageHeightView: TextView
        val mtongueView: TextView
        val casteView: TextView
        val profileImage: ImageView

        init {

            ageHeightView = view.findViewById(R.id.myjs_age_height) as TextView
            mtongueView = view.findViewById(R.id.myjs_tuple_mtongue) as TextView
            casteView = view.findViewById(R.id.myjs_tuple_caste) as TextView
            profileImage = view.findViewById(R.id.iv_chat_online_contact_profile_image) as ImageView

            // Makes the whole row clickable, with the holder itself as the handler.
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The listener gets the position only through the view's tag. adapterPosition can be
            // RecyclerView.NO_POSITION (-1) if the row is being removed.
            view.tag = adapterPosition
            listener.onClick(view)
        }
    }
}
