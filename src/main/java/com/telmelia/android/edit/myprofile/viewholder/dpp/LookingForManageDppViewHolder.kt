/*
 * Shows the mutual-match count from the P_MATCHCOUNT entry, colours it by a threshold and toggles
 * a prompt to increase matches. bindProfile runs in a fixed order: setProfileData, then the
 * checkbox, then loadMatchCount before showMatchCount and updateIncreaseVisibility, which both
 * read matchCount. Card taps post a SectionTitle event and checkbox taps post a SectionFlag with
 * the checked state, and EventBus subscribers decide what follows.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.section.SectionFlag
import com.telmelia.android.edit.myprofile.section.SectionTitle
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import org.greenrobot.eventbus.EventBus
import java.text.NumberFormat
import java.util.Locale

class LookingForManageDppViewHolder(itemView: View) : MyProfileSectionHolder<ProfileState>(itemView) {

    @BindView(R.id.tvMutualMatchesCountDpp)
    @JvmField
    var tvMutualMatchesCountDpp: TextView? = null

    @BindView(R.id.cbSendMeInterestOutsideMyMatches)
    @JvmField
    var cbSendMeInterestOutsideMyMatches: CheckBox? = null

    @BindView(R.id.tvIncreaseMatches)
    @JvmField
    var tvIncreaseMatches: TextView? = null

    /**
     * Kept between binds, so it is 0 only until a P_MATCHCOUNT value is first loaded.
     */
    private var matchCount: Int = 0

    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
        setCheckedIfNew(cbSendMeInterestOutsideMyMatches!!)
        loadMatchCount()
        showMatchCount()
        updateIncreaseVisibility()
    }

    @OnClick
    fun onCardClick(view: View) {
        EventBus.getDefault().post(SectionTitle())
    }

    /**
     * When the entry is missing or empty, matchCount keeps its earlier value. A non-numeric value
     * makes Integer.valueOf throw NumberFormatException.
     */
    private fun loadMatchCount() {
        val entry = profileData?.entries?.get("P_MATCHCOUNT")
        if (entry != null && !TextUtils.isEmpty(entry.value)) {
            matchCount = Integer.valueOf(entry.value)
        }
    }

    private fun showMatchCount() {
        // The text starts with a space and uses en-IN number formatting, so 1234 shows as "
        // 1,234". Counts of 50 or more get field_label_color and lower counts get the other
        // colour.
        tvMutualMatchesCountDpp!!.text = " " + NumberFormat.getInstance(Locale("en", "IN")).format(matchCount.toLong())
        tvMutualMatchesCountDpp!!.setTextColor(tvMutualMatchesCountDpp!!.resources.getColor(
                if (matchCount >= 50) R.color.field_label_color else R.color.myalbum_guna_score_bad_color))
    }

    /**
     * The threshold here, 100, is different from the colour threshold, 50. A count of 75 keeps the
     * normal colour but still shows the prompt, while 30 gets both the warning colour and the
     * prompt.
     */
    private fun updateIncreaseVisibility() {
        if (matchCount < 100) {
            tvIncreaseMatches!!.visibility = View.VISIBLE
        } else {
            tvIncreaseMatches!!.visibility = View.GONE
        }
    }

    @OnClick
    fun onToggleSwitchClicked() {
        EventBus.getDefault().post(SectionFlag(cbSendMeInterestOutsideMyMatches!!.isChecked))
    }

    companion object {
    }
}
