/*
 * Fills the kundli and astro row of the profile detail list from a KundliAstroSection and turns
 * taps on its buttons into events posted to the model store. ButterKnife binds the views and
 * strings when the holder is built. bind then writes the birth details and sets each action view's
 * visibility from the section's flags. After that it fills the membership touchpoint texts and
 * finally shows or hides the guna score. Every view field is dereferenced with !!, so bind relies
 * on each bound view being present in the layout.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.profilepage.events.ChatStartedEvent
import com.telmelia.android.profilepage.events.FilterEvent
import com.telmelia.android.profilepage.events.PhotoUploadEvent
import com.telmelia.android.profilepage.events.RefreshTimerEvent
import com.telmelia.android.profilepage.events.ReloadEvent
import com.telmelia.android.profilepage.events.ReportEvent
import com.telmelia.android.profiledetail.model.Kundli
import com.telmelia.android.profiledetail.model.KundliAstroSection
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

class KundliAstroViewHolder(itemView: View) : BaseDetailViewHolder<KundliAstroSection>(itemView) {
    /**
     * Bound to the profile_detail_checkbox id. Tapping it posts a ReportEvent, and showGetAstro
     * controls its visibility.
     */
    @JvmField
    @BindView(R.id.profile_detail_checkbox)
    var mGetAstroReportButton: TextView? = null

    /**
     * Visible only when showDownloadHoroscope is set. Its tap handler posts a ChatStartedEvent.
     */
    @JvmField
    @BindView(R.id.profile_detail_textview)
    var mDownloadHoroscopeButton: TextView? = null

    @JvmField
    @BindView(R.id.profile_detail_kundli_view_compatibility)
    var mViewAstroCompatibilityButton: TextView? = null

    @JvmField
    @BindView(R.id.profile_detail_kundli_create_horoscope_layout)
    var mCreateHoroscopeLayout: LinearLayout? = null

    /**
     * Shown when showRequestHoroscope is set. ProfileDetailsAdapter.updateHoroscopeVisibility
     * changes this flag and showHoroscopeRequested in a single call, then rebinds the row.
     */
    @JvmField
    @BindView(R.id.profile_detail_horoscope_request_layout)
    var mRequestHoroscopeLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.profile_detail_horoscope_requested_layout)
    var mHoroscopeRequestedLayout: TextView? = null

    @JvmField
    @BindView(R.id.profile_detail_kundli_create_horoscope)
    var mRequestHoroscopeButton: TextView? = null

    @JvmField
    @BindView(R.id.profile_detail_astro_view)
    var mCityCountryOfBirthView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.profile_detail_more_astro_view)
    var mMoreAstroView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.profile_detail_kundli_guna_layout)
    var mGunaScoreContainer: LinearLayout? = null

    @JvmField
    @BindView(R.id.profile_detail_kundli_guna_match)
    var mGunaScoreText: TextView? = null

    @JvmField
    @BindView(R.id.profile_detail_kundli_guna_score)
    var mTvGunaScore: TextView? = null

    @JvmField
    @BindView(R.id.date_of_birth_view)
    var mDateTimeOfBirthView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.kundali_membership_touchpoint)
    var mKundaliMembershipTouchpoint: ConstraintLayout? = null

    @JvmField
    @BindView(R.id.profile_detail_pd_getkundali_membership_touchpoint_title)
    var mKunMemTouchTitle: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.profile_detail_pd_getkundali_membership_touchpoint_msg)
    var mKunMemTouchDescription: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.profile_detail_pd_getkundali_membership_touchpoint_button)
    var mKunMemTouchGetKundali: AppCompatTextView? = null

    @JvmField
    @BindString(R.string.create_horoscope_request_sent)
    var mHoroscopeRequestedText: String? = null

    @JvmField
    @BindString(R.string.create_horoscope_request)
    var mRequestHoroscopeText: String? = null

    @JvmField
    @BindString(R.string.profile_detail_your_guna_match_text)
    var mYourGunaMatchText: String? = null

    /**
     * Passes the raw score through the spinner data provider's getFieldDefault. A result of -1
     * hides the whole score container. Any other value is formatted with the guna_score_from_36
     * string and colored by a threshold of 18.
     */
    private fun bindGunaScore(gunaScore: String?) {
        val result = JS.getInstance().factory.spinnerDataProvider.getFieldDefault(gunaScore)
        if (result != -1L) {
            // Scores of 18 or more use colorPrimary and lower ones use colorAccent. For example,
            // 24 gets colorPrimary and 12 gets colorAccent.
            val color = if (result >= 18) R.color.colorPrimary else R.color.colorAccent
            mTvGunaScore!!.setTextColor(mTvGunaScore!!.resources.getColor(color))
            // The number is concatenated onto an empty string, so a result of 24 fills the format
            // argument as "24".
            mTvGunaScore!!.text = mTvGunaScore!!.resources.getString(R.string.guna_score_from_36, "" + result)
            mGunaScoreContainer!!.visibility = View.VISIBLE
        } else {
            // GONE collapses the container, so the row takes no space for the score when the
            // provider returns -1.
            mGunaScoreContainer!!.visibility = View.GONE
        }
    }

    /**
     * Only the first button's label is used. With no touchpoint or an empty button list, the
     * method returns early and the button keeps the text it already had.
     */
    private fun bindMembershipButton(kundliMemberShipTouchPoint: Kundli?) {
        val buttons = kundliMemberShipTouchPoint?.buttons
        if (buttons == null || buttons.isEmpty()) {
            return
        }
        mKunMemTouchGetKundali!!.text = buttons[0].label
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no space. A null view throws at the
     * !!.
     */
    private fun setVisibleOrGone(view: View?, isVisible: Boolean) {
        if (isVisible) {
            view!!.visibility = View.VISIBLE
        } else {
            view!!.visibility = View.GONE
        }
    }

    /**
     * Each click handler posts exactly one event to the model store and does nothing else.
     * ButterKnife attaches the annotated handlers to their view ids during the init block.
     */
    @OnClick(R.id.profile_detail_kundli_view_compatibility)
    fun onClick() {
        JS.getInstance().factory.modelStore.postEvent(RefreshTimerEvent())
    }

    @OnClick(R.id.profile_detail_kundli_create_horoscope)
    fun onCreateHoroscopeClick() {
        JS.getInstance().factory.modelStore.postEvent(ReloadEvent())
    }

    @OnClick(R.id.profile_detail_textview)
    fun onDownloadHoroscopeClick() {
        JS.getInstance().factory.modelStore.postEvent(ChatStartedEvent())
    }

    @OnClick(R.id.profile_detail_checkbox)
    fun onGetAstroClick() {
        JS.getInstance().factory.modelStore.postEvent(ReportEvent())
    }

    @OnClick(R.id.profile_detail_pd_getkundali_membership_touchpoint_button)
    fun onPDGetKundaliMembershipTouchPointClick() {
        JS.getInstance().factory.modelStore.postEvent(FilterEvent())
    }

    @OnClick(R.id.profile_detail_horoscope_request_btn)
    fun onRequestHoroscopeClick() {
        JS.getInstance().factory.modelStore.postEvent(PhotoUploadEvent())
    }

    fun onViewAstroCompatibilityClick() {
        JS.getInstance().factory.modelStore.postEvent(RefreshTimerEvent())
    }

    /**
     * Visibility flags are applied first. The touchpoint texts are written even when
     * showKundaliMembershipTouchPoint hides that block, so the hidden views still hold the current
     * section's content.
     */
    override fun bind(kundliAstroSection: KundliAstroSection) {
        setDescriptions(mCityCountryOfBirthView!!, kundliAstroSection.cityCountryOfBirth)
        setDescriptions(mDateTimeOfBirthView!!, kundliAstroSection.dateTimeOfBirth)
        setDescriptions(mMoreAstroView!!, kundliAstroSection.combindAstro)
        setVisibleOrGone(mGetAstroReportButton, kundliAstroSection.showGetAstro)
        setVisibleOrGone(mDownloadHoroscopeButton, kundliAstroSection.showDownloadHoroscope)
        setVisibleOrGone(mCreateHoroscopeLayout, kundliAstroSection.showCreateHoroscope)
        setVisibleOrGone(mRequestHoroscopeLayout, kundliAstroSection.showRequestHoroscope)
        setVisibleOrGone(mHoroscopeRequestedLayout, kundliAstroSection.showHoroscopeRequested)
        setVisibleOrGone(mViewAstroCompatibilityButton, kundliAstroSection.showViewAstroCompatibility)
        setVisibleOrGone(mKundaliMembershipTouchpoint, kundliAstroSection.showKundaliMembershipTouchPoint)
        // A null touchpoint passes a null title and description on to the base class binders.
        val title = if (kundliAstroSection.kundliMemberShipTouchPoint == null) null else kundliAstroSection.kundliMemberShipTouchPoint!!.title
        bindTrimmedText(mKunMemTouchTitle!!, title)
        var description: String? = null
        if (kundliAstroSection.kundliMemberShipTouchPoint != null) {
            description = kundliAstroSection.kundliMemberShipTouchPoint!!.msg
        }
        bindText(mKunMemTouchDescription!!, description)
        bindMembershipButton(kundliAstroSection.kundliMemberShipTouchPoint)
        // The guna score is bound last. ProfileDetailsAdapter.setGunaScore stores a new value on
        // the section and rebinds the row, which brings execution back here.
        bindGunaScore(kundliAstroSection.gunaScore)
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * after the field declarations. If it were placed earlier, the = null initializers would
     * overwrite the views ButterKnife had just bound.
     */
    init {
        ButterKnife.bind(this, itemView)
    }
}
