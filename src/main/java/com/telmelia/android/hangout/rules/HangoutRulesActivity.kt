/*
 * Shows an event rules page: it first paints shimmer placeholders, then observes page data from
 * the view model, and on success swaps the placeholders for real content. That content covers the
 * title, details, spam info, welcome text, FAQ section, video thumbnail and a sticky bottom bar,
 * and then the layout branches on the user type. rulesPageModel is the shared state that nearly
 * every method reads, and it stays null until the first successful load. Signup and FAQ taps each
 * start a new observation of a view-model result, and its LOADING, SUCCESS or ERROR status drives
 * a shimmer and the follow-up UI. All clicks go through one onClick keyed on view id, and most of
 * them also log an analytics event whose name depends on the user type.
 */
package com.telmelia.android.hangout.rules

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.hangout.model.FaqModel
import com.telmelia.android.hangout.model.HangoutRulesPageModel
import com.telmelia.android.hangout.model.HangoutSignupInsertModel
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.mvp2.ViewModelActivity
import com.telmelia.android.mvvm.ResourceStatus
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity

class HangoutRulesActivity : ViewModelActivity<HangoutRulesViewModel>(), View.OnClickListener {

    /**
     * Set only in the page-data SUCCESS branch, so it is null before then; every read uses safe
     * calls, which means views get null text while the page has not loaded.
     */
    var rulesPageModel: HangoutRulesPageModel? = null

    /**
     * Assigned only in the signup SUCCESS branch, just before showSignupResult reads it; reading
     * it any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ctaLandingData: HangoutSignupInsertModel

    /**
     * Must be assigned before createViewModel runs, because reading an unassigned lateinit
     * property throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the latest FAQ payload delivered by observeFaq; showFaqDialog does nothing while it is
     * null.
     */
    private var faqModel: FaqModel? = null

    companion object {
        /**
         * Uses a plain intent with no extras; the screen gets its content from the view model's
         * page data, not from intent arguments.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, HangoutRulesActivity::class.java))
        }
    }

    /**
     * Wraps the page's single video in a one-item list; both URLs come through safe calls, so they
     * are null when the page data has not arrived.
     */
    private fun openVideoPreview() {
        val videoURL = rulesPageModel?.details?.videoUrl
        val thumbnailURL = rulesPageModel?.details?.videoThumbnail
        val list = arrayListOf<SampleVideoList>()
        list.add(SampleVideoList(thumbnailURL, videoURL))
        AlbumPreviewActivity.startPreview(this, AppUtils2.buildVideoAlbum(list), 1, false, "", "", 0, false, null)
    }


    @SuppressLint("SetTextI18n")
    private fun showMembershipCta() {
        findViewById<TextView>(ViewIds.rulesPageSubtitle).text = rulesPageModel?.joinMsg
        val membershipCta = findViewById<TextView>(ViewIds.membershipCta)
        membershipCta.visibility = View.VISIBLE
        membershipCta.text = getString(R.string.membership_cta_text)
        membershipCta.setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.benefits).visibility = View.GONE

    }

