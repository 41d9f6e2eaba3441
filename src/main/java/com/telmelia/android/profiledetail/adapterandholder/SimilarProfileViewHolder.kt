/*
 * Fills one similar-profile card from a SimilarProfileSection. bind() writes each text row through
 * setTextOrHide, which hides rows whose text is blank, and sets the presence view and the photo.
 * It then posts a SimilarProfileEvent that carries the section and the card's contact views, so
 * the screen can attach its contact buttons to them. The views are bound once in init, so bind()
 * can run again and again as the list recycles the card.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.profiledetail.model.SimilarProfileSection
import com.telmelia.android.profilepage.events.SimilarProfileEvent
import com.telmelia.android.ui.OnlinePresenceView

/**
 * One similar profile below a profile's details: the card's texts, photo and presence are filled
 * here, and its contact buttons are handed to the screen through the model store, as for the
 * profile's own contact section.
 */
class SimilarProfileViewHolder(itemView: View) : BaseDetailViewHolder<SimilarProfileSection>(itemView) {

    @BindView(R.id.similar_profile_parent) lateinit var mParentLayout: LinearLayout
    @BindView(R.id.tv_last_login_time) lateinit var mTvLastLogin: TextView
    @BindView(R.id.tv_name_id) lateinit var mTvNameId: TextView
    @BindView(R.id.tv_occupation) lateinit var mTvOccupation: TextView
    @BindView(R.id.tv_age_height_caste) lateinit var mTvAgeHeightCaste: TextView
    @BindView(R.id.tv_mother_tongue_location) lateinit var mTvMotherTongueLocation: TextView
    @BindView(R.id.tv_income_education) lateinit var mTvIncomeEducation: TextView
    @BindView(R.id.online_presence_view) lateinit var mOnlinePresenceView: OnlinePresenceView
    @BindView(R.id.iv_profile_photo) lateinit var mProfilePhoto: ImageView
    @BindView(R.id.tvBtn1) lateinit var mTvSendInterest: TextView
    @BindView(R.id.layoutAPIBtn) lateinit var mContactEngineView: RelativeLayout

    /**
     * The views are bound here, before the first bind() call, because bind() reads every lateinit
     * view and would throw if they were unset.
     */
    init {
        ButterKnife.bind(this, itemView)
    }

    override fun bind(detailSection: SimilarProfileSection) {
        // A section without a profile returns at once, so a recycled card keeps the texts, photo
        // and presence of the profile it showed before.
        val profile = detailSection.profile ?: return
        // The user name is shown whenever the display name is null or blank.
        val name = if (!profile.nameOfUser.isNullOrBlank()) profile.nameOfUser else profile.userName
        setTextOrHide(mTvNameId, name)
        // For example, age "28", a null height and caste "X" give "28, X". If all three are blank,
        // the result is "" and the row is hidden.
        setTextOrHide(mTvAgeHeightCaste, join(profile.age, profile.height, profile.caste))
        setTextOrHide(mTvMotherTongueLocation, join(profile.mTongue, profile.location))
        setTextOrHide(mTvOccupation, profile.occupation)
        setTextOrHide(mTvIncomeEducation, join(profile.income, profile.education))
        setTextOrHide(mTvLastLogin, profile.lastLogin)
        mOnlinePresenceView.setIsOnline(profile)
        // With no imageBtn the photo view is not touched, so a recycled card keeps its previous
        // image.
        profile.imageBtn?.let {
            GlideDrawableCache.load(it.url, mProfilePhoto, JS.getInstance().factory.glideDrawableCache.getDrawable(5))
        }
        // The event is posted on every bind, with the current card's views, so a listener always
        // gets the views this section is now drawn into.
        JS.getInstance().getFactory().modelStore.postEvent(SimilarProfileEvent(detailSection, mContactEngineView, mTvSendInterest))
    }

    /**
     * A blank text hides the row with GONE, so it takes no space. A non-blank text makes the row
     * VISIBLE again, which matters for recycled cards that had it hidden.
     */
    private fun setTextOrHide(view: TextView, text: String?) {
        if (text.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    /**
     * Null and blank parts are dropped before joining, so no stray ", " appears. With no parts
     * left, the result is the empty string.
     */
    private fun join(vararg parts: String?): String = parts.filter { !it.isNullOrBlank() }.joinToString(", ")
}
