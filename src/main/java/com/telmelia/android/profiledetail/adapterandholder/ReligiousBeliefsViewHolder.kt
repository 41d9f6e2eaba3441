/*
 * Fills the religious beliefs row of the profile detail list. It chooses between a block of Muslim
 * practice fields and one shared text view used for either Sikh or Christian text. bind picks at
 * most one source, in the order Muslim data, then Sikh text, then Christian text. It shows the
 * matching view and hides the other. The four show and hide helpers switch between VISIBLE and
 * GONE, so a hidden block takes no space.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.R
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.profiledetail.model.ReligionBeliefsSection
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

class ReligiousBeliefsViewHolder(itemView: View) : BaseDetailViewHolder<ReligionBeliefsSection>(itemView) {
    @JvmField
    @BindView(R.id.muslim_religious_beliefs_container)
    var mMuslimReligiousBeliefsContainer: LinearLayout? = null

    @JvmField
    @BindView(R.id.namaz_view)
    var mNamazView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.zakat_view)
    var mZakatView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.fasting_view)
    var mFastingView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.umrah_hajj_view)
    var mUmrahHajjView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.quran_view)
    var mQuranView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.hijab_view)
    var mHijabView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.sunnah_beard_view)
    var mSunnahBeardView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.sunnah_cap_view)
    var mSunnahCapView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.work_after_marriage)
    var mWorkAfterMarriage: TextView? = null

    @JvmField
    @BindView(R.id.profile_detail_sikh_christian_text)
    var mSikhChristianReligiousBeliefsTextView: TextView? = null
    private fun hideMuslimBeliefs() {
        mMuslimReligiousBeliefsContainer!!.visibility = View.GONE
    }

    private fun hideSikhChristianText() {
        mSikhChristianReligiousBeliefsTextView!!.visibility = View.GONE
    }

    private fun showMuslimBeliefs() {
        mMuslimReligiousBeliefsContainer!!.visibility = View.VISIBLE
    }

    private fun showSikhChristianText() {
        mSikhChristianReligiousBeliefsTextView!!.visibility = View.VISIBLE
    }

    /**
     * Example: muslim is null, sikh fails CommonUtils.hasText, and christian passes it. In that
     * case the Christian text goes into the shared view and the Muslim block is hidden. When no
     * branch matches, both views keep the visibility and text from the previous bind.
     */
    override fun bind(sectionInfo: ReligionBeliefsSection) {
        val muslimInfo = sectionInfo.muslim
        val sikhText = sectionInfo.sikh
        val christianText = sectionInfo.christian
        if (muslimInfo != null) {
            // Each branch shows one view and hides the other, so a recycled holder never displays
            // both blocks at once.
            showMuslimBeliefs()
            hideSikhChristianText()
            setDescriptions(mNamazView!!, muslimInfo.namaz)
            setDescriptions(mZakatView!!, muslimInfo.zakat)
            setDescriptions(mFastingView!!, muslimInfo.fasting)
            setDescriptions(mUmrahHajjView!!, muslimInfo.umrah_hajj)
            setDescriptions(mQuranView!!, muslimInfo.quran)
            setDescriptions(mHijabView!!, muslimInfo.hijab)
            setDescriptions(mSunnahBeardView!!, muslimInfo.sunnah_beard)
            setDescriptions(mSunnahCapView!!, muslimInfo.sunnah_cap)
            // Work after marriage is updated only inside the Muslim branch, so it changes only
            // when Muslim data exists.
            bindTrimmedText(mWorkAfterMarriage!!, muslimInfo.working_marriage)
        } else if (CommonUtils.hasText(sikhText)) {
            hideMuslimBeliefs()
            showSikhChristianText()
            bindTrimmedText(mSikhChristianReligiousBeliefsTextView!!, sikhText)
        } else if (CommonUtils.hasText(christianText)) {
            hideMuslimBeliefs()
            showSikhChristianText()
            bindTrimmedText(mSikhChristianReligiousBeliefsTextView!!, christianText)
        }
    }

    /**
     * Kept after the field declarations because Kotlin runs initializers in source order.
     * Otherwise the = null defaults would overwrite the views bound here.
     */
    init {
        ButterKnife.bind(this, itemView)
    }
}
