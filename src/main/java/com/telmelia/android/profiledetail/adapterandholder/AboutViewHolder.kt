/*
 * Fills the about-profile row of the profile detail list from an AboutSection and turns taps on
 * its icons into events. bind reads the section's profile, basic info and messages, and passes
 * each to a private update step or to the base class text helpers. The lock icon's tag carries the
 * Messages object from updateLockIcon to onLockIconClick. Every click handler posts through the
 * modelStore reached via JS.getInstance().getFactory().
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.profilepage.events.ErrorEvent
import com.telmelia.android.profilepage.events.MessagesEvent
import com.telmelia.android.profilepage.events.ProfileLoadedEvent
import com.telmelia.android.profiledetail.model.AboutSection
import com.telmelia.android.profiledetail.model.BasicInfo
import com.telmelia.android.profiledetail.model.Messages
import com.telmelia.android.profiledetail.model.ProfileInfo
import com.telmelia.android.profiledetail.ui.ConversationDescriptionLayout
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout
import com.telmelia.android.ui.CountImageView
import com.telmelia.android.ui.OnlinePresenceView
import java.util.ArrayList

class AboutViewHolder(itemView: View) : BaseDetailViewHolder<AboutSection>(itemView) {

    @BindView(R.id.tv_name_id) lateinit var mNameView: TextView
    @BindView(R.id.tv_verified) lateinit var mVerifiedView: CountImageView
    @BindView(R.id.tv_last_login) lateinit var mLastLoginView: TextView

    @BindView(R.id.tv_js_package_name) lateinit var mJsPackageNameView: TextView
    @BindView(R.id.tv_age) lateinit var mAgeView: TextView
    @BindView(R.id.tv_occupation) lateinit var mOccupationView: TextView
    @BindView(R.id.tv_income) lateinit var mIncomeView: TextView
    @BindView(R.id.tv_mother_tongue_location) lateinit var mCasteView: TextView
    @BindView(R.id.tv_motherTongue) lateinit var mMotherTongueView: TextView
    @BindView(R.id.tv_education) lateinit var mEducationView: TextView
    @BindView(R.id.tv_location) lateinit var mLocationView: TextView
    @BindView(R.id.tv_marital_status) lateinit var mMaritalStatusView: TextView
    @BindView(R.id.tv_summary) lateinit var mSummaryView: TextView
    @BindView(R.id.view_online_presence) lateinit var mOnlinePresenceView: OnlinePresenceView
    @BindView(R.id.special_cases) lateinit var mSpecialCasesView: HeaderDescriptionLayout
    @BindView(R.id.living_in) lateinit var mLivingInView: HeaderDescriptionLayout
    @BindView(R.id.iv_lock) lateinit var mIvLock: AppCompatImageView
    @BindView(R.id.rl_conversational_layout) lateinit var mLLConversationContainer: ConversationDescriptionLayout

    @BindView(R.id.profile_managed_by)
    lateinit var mTvProfileManagedBy: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * aboutSection.profile must be non-null, because the !! on occupation and education, and the
     * one in updateVerificationCount, throw otherwise. A missing basicInfo only sends null values
     * to the helpers.
     */
    override fun bind(aboutSection: AboutSection) {
        val basicInfo = aboutSection.profile?.basicInfo
        val messages = aboutSection.profile?.messages
        val profileInfo = aboutSection.profile
        updateName(basicInfo)
        updateLockIcon(messages)
        updateOnlinePresence(aboutSection.profile)
        // updateVerificationCount runs next and sets mVerifiedView visibility again whenever
        // basicInfo is present. In that case the count, not the status, decides whether the icon
        // shows.
        updateVerifiedIcon(basicInfo != null && basicInfo.verificationStatus)
        updateVerificationCount(aboutSection.profile)
        bindTrimmedText(mJsPackageNameView, basicInfo?.subscriptionText)

        // Age goes through toInt() and is joined with the height, so age 27 and height 5ft 4in
        // display as 27 Years 5ft 4in. Without an age the view is hidden and the height is not
        // shown.
        if (basicInfo?.age != null) {
            bindTrimmedText(mAgeView, basicInfo.age?.toInt().toString() + " Years " + basicInfo.height)
        } else mAgeView.visibility = View.GONE
        bindTrimmedText(mOccupationView, aboutSection.profile!!.basicInfo?.occupation)
        bindTrimmedText(mIncomeView, basicInfo?.income)
        bindTrimmedText(mCasteView, aboutSection.casteSubcaste)
        bindTrimmedText(mMotherTongueView, basicInfo?.mtongue)
        bindTrimmedText(mEducationView, aboutSection.profile!!.educationInfo?.educationSummary)
        bindTrimmedText(mLocationView, basicInfo?.location)
        // The child status is appended after a slash only when haveChild is non-null, for example
        // Never Married / No.
        bindTrimmedText(mMaritalStatusView, basicInfo?.mstatus + if (profileInfo?.haveChild != null) " / " + profileInfo.haveChild else "")
        bindText(mSummaryView, basicInfo?.yourInfo)
        setDescriptions(mLivingInView, basicInfo?.currentLocation)
        setDescriptions(mSpecialCasesView, aboutSection.profile?.specialCase)
        bindTrimmedText(mTvProfileManagedBy,basicInfo?.postedBy)
        setConversationStarters(aboutSection.conversationalStarterPoints, basicInfo?.gender)
    }

    /**
     * A non-zero count is set as text on the icon and makes it visible, while zero hides it. A
     * null basicInfo leaves the icon as updateVerifiedIcon set it.
     */
    private fun updateVerificationCount(info: ProfileInfo?) {
        info!!.basicInfo?.let {
            val verificationCount = it.verificationCount
            if (verificationCount != 0) {
                mVerifiedView.setCount(verificationCount.toString())
                mVerifiedView.visibility = View.VISIBLE
            } else {
                mVerifiedView.visibility = View.GONE
            }

        }
    }

    /**
     * The container is shown only for a non-empty list, and it receives the gender along with the
     * points.
     */
    private fun setConversationStarters(conversationalStarterPoints: ArrayList<String>?, gender: String?) {
        if (conversationalStarterPoints != null && conversationalStarterPoints.size > 0){
            mLLConversationContainer.setConversationStarters(conversationalStarterPoints, gender)
            mLLConversationContainer.visibility = View.VISIBLE
        }else{
            mLLConversationContainer.visibility = View.GONE
        }
    }


    /**
     * The icon appears only for a Messages object with a non-null name. That object is stored as
     * the view's tag so onLockIconClick can post it.
     */
    private fun updateLockIcon(messages: Messages?) {
        messages?.let {
            messages.name?.let {
                mIvLock.tag = messages
                mIvLock.visibility = View.VISIBLE
            } ?: run {
                mIvLock.visibility = View.GONE
            }
        } ?: run {
            mIvLock.visibility = View.GONE
        }
    }

    /**
     * The last-login text is always hidden. Online state is shown by the presence view, which gets
     * the whole profile, possibly null.
     */
    private fun updateOnlinePresence(info: ProfileInfo?) {
        mLastLoginView?.let {
            mLastLoginView.visibility = View.GONE
        }
        mOnlinePresenceView?.let {
            mOnlinePresenceView.setIsOnline(info)
        }
    }

    /**
     * Trims characters at or below a space from both ends of the name, then appends the user name
     * in parentheses, drawn smaller and in the subtitle appearance. For name Abcd and user name
     * u12 the text is Abcd (u12), and both spans cover indexes 5 to 10, the (u12) part. A null or
     * blank name shows only the user name.
     */
    private fun updateName(info: BasicInfo?) {
        var name: CharSequence? = info?.name
        var userName: String? = info?.userName


        name?.let {
            name = name?.toString()?.trim { it <= ' ' }
        }



        val spannableString: SpannableString

        if (name != null && CommonUtils.hasText(name.toString())) {
            spannableString = SpannableString(name.toString() + " (" + userName + ")")
            spannableString.setSpan(RelativeSizeSpan(0.625f), name.toString().length + 1, spannableString.length, 0)
            spannableString.setSpan(TextAppearanceSpan(mNameView.context, R.style.TextAppearance_App_SubTitle_Regular), name.toString().length + 1, spannableString.length, 0)

        } else {
            spannableString = SpannableString(userName)
        }
        mNameView.text = spannableString

    }

    private fun updateVerifiedIcon(isVerified: Boolean) {
        if (isVerified) {
            mVerifiedView.visibility = View.VISIBLE
        } else {
            mVerifiedView.visibility = View.GONE
        }
    }

    //=====================================Bus Event

    @OnClick(R.id.iv_lock)
    fun onLockIconClick() {
        // Casts the tag set by updateLockIcon back to Messages and posts it in a MessagesEvent.
        JS.getInstance().getFactory().modelStore.postEvent(MessagesEvent(mIvLock?.tag as Messages))
    }

    @OnClick
    fun onOnlinePresenceClicked() {
        JS.getInstance().getFactory().modelStore.postEvent(ProfileLoadedEvent())
    }

    @OnClick
    fun onProfileVerifiedIconClick() {
        JS.getInstance().getFactory().modelStore.postEvent(ErrorEvent())
    }

}