    /**
     * The shimmer starts before the URL check so the tap gets immediate feedback; when the
     * snackbar CTA has no landing URL, the shimmer is stopped again at once and no request is
     * made.
     */
    private fun startSignup() {
        findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).showShimmer(true)
        findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).startShimmer()
        val snackbarCtaUrl = rulesPageModel?.snackbar?.cta?.landing
        if (snackbarCtaUrl != null) {
            // From here the LOADING, SUCCESS and ERROR statuses in observeSignupInsert control the
            // shimmer.
            observeSignupInsert(snackbarCtaUrl)
        } else {
            findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).hideShimmer()
            findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).stopShimmer()
        }
    }

    /**
     * Reveals the play icon and overlay, makes the video image clickable, and has Glide load the
     * thumbnail, showing no_media if the load fails.
     */
    private fun showVideoThumbnail() {
        val videoThumbnail = rulesPageModel?.details?.videoThumbnail
        findViewById<AppCompatImageView>(ViewIds.videoPlayIcon).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(ViewIds.videoOverlay).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(ViewIds.rulesVideo).setOnClickListener(this)
        Glide.with(this)
                .load(videoThumbnail)
                .error(R.drawable.no_media)
                .into(findViewById<AppCompatImageView>(ViewIds.rulesVideo))

    }

    private fun applyShimmerPlaceholders() {
        // Each placeholder bar is the screen width minus a fraction of it; with a 1080 px screen
        // the title is 720, the subtitle 900, the spacing 810, the details title 720 and the
        // details subtitle 540.
        val width = AppUtils.getScreenWidth(this)
        var paramWidth = width - width / 3
        findViewById<TextView>(ViewIds.rulesPageTitle).layoutParams.width = paramWidth
        findViewById<TextView>(ViewIds.rulesPageTitle).setBackgroundResource(R.color.hangout_timer_bg)
        paramWidth = width - width / 6
        findViewById<TextView>(ViewIds.rulesPageSubtitle).layoutParams.width = paramWidth
        findViewById<TextView>(ViewIds.rulesPageSubtitle).setBackgroundResource(R.color.hangout_timer_bg)
        paramWidth = width - width / 4
        findViewById<TextView>(ViewIds.shimmeringSpacing).layoutParams.width = paramWidth
        findViewById<TextView>(ViewIds.shimmeringSpacing).setBackgroundResource(R.color.hangout_timer_bg)
        paramWidth = width - width / 3
        findViewById<TextView>(ViewIds.detailsTitle).layoutParams.width = paramWidth
        findViewById<TextView>(ViewIds.detailsTitle).setBackgroundResource(R.color.bg_shimmer)
        paramWidth = width - width / 2
        findViewById<TextView>(ViewIds.detailsSubtitle).layoutParams.width = paramWidth
        findViewById<TextView>(ViewIds.detailsSubtitle).setBackgroundResource(R.color.bg_shimmer)
        findViewById<AppCompatImageView>(ViewIds.rulesVideo).setBackgroundResource(R.color.bg_shimmer)
        // The sticky bar and FAQ card stay hidden while loading; showContentLayout shows the FAQ
        // card again, and updateStickyBottom decides whether the sticky bar appears.
        findViewById<ConstraintLayout>(ViewIds.sticky_bottom).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.textShimmer).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(ViewIds.faqCard).visibility = View.GONE

    }

    /**
     * Layout for the PAID user type: both the CTA and the benefits are hidden, and the subtitle
     * shows the same joinMsg used for FREE_SECOND.
     */
    private fun showPaidUserView() {
        findViewById<TextView>(ViewIds.membershipCta).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.benefits).visibility = View.GONE
        findViewById<TextView>(ViewIds.rulesPageSubtitle).text = rulesPageModel?.joinMsg
    }

    /**
     * With a null message the screen closes without a toast.
     */
    private fun finishWithMessage(message: String?) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_hangout_rules


    /**
     * Disabling the FAQ text stops it from firing further clicks until hideFaqLoading enables it
     * again.
     */
    private fun showFaqLoading() {
        findViewById<TextView>(ViewIds.freqAskedQuesTv).isEnabled = false
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesFaqShimmer).showShimmer(true)
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesFaqShimmer).startShimmer()
    }

    private fun hideFaqLoading() {
        findViewById<TextView>(ViewIds.freqAskedQuesTv).isEnabled = true
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesFaqShimmer).hideShimmer()
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesFaqShimmer).stopShimmer()
    }

    @SuppressLint("SetTextI18n")
    private fun observeRulesPage() {
        // If the view model or its page data is null, nothing is observed and the placeholders
        // stay on screen.
        viewModel?.getPageData()?.observe(
            this,
            Observer { resource ->
                when (resource.status) {
                    ResourceStatus.SUCCESS -> {
                        // A SUCCESS carrying null data is ignored and leaves the placeholders in
                        // place.
                        resource.data?.let {
                            // The model is stored before populateRulesPage runs because that
                            // method reads only this field; showContentLayout runs first so the
                            // placeholder widths and backgrounds are cleared before the text is
                            // set.
                            rulesPageModel = it
                            showContentLayout()
                            populateRulesPage()
                        }
                    }
                    ResourceStatus.ERROR -> {
                        finishWithMessage(resource.message)
                    }
                    // Nothing to do here, because applyShimmerPlaceholders already showed the
                    // loading state before observation began.
                    ResourceStatus.LOADING -> {
                    }
                }
            }
        )
    }


    @SuppressLint("SetTextI18n")
    private fun populateRulesPage() {
        findViewById<TextView>(ViewIds.rulesPageTitle).text = rulesPageModel?.eventName
        findViewById<TextView>(ViewIds.rulesPageSubtitle).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.detailsTitle).text = rulesPageModel?.details?.title
        findViewById<TextView>(ViewIds.spamInfo).visibility = View.VISIBLE
        // The two-argument Html.fromHtml needs API 24 (N), so older devices use the
        // single-argument form; both render the HTML in spamInfo as styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(ViewIds.spamInfo).text =
                Html.fromHtml(rulesPageModel?.spamInfo, Html.FROM_HTML_MODE_LEGACY)
        } else {
            findViewById<TextView>(ViewIds.spamInfo).text =
                Html.fromHtml(rulesPageModel?.spamInfo)
        }
        findViewById<TextView>(ViewIds.welcomeTextTitle).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.welcomeTextTitle).text =
            rulesPageModel?.welcomeText?.title
        findViewById<TextView>(ViewIds.welcomeTextSubtitle).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.welcomeTextSubtitle).text =
            rulesPageModel?.welcomeText?.subtitle
        findViewById<TextView>(ViewIds.detailsSubtitle).visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(ViewIds.detailsSubtitle).text =
                Html.fromHtml(
                    rulesPageModel?.details?.subTitle,
                    Html.FROM_HTML_MODE_LEGACY
                )
        } else {
            findViewById<TextView>(ViewIds.detailsSubtitle).text =
                Html.fromHtml(rulesPageModel?.details?.subTitle)
        }
        // The shared sections are filled first; the userType branch below then overrides the
        // subtitle and the visibility of the CTA and benefits.
        populateFaqSection()
        showVideoThumbnail()
        showEnsureStickyBottom()
        // Any userType other than these four, including null, leaves the subtitle, CTA and
        // benefits as the layout and earlier steps left them.
        when {
            rulesPageModel?.userType == "FREE_FIRST" -> showFreeFirstView()
            rulesPageModel?.userType == "FREE_SECOND" -> showMembershipCta()
            rulesPageModel?.userType == "PAID" -> showPaidUserView()
            // A logged-out user gets a fixed toast, and the screen closes.
            rulesPageModel?.userType == "LOGGEDOUT" -> finishWithMessage("Sorry Something went Wrong!")
        }
    }

    private fun showEnsureStickyBottom() {
        val type: String? = rulesPageModel?.snackbar?.cta?.type
        updateStickyBottom(type)
    }

    /**
     * Each call registers a new observer on the getFaqs result: LOADING shows the FAQ shimmer,
     * SUCCESS stores the payload and opens the dialog, and ERROR clears the shimmer and toasts the
     * message.
     */
    private fun observeFaq(faqURL: String) {
        viewModel?.getFaqs(faqURL)
            ?.observe(
                this@HangoutRulesActivity,
                Observer {
                    when (it.status) {
                        ResourceStatus.SUCCESS -> {
                            this@HangoutRulesActivity.faqModel = it.data
                            hideFaqLoading()
                            showFaqDialog()
                        }
                        ResourceStatus.ERROR -> {
                            hideFaqLoading()
                            Toast.makeText(this@HangoutRulesActivity, it.message, Toast.LENGTH_LONG).show()
                        }
                        ResourceStatus.LOADING -> {
                            showFaqLoading()
                        }
                    }
                }
            )
    }

    /**
     * The shimmer stops on both SUCCESS and ERROR; a SUCCESS with null data stops the shimmer but
     * changes nothing else.
     */
    private fun observeSignupInsert(signupURL: String) {
        viewModel?.hangoutSignup(signupURL)?.observe(this, Observer {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).hideShimmer()
                    findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).stopShimmer()
                    it.data?.let { signupModel ->
                        ctaLandingData = signupModel
                        showSignupResult()
                    }
                }
                ResourceStatus.ERROR -> {
                    findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).hideShimmer()
                    findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).stopShimmer()
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                }
                ResourceStatus.LOADING -> {
                    findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).showShimmer(true)
                    findViewById<ShimmerFrameLayout>(ViewIds.sticky_bottom_shimmer).startShimmer()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun closeScreen() {
        // The cross button goes through onBackPressed, so it also logs the Cross event and gets
        // the task-root handling.
        onBackPressed()
    }

    /**
     * Undoes applyShimmerPlaceholders: the text views return to MATCH_PARENT width, resource 0
     * clears their backgrounds, and the shimmers are hidden. Unlike the text views, the video
     * image gets the bg_shimmer background instead of having it cleared.
     */
    private fun showContentLayout() {
        findViewById<TextView>(ViewIds.rulesPageTitle).layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        findViewById<TextView>(ViewIds.rulesPageTitle).setBackgroundResource(0)
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesTitleShimmer).hideShimmer()
        findViewById<TextView>(ViewIds.rulesPageSubtitle).layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        findViewById<TextView>(ViewIds.rulesPageSubtitle).setBackgroundResource(0)
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesSubtitleShimmer).hideShimmer()
        findViewById<TextView>(ViewIds.detailsTitle).layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        findViewById<TextView>(ViewIds.detailsTitle).setBackgroundResource(0)
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesDetailsTitleShimmer).hideShimmer()
        findViewById<TextView>(ViewIds.detailsSubtitle).layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        findViewById<TextView>(ViewIds.detailsSubtitle).setBackgroundResource(0)
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesDetailsSubtitleShimmer).hideShimmer()
        findViewById<AppCompatImageView>(ViewIds.rulesVideo).setBackgroundResource(R.color.bg_shimmer)
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesVideoShimmer).hideShimmer()
        // The dummy and below-subtitle shimmers and the text shimmer block exist only during
        // loading, so they are removed from layout rather than just hidden.
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesDummyShimmer).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(ViewIds.hangoutRulesSubTitleBelowShimmer).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.textShimmer).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.faqCard).visibility = View.VISIBLE
    }

    private fun showFaqDialog() {
        // The dialog is built from the stored payload and shown under the tag faqDialog.
        if (this.faqModel != null) {
            val faqDialogFragment = FaqDialogFragment.newInstance(faqModel!!)
            if (!faqDialogFragment.isAdded && !faqDialogFragment.isVisible) {
                faqDialogFragment.show(this.supportFragmentManager, "faqDialog")
            }
        }
    }

    /**
     * Picks one of three event names by userType and always sends the same second argument; any
     * other userType, including null, logs nothing.
     */
    private fun trackRulesEvent(freeFirstEvent: String, freeSecondEvent: String, paidEvent: String) {
        if (rulesPageModel?.userType == "FREE_FIRST") {
            viewModel?.logEvent(freeFirstEvent, "MilanSamaroh_MatchHour")
        } else if (rulesPageModel?.userType == "FREE_SECOND") {
            viewModel?.logEvent(freeSecondEvent, "MilanSamaroh_MatchHour")
        } else if (rulesPageModel?.userType == "PAID") {
            viewModel?.logEvent(paidEvent, "MilanSamaroh_MatchHour")
        }
    }

    /**
     * Only the always-present controls are wired here; the video and membership CTA get their
     * listeners later, when their content is shown.
     */
    private fun setClickListeners() {
        findViewById<AppCompatImageView>(ViewIds.btn_cross).setOnClickListener(this)
        findViewById<TextView>(ViewIds.sticky_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.freqAskedQuesTv).setOnClickListener(this)
    }

    /**
     * NONE shows the registered panel with the snackbar title and subtitle, and REGISTER shows the
     * unregistered panel with a button labelled from the CTA; any other type, including null,
     * hides the whole bar. For example, type REGISTER puts the CTA label on sticky_btn, and
     * tapping it leads to startSignup.
     */
    private fun updateStickyBottom(type: String?) {
        if (type == "NONE") {
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom_registered).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom_unregistered).visibility = View.GONE
            findViewById<TextView>(ViewIds.sticky_title_registered).text = rulesPageModel?.snackbar?.title
            findViewById<TextView>(ViewIds.sticky_subtitle_registered).text = rulesPageModel?.snackbar?.subTitle
        } else if (type == "REGISTER") {
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom_registered).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom_unregistered).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.sticky_title).text = rulesPageModel?.snackbar?.title
            findViewById<TextView>(ViewIds.sticky_btn).text = rulesPageModel?.snackbar?.cta?.label
            findViewById<TextView>(ViewIds.sticky_subtitle).text = rulesPageModel?.snackbar?.subTitle
        } else {
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom).visibility = View.GONE
        }
    }

    private fun populateFaqSection() {
        // Resets the FAQ entry to enabled with no shimmer before its texts are filled from the
        // page's faq section.
        hideFaqLoading()
        findViewById<TextView>(ViewIds.queriesTv).text = rulesPageModel?.faq?.title
        findViewById<TextView>(ViewIds.getHelpTv).text = rulesPageModel?.faq?.subtitle
        findViewById<TextView>(ViewIds.freqAskedQuesTv).text = rulesPageModel?.faq?.text
    }

    @SuppressLint("SetTextI18n")
    private fun showFreeFirstView() {
        findViewById<TextView>(ViewIds.rulesPageSubtitle).text = rulesPageModel?.passMessage
        findViewById<TextView>(ViewIds.membershipCta).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.benefits).visibility = View.VISIBLE
        rulesPageModel?.benefits?.forEach {
            val membershipText = View.inflate(
                this,
                R.layout.hangout_benefits_textview,
                null
            ) as TextView
            membershipText.text = it
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // setMargins takes raw pixels, so this is 8 px on the left and right, not dp.
            lp.setMargins(8, 0, 8, 0)
            membershipText.layoutParams = lp
            findViewById<LinearLayout>(ViewIds.benefits).addView(membershipText)
        }
    }

    /**
     * When registered, the registered panel shows the returned title and renders the first
     * subtitle as HTML, or hides the subtitle if the list is empty. The registered panel then
     * fades in while the unregistered one fades out and is set to GONE. When not registered, only
     * a short toast appears and both panels stay as they were.
     */
    private fun showSignupResult() {
        if (ctaLandingData.registered) {
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom_registered).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.sticky_title_registered).text = ctaLandingData.title
            if (ctaLandingData.subtitles.isNotEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(ViewIds.sticky_subtitle_registered).text = Html.fromHtml(
                        ctaLandingData.subtitles[0],
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    findViewById<TextView>(ViewIds.sticky_subtitle_registered).text = Html.fromHtml(ctaLandingData.subtitles[0])
                }
            } else {
                findViewById<TextView>(ViewIds.sticky_subtitle_registered).visibility = View.GONE
            }

            val fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom_registered).startAnimation(fadeInAnimation)

            val fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out)
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom_unregistered).startAnimation(fadeOutAnimation)
            findViewById<ConstraintLayout>(ViewIds.sticky_bottom_unregistered).visibility = View.GONE
        } else {
            Toast.makeText(this, getString(R.string.failed_to_register), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Builds the view model through the injected factory, which must already be set.
     */
    override fun createViewModel(): HangoutRulesViewModel = ViewModelProvider(this, viewModelFactory).get(
        HangoutRulesViewModel::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets push_up_in as the entering animation and no_animation for the screen underneath.
        overridePendingTransition(R.anim.push_up_in, R.anim.no_animation)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The placeholders go on before observing, so a SUCCESS result, handled by
        // showContentLayout, replaces them instead of being overwritten by them.
        applyShimmerPlaceholders()
        observeRulesPage()
        setClickListeners()
    }

    override fun onBackPressed() {
        // Logs the Cross event for the current user type before leaving by either path below.
        trackRulesEvent("F1_Rules_Cross", "F2_Rules_Cross", "P_Rules_Cross")
        // When this is the only activity in its task, back opens MyJsActivity and finishes this
        // one, rather than leaving the task empty.
        if (isTaskRoot) {
            MyJsActivity.start(this)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_cross -> {
                closeScreen()
            }
            R.id.sticky_btn -> {
                trackRulesEvent("F1_Rules_SignUp", "F2_Rules_SignUp", "P_Rules_SignUp")
                startSignup()
            }
            R.id.rulesVideo -> {
                trackRulesEvent("F1_Rules_Video", "F2_Rules_Video", "P_Rules_Video")
                openVideoPreview()
            }
            R.id.freqAskedQuesTv -> {
                // The loading state appears at once, and if the page has no FAQ URL it is undone
                // immediately without a request.
                showFaqLoading()
                trackRulesEvent("F1_Rules_FAQ", "F2_Rules_FAQ", "P_Rules_FAQ")
                val faqURL = rulesPageModel?.faq?.url
                if (faqURL != null) {
                    observeFaq(faqURL)
                } else {
                    hideFaqLoading()
                }
            }
            R.id.membershipCta -> {
                // The clicked view's context is cast to Activity so the web view can be started
                // from it and the slide transition applied.
                val activity = if (view != null) view.context as Activity else null
                MPWelcomeWebViewActivity.startWithFlow(
                    activity!!,
                    true, "Hangout_Rules_Page"
                )
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }
}
