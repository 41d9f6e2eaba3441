/*
 * Runs the screen, shown after a call, where the user picks a feedback reason from a list and
 * submits it. The companion launchers pack the profile, photo URL and flow flags into intent
 * extras. onCreate reads them and hands the profile and the yes-flow flag to the presenter, which
 * then drives the screen through the FeedbackAfterCallView callbacks. Reason picks arrive as
 * FeedbackSelectionEvent between onStart and onStop and go to the presenter. On submit, the
 * presenter may open a chat window or the attachment screen, and a successful result from either
 * ends this screen.
 */
package com.telmelia.android.feedbackcall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatUserInfo
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton
import com.telmelia.android.reportabuse.AbuseReasonItem
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.AttachmentActivity
import com.telmelia.android.ui.CircleImageView
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackAfterCallActivity : BaseActivity<FeedbackAfterCallView, FeedbackAfterCallPresenter>(), FeedbackAfterCallView {

    @BindView(R.id.toolbar)
    @JvmField
    var toolbar: Toolbar? = null

    @BindView(R.id.tvMssg)
    @JvmField
    var tvMssg: TextView? = null

    @BindView(R.id.rv_feedback)
    @JvmField
    var mRecyclerView: RecyclerView? = null

    @BindView(R.id.btnNext)
    @JvmField
    var btnNext: RegistrationFormSubmitButton? = null

    @BindView(R.id.cv_profile)
    @JvmField
    var imageView: CircleImageView? = null
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy before super.onDestroy, so the
     * view fields are cleared while the activity is being torn down.
     */
    private var unbinder: Unbinder? = null
    private var adapter: FeedbackAfterCallAdapter? = null
    /**
     * Replaced in onCreate by the "photo" extra, which can be null if the launcher passed null, so
     * loadProfileImage may receive a null URL.
     */
    private var photoUrl: String? = ""

    private fun setupToolbar() {
        setTitle(getString(R.string.feedback_on_call))
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_light)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    override fun enableSubmitButton() {
        btnNext?.setEnabled(true)
    }

    override fun showFeedbackOptions(dataList: List<AbuseReasonItem>) {
        // A new adapter is made on each call; refreshOptions relies on this having run first,
        // because it dereferences the adapter with !!.
        adapter = FeedbackAfterCallAdapter(this, dataList)
        mRecyclerView?.setAdapter(adapter)
    }

    override fun launchReportAbuseAttachment(abuseReason: String?, contactNumber: String?, statusId: String?) {
        AttachmentActivity.startWithFeedback(this, abuseReason, contactNumber, statusId, true)
    }

    /**
     * Builds the presenter from the shared factory's lookup repository, session store, event
     * tracker and string resolver, plus a ReportAbuseManager tied to this activity.
     */
    override fun createPresenter(): FeedbackAfterCallPresenter {
        return CallInitiateView(
                JS.getInstance().factory.lookupRepository,
                JS.getInstance().factory.userSessionStore,
                JS.getInstance().factory.eventTracker, JS.getInstance().factory.stringResolver, ReportAbuseManager(this))
    }

    override fun disableSubmitButton() {
        btnNext?.setEnabled(false)
    }

    override fun loadProfileImage() {
        val drawable = JS.getInstance().factory.glideDrawableCache.getDrawable(5)
        // imageView is force-unwrapped, so this must only be called after ButterKnife has bound
        // the layout in onCreate.
        GlideDrawableCache.loadUrlWithPlaceholder(photoUrl, imageView!!, drawable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 155 is the request code both chat-opening methods pass to startChatForResult; 15 is
        // accepted the same way. Other codes, and any result other than RESULT_OK, leave the
        // screen open.
        if (resultCode == Activity.RESULT_OK && (requestCode == 15 || requestCode == 155)) {
            val validationMssg = intent!!.getStringExtra("REPORT_ABUSE_REASON")
            // A non-empty result message is shown in a long snackbar, and the screen closes only
            // when its Ok action is tapped; an empty or missing message closes the screen at once.
            if (!TextUtils.isEmpty(validationMssg)) {
                val view = findViewById<View>(R.id.rl_recom_option)
                val snackbar = Snackbar
                        .make(view, validationMssg!!, Snackbar.LENGTH_LONG)
                snackbar.setAction("Ok", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                })
                snackbar.show()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_after_call)
        // Binding must come before setupToolbar, because setSupportActionBar reads the toolbar
        // field that this call fills in.
        unbinder = ButterKnife.bind(this)
        setupToolbar()
        photoUrl = intent.getStringExtra("photo")

        // The "profilechecksum" extra carries either a TemplateProfile or a RealTimeChatUserInfo
        if (intent.getSerializableExtra("profilechecksum") != null) {
            // Extras of any other Serializable type match neither branch, so the presenter then
            // receives no profile.
            if (intent.getSerializableExtra("profilechecksum") is TemplateProfile) {
                getPresenter()?.setTemplateProfile(
                        intent.getSerializableExtra("profilechecksum") as TemplateProfile)
            } else if (intent.getSerializableExtra("profilechecksum") is RealTimeChatUserInfo) {
                getPresenter()?.setProfileInfo(
                        intent.getSerializableExtra("profilechecksum") as RealTimeChatUserInfo)
            }
        }
        // The flag defaults to true when the launcher did not set it.
        getPresenter()?.setFeedbackYesFlow(intent.getBooleanExtra("FEEDBACK_YES_FLOW", true))

        // The click callback fires whether or not the button is enabled, and the enabled flag is
        // ignored, so the presenter's onSubmit decides what happens on each tap.
        btnNext?.setOnAlwaysClickListener(object : RegistrationFormSubmitButton.OnAlwaysClickListener {
            override fun onAlwaysClick(enabled: Boolean) {
                getPresenter()?.onSubmit()
            }

        })
        mRecyclerView?.setLayoutManager(LinearLayoutManager(this))
        // Each creation of this screen logs a GiveFeedback_Click event under the current user's
        // profile ID.
        val currentUserProfileId = JS.getInstance().factory.userSessionStore.getProfileID()
        JS.getInstance().factory.eventTracker.trackEvent("GiveFeedback",
                "GiveFeedback_Click", currentUserProfileId, null)

    }

    override fun onDestroy() {
        unbinder?.unbind()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly; it only runs while
     * registered in onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackSelection(event: FeedbackSelectionEvent) {
        getPresenter()?.selectReason(event.getAbuseReason())
        // A null reason disables submit straight away, without waiting for the presenter.
        if (event.getAbuseReason() == null) {
            disableSubmitButton()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> finish()
        }
        // Returns true for every menu item, so all items count as handled; only the home arrow
        // closes the screen.
        return true
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so this activity is subscribed only while it is
        // started.
        JS.getInstance().factory.modelStore.register(this)
    }

    override fun onStop() {
        super.onStop()
        JS.getInstance().factory.modelStore.unregister(this)
    }

    override fun openChatWindow(profileInfo: RealTimeChatUserInfo?, abuseReason: String?, contactNumber: String?) {

        var name: String?
        if (!CommonUtils.isEmptyText(profileInfo!!.displayName)) {
            name = profileInfo.displayName
        } else {
            name = profileInfo.userName
        }
        val builder = VCardMessage.Builder.newBuilder()
        builder.setProfileId(profileInfo.profileId)
        builder.setProfileChecksum(profileInfo.profileCheckSum)
        builder.setVCard(VCardSummary
                .prepareVCard(profileInfo.profileId, profileInfo.profilePicUrl, name, profileInfo.profileSummary))
        builder.setAbuseReason(abuseReason)
        builder.setContactNumber(contactNumber)
        builder.setSource(5)
        val vCardMessage = builder.build()

        // The chat opens for result with code 155, and onActivityResult then shows the returned
        // message and closes this screen.
        RealTimeChatWindowActivity.startChatForResult(this, vCardMessage, 155)
    }

    override fun refreshOptions(newListAfterSelection: List<AbuseReasonItem>) {
        adapter!!.updateList(newListAfterSelection)
    }

    override fun openChatWindowForProfile(profile: TemplateProfile?, abuseReason: String?, contactNumber: String?) {
        // A null profile is ignored quietly and no chat is opened.
        if (profile == null)
            return
        val profileId = profile.profileChecksum
        // The contact is marked online if either flag is set, for example isOnline false and
        // availForChat true gives true.
        val isOnline = profile.isOnline || profile.availForChat
        var category: ChatCategory?
        category = if (intent.getBooleanExtra("point_initiated", false))
            ChatCategory.DPP
        else
            null
        var name: String?
        if (!CommonUtils.isEmptyText(profile.nameOfUser)) {
            name = profile.nameOfUser
        } else {
            name = profile.userName
        }
        val builder = VCardMessage.Builder.newBuilder()
        // Both the profile ID and the vCard ID are derived from the checksum by
        // ChatContactUtils.parseChecksumPart, while the full checksum is kept separately;
        // profileChecksum must be non-null here.
        builder.setProfileId(ChatContactUtils.parseChecksumPart(profileId!!))
        builder.setProfileChecksum(profileId)
        builder.setVCard(VCardSummary
                .prepareVCard(ChatContactUtils.parseChecksumPart(profileId),
                        profile.thumbnailUrl, name,
                        VCardSummary.getVcardSummaryText(profile.age, profile.height, profile.occupation,
                                profile.caste, profile.mTongue, profile.income, profile.mStatus)))
        builder.setAbuseReason(abuseReason)
        builder.setContactNumber(contactNumber)
        builder.setChatCategory(category)
        builder.setSource(5)
        builder.setOnline(isOnline)
        val vCardMessage = builder.build()

        RealTimeChatWindowActivity.startChatForResult(this, vCardMessage,
                155)
    }

    override fun showMessage(mssg: String?) {
        // Does nothing when the message view was not bound.
        if (tvMssg != null) tvMssg!!.text = mssg
    }

    companion object {

        fun launchFeedbackWithProfile(appCompatActivity: Activity, gender: String?, photoUrl: String?, phoneNumber: String?,
                                      profile: TemplateProfile?, fromDPP: Boolean, feebackYesFlow: Boolean) {
            val intent = Intent(appCompatActivity, FeedbackAfterCallActivity::class.java)
            intent.putExtra("gender", gender)
            intent.putExtra("photo", photoUrl)
            intent.putExtra("PHONE_NUMBER", phoneNumber)
            // The cast makes the Serializable overload of putExtra be chosen, so a null profile is
            // stored as a null extra, which onCreate skips.
            intent.putExtra("profilechecksum", profile as Serializable?)
            intent.putExtra("point_initiated", fromDPP)
            intent.putExtra("FEEDBACK_YES_FLOW", feebackYesFlow)
            appCompatActivity.startActivity(intent)

        }

        /**
         * Unlike launchFeedbackWithProfile, this never sets "point_initiated", so a chat opened
         * from this flow has no chat category.
         */
        fun launchFeedback(appCompatActivity: Activity, gender: String?, photoUrl: String?, phoneNumber: String?,
                           profile: RealTimeChatUserInfo?, feebackYesFlow: Boolean) {
            val intent = Intent(appCompatActivity, FeedbackAfterCallActivity::class.java)
            intent.putExtra("gender", gender)
            intent.putExtra("photo", photoUrl)
            intent.putExtra("PHONE_NUMBER", phoneNumber)
            intent.putExtra("profilechecksum", profile)
            intent.putExtra("FEEDBACK_YES_FLOW", feebackYesFlow)

            appCompatActivity.startActivity(intent)
        }
    }
}
