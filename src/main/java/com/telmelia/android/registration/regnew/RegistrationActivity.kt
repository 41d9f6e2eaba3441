/*
 * Runs a multi-page registration flow inside a pager that cannot be swiped, and acts as the view
 * for RegistrationPagePresenter. The presenter sends the page order to highlightFields, which
 * builds a PageAdapter that maps integer page ids 1–8 to pager positions and fragments. Each
 * fragment reports back through onStepViewAttached, so the adapter's map holds the live instance.
 * The presenter moves between pages by calling the showStep methods, and the pages' step callbacks
 * change the shared submit button only when they come from the page now on screen. Bus events
 * switch the help hint and its language, and an optional inactivity timer is re-armed on every
 * user interaction.
 */
package com.telmelia.android.registration.regnew

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.RegistrationDppActivity
import com.telmelia.android.db.GcmDbRepository
import com.telmelia.android.gcm.InstallReferrerReceiver
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.models.PhoneVerificationVO
import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.myalbum.activities.UploadProgressBuilder
import com.telmelia.android.myalbum.models.CropPhotoInfo
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.phoneverification.PhoneVerificationActivity
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.StringKeyMap
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton
import com.telmelia.android.registration.commons.RegistrationStepListener
import com.telmelia.android.registration.commons.RegistrationFormView
import com.telmelia.android.registration.commons.events.CancelEvent
import com.telmelia.android.registration.commons.events.ErrorEvent
import com.telmelia.android.registration.commons.events.LogoutEvent
import com.telmelia.android.registration.commons.events.ToggleEvent
import com.telmelia.android.registration.commons.events.TimeoutEvent
import com.telmelia.android.registration.commons.events.VisibilityEvent
import com.telmelia.android.registration.commons.events.DismissEvent
import com.telmelia.android.registration.commons.listeners.TimeListener
import com.telmelia.android.registration.regnew.career.CareerDetailsPageFragment
import com.telmelia.android.registration.regnew.family.FamilyPageFragment
import com.telmelia.android.registration.regnew.profilepic.ProfilePicPageFragment
import com.telmelia.android.registration.regnew.social.SocialDetailsPageFragment
import com.telmelia.android.registration.regnew.aboutme.AboutMeFragment
import com.telmelia.android.registration.regnew.details.LoginDetailsFragment
import com.telmelia.android.registration.regnew.basicdetails.PersonalDetailsFragment
import com.telmelia.android.registration.regnew.profilefor.ProfileForFragment
import com.telmelia.android.services.ImageUploadService
import com.telmelia.android.ui.CustomViewPager
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view and as the listener the pages report to. Most members dereference
 * pagerAdapter and viewPager with !!, so they must not run before onCreate and highlightFields
 * have set them.
 */
class RegistrationActivity :
    BaseActivity<RegNewView, RegistrationPagePresenter>(),
    RegNewView,
    RegistrationStepListener {

    private var viewPager: CustomViewPager? = null
    /**
     * Stays null until highlightFields supplies a page order. onBackPressed and onStepViewAttached
     * treat null as a failed setup and finish the activity.
     */
    private var pagerAdapter: PageAdapter? = null
    /**
     * One button shared by all pages. The step callbacks change its enabled state, visibility and
     * label only for the page currently shown.
     */
    private var submitButton: RegistrationFormSubmitButton? = null

    /**
     * onPrepareOptionsMenu reads both menu flags, and every change to them is followed by
     * invalidateOptionsMenu so the menu is rebuilt.
     */
    private var showHelpMenu = false
    private var showSkipUploadMenu = false
    /**
     * Stops the help popup from being shown twice. dismissHelpHint clears it, so a later
     * VisibilityEvent can show the popup again.
     */
    private var hintShown: Boolean = false
    /**
     * Kept as a field so highlightFields can call onPageSelected by hand for the first page.
     */
    private var pageChangeListener: OnPageChangeListener? = null

    private var helpPopup: PopupWindow? = null

    /**
     * Chooses between the Hindi and English help in onOptionsItemSelected. Both ToggleEvent and
     * VisibilityEvent set it.
     */
    private var isHindi: Boolean = false
    private var toolbar: Toolbar? = null
    private var isPaused = false
    /**
     * Comes from the launch extra in onCreate and is passed to presenter.setLoading.
     */
    private var isFromIncompleteFlow = false

    /**
     * All three stay null until setInactivityCallbackAndStart runs. Before that,
     * startInactivityTimer and stopInactivityTimer do nothing.
     */
    private var userInactivityCallback: TimeListener? = null
    private var handler: Handler? = null
    private var runnable: Runnable? = null

    companion object {
        /**
         * Provides launcher point for registration page
         *
         * @param activity calling activity
         */
        fun start(activity: Activity) {
            val intent = Intent(activity.applicationContext, RegistrationActivity::class.java)
            // The activity is started from the caller, so it joins the caller's task. The
            // application context only names the target component.
            activity.startActivity(intent)
        }

        fun startFromIncomplete(activity: Activity, isFromIncompleteFlow: Boolean) {
            val intent = Intent(activity.applicationContext, RegistrationActivity::class.java)
            // onCreate reads this flag, and it defaults to false when this launcher is not used.
            intent.putExtra("is_from_incomplete_reg_flow", isFromIncompleteFlow)
            activity.startActivity(intent)
        }

        fun startWithSocialData(activity: Activity, socialData: SocialProfileResponse?) {
            val intent =
                Intent(activity.applicationContext, RegistrationActivity::class.java)
            // createPresenter reads this back with getSerializableExtra. It is null when either of
            // the other two launchers is used.
            intent.putExtra("socialSigninData", socialData)
            activity.startActivity(intent)
        }
    }

    private fun showHelpHint(isHindi: Boolean) {

        // Shows the popup only once until it is dismissed, and not while the activity is
        // finishing.
        if (!hintShown && !isFinishing) {
            helpPopup = PopupWindow(this)
            val hintLayout =
                layoutInflater.inflate(R.layout.help_hint_layout, null)
            helpPopup!!.contentView = hintLayout
            helpPopup!!.height = WindowManager.LayoutParams.WRAP_CONTENT
            helpPopup!!.width = WindowManager.LayoutParams.WRAP_CONTENT
            helpPopup!!.isOutsideTouchable = true
            helpPopup!!.isFocusable = false
            val hintTextView =
                hintLayout.findViewById<View>(R.id.tv_hint_reg) as TextView
            hintTextView.text =
                getString(if (isHindi) R.string.tap_reg_help_in else R.string.tap_reg_help)
            // Gives the popup an empty drawable as its background instead of none.
            helpPopup!!.setBackgroundDrawable(BitmapDrawable())
            val xoff: Int = 0
            val yoff = AppUtils2.scaleToDpi(10, this)
            // Anchors the popup under the R.id.dummy view, aligned to its end edge and pushed 10
            // dp down. scaleToDpi converts that distance for the screen density.
            helpPopup!!.showAsDropDown(findViewById(R.id.dummy), xoff, yoff, Gravity.END)
            hintShown = true
        }
    }

    private fun dismissHelpHint() {
        // Resets hintShown but keeps the popup object. The next showHelpHint call builds a new
        // popup.
        if (hintShown && helpPopup != null) {
            helpPopup!!.dismiss()
            hintShown = false
        }
    }

    private fun showSnackbar(message: String?) {
        // message must not be null, because the !! throws a NullPointerException. The root view
        // must also exist in the layout.
        val snackbar = Snackbar.make(findViewById<View>(R.id.root)!!, message!!, Snackbar.LENGTH_LONG)
        val textView =
            snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView //Snackbar's textview
        // Raises the line limit to five so that longer server messages are not cut off.
        textView.maxLines = 5
        snackbar.show()
    }
    override fun showBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    override fun onResume() {
        super.onResume()
        if (isPaused) {
            try {
                isPaused = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AppLogger.debugMessage("Registration Activity Appears time: ",
            System.currentTimeMillis().toString() + ""
        )
    }
    /**
     * Each call creates a new handler and runnable. The runnable captures this call's time, so the
     * callback gets this value even when onUserInteraction re-arms the timer with the session
     * store's timeout.
     */
    fun setInactivityCallbackAndStart(callbackReceiver: TimeListener?, time: Long) {
        userInactivityCallback = callbackReceiver
        setupInactivityHandler(time)
    }
    /**
     * Every touch or key press cancels the pending inactivity run and posts it again, so the
     * callback fires only after a full quiet period. For example, with a stored timeout of 30000
     * it fires 30 s after the last interaction. A value of -1 leaves the timer off.
     */
    override fun onUserInteraction() {
        AppLogger.debugMessage("about", " userInactivity")
        super.onUserInteraction()
        stopInactivityTimer()
        val time = JS.getInstance().factory.userSessionStore.getInactivityTimeout()
        if (time != -1L) startInactivityTimer(time)
    }

    /**
     * Gathers the presenter's dependencies, including the install-referrer parameters and the
     * optional social sign-in profile from the launch intent.
     */
    override fun createPresenter(): RegistrationPagePresenter {
        val registrationRepository = JS.getInstance().factory.registrationApi
        val gcmDbRepository: GcmDbRepository = JS.getInstance().factory.gcmDbRepository
        val referrerParams: Map<String, String> =
            InstallReferrerReceiver.getReferralParams(applicationContext)
        val formStore = JS.getInstance().factory.registrationFormStore
        val userSession = JS.getInstance().factory.sessionManager
        val eventTracker = JS.getInstance().factory.eventTracker
        return RegistrationPagePresenterImpl(
            registrationRepository,
            gcmDbRepository,
            formStore,
            userSession,
            eventTracker,
            referrerParams,
            intent.getSerializableExtra("socialSigninData") as SocialProfileResponse?,
            JS.getInstance().factory.registrationCallback
        )
    }

    override fun showStepOne(form: StringKeyMap?) {
        // Posting to the main looper puts off the page switch until the current message has
        // finished, so the switch runs after the caller returns. The switch goes to page id 4.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // getIndexOf returns 0 when the id is not in the order, so a missing id lands on the
            // first page.
            val requestedCurrentItem = pagerAdapter!!.getIndexOf(4)
            FirebaseCrashlytics.getInstance().log("navigateToSocialDetailsPage : currentItem:${viewPager!!.currentItem} requestedCurrentItem:${requestedCurrentItem}")
            viewPager!!.currentItem = requestedCurrentItem
        }
    }

    override fun showStepSix(form: StringKeyMap?) {
        // Switches to page id 5 at once, without posting.
        viewPager!!.currentItem = pagerAdapter!!.getIndexOf(5)

    }

    override fun hideSkipUploadMenu() {
        showSkipUploadMenu = false
        invalidateOptionsMenu()
    }

    override fun onStepSelected(pageId: Int) {
        // This check and the same checks in the step callbacks below ignore callbacks from pages
        // kept alive off screen. Only the page at the current position can change the submit
        // button.
        val currentPageId = pagerAdapter!!.getPageIdAt(viewPager!!.currentItem)
        if (currentPageId != null && pageId == currentPageId) {
            submitButton!!.isEnabled = false
        }
    }

    override fun onStepSkipped(pageId: Int) {
        val currentPageId = pagerAdapter!!.getPageIdAt(viewPager!!.currentItem)
        if (currentPageId != null && pageId == currentPageId) {
            submitButton!!.isEnabled = true
        }
    }

    override fun showCroppedPhoto(cropPhotoInfo: CropPhotoInfo?) {
        // builder may be null. The safe calls then skip its setup, and the service receives a null
        // upload list.
        val builder =
            UploadProgressBuilder
                .buildUploadProgressInfo(cropPhotoInfo!!.imageList, contentResolver)
        builder?.totalImageCount = cropPhotoInfo.imageList?.size ?: 0
        builder?.allUploadingProgressCompleted = false
        builder?.profilePhotoExist = true
        val dppFragment =
            pagerAdapter!!.pages[6] as ProfilePicPageFragment
        dppFragment.setAlbumModel(builder)
        val intent = Intent(
            this,
            ImageUploadService::class.java
        )
        // These extras pass the crop geometry and profile-picture index to ImageUploadService,
        // which does the upload once it is started below.
        intent.putExtra(
            "uploadphotofromregistration", "fromAppRegistration"
        )
        intent.putParcelableArrayListExtra(
            "uploading_data_list", builder?.uploadingDataList
        )
        intent.putExtra(
            "KEY_PROFILE_PIC_INDEX",
            cropPhotoInfo.profilePicIndex
        )
        intent.putExtra("KEY_CROP_ACTIVITY", true)
        intent.putExtra(
            "KEY_MOVED_X",
            cropPhotoInfo.movedX
        )
        intent.putExtra(
            "KEY_MOVED_Y",
            cropPhotoInfo.movedY
        )
        intent.putExtra("KEY_PIC_WIDTH", cropPhotoInfo.picWidth)
        intent.putExtra(
            "KEY_PIC_HEIGHT",
            cropPhotoInfo.picHeight
        )
        intent.putExtra(
            "KEY_FULL_PIC_WIDTH", cropPhotoInfo
                .fullPicWidth
        )
        intent.putExtra(
            "KEY_FULL_PIC_HEIGHT", cropPhotoInfo
                .fullPicHeight
        )
        startService(intent)
    }

    override fun showError() {
        finish()
    }

    override fun onStepError(pageId: Int, message: String?) {
        // Shows the page's error text as the toolbar title, in place of any dialog.
        supportActionBar?.title = message
    }

    override fun onStepDataLoaded(pageId: Int, errors: StringKeyMap?) {
        // The reporting page id chooses the presenter method that gets the data. Ids outside 1–8
        // are ignored.
        when (pageId) {
            1 -> {
                presenter!!.validateData(errors)
            }
            2 -> {
                presenter!!.onSaveSuccess(errors)
            }
            3 -> {
                presenter!!.saveData(errors)
            }
            4 -> {
                presenter!!.onLoadSuccess(errors)
            }
            5 -> {
                presenter!!.onDataChanged(errors)
            }
            6 -> {
                presenter!!.onSaveError(errors)
            }
            7 -> {
                presenter!!.onLoadError(errors)
            }
            8 -> {
                presenter!!.updateModel(errors)
            }
        }
    }

    override fun showMobileError(message: String?) {
        // Adds the message to the current page's "mobile" field. It does nothing when no fragment
        // has registered for the current position yet.
        val page = getCurrentPage()
        if (page != null) {
            page.showFieldErrors(NamedValue("mobile", message!!))
        }
    }

    override fun onStepFieldsError(pageId: Int, vararg errors: NamedValue?) {
        // Only the first error is shown, and pageId is not used.
        if (errors.isNotEmpty()) {
            val nv = errors[0]
            showSnackbar(nv?.value)
        }
    }

    override fun showEmailError(email: String?) {
        val page = getCurrentPage()
        if (page != null) {
            page.showFieldErrors(NamedValue("email", email!!))
        }
    }

    override fun showStepTwo(form: StringKeyMap?) {
        // Switches to page id 6, the profile-photo page.
        val currentPage = 6
        viewPager!!.currentItem = pagerAdapter!!.getIndexOf(currentPage)
    }

    override fun showStepThree(form: StringKeyMap?) {
        // DismissEvent is posted at once, before the deferred switch to page id 7. TimeoutEvent is
        // posted only after that switch has happened.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val currentPage = 7
            viewPager!!.currentItem = pagerAdapter!!.getIndexOf(currentPage)
            TimeoutEvent().post()
        }
        DismissEvent().post()

    }

    override fun hideBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun showStepFour(form: StringKeyMap?) {
        // Switches to page id 2.
        viewPager!!.currentItem = pagerAdapter!!.getIndexOf(2)

    }


    override fun hideProgressDialog() {
        JsProgressDialog.dismissDialog()
    }

    override fun dismissDialog() {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
    }

    override fun showStepFive(form: StringKeyMap?) {
        // Switches to page id 1.
        viewPager!!.currentItem = pagerAdapter!!.getIndexOf(1)

    }

    override fun dismissDialogDelayed() {
        // Waits 200 ms before closing the progress dialog, on the main looper.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            {
                JsProgressDialog.dismissDialog()
            }, 200
        )
    }

    override fun onStepCompleted(pageId: Int) {
        val currentPageId = pagerAdapter!!.getPageIdAt(viewPager!!.currentItem)
        if (currentPageId != null && pageId == currentPageId) {
            submitButton!!.visibility = View.VISIBLE
        }
    }

    override fun onStepRetry(pageId: Int) {
        val currentPageId = pagerAdapter!!.getPageIdAt(viewPager!!.currentItem)
        if (currentPageId != null && pageId == currentPageId) {
            submitButton!!.visibility = View.GONE
        }
    }

    /**
     * Hides the help menu item. onPrepareOptionsMenu applies the change when the menu is rebuilt.
     */
    override fun showLoader() {
        showHelpMenu = false
        invalidateOptionsMenu()
    }

    override fun enableHelpMenu() {
        showHelpMenu = true
        invalidateOptionsMenu()
    }

    override fun navigateToMyJs() {
        val intent = Intent(this, MyJsActivity::class.java)
        // Clearing the task means the back button cannot return to registration after this point.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onPhoneVerified(message: PhoneVerificationVO?) {
        val intent = Intent(this, PhoneVerificationActivity::class.java)
        intent.putExtra("key_data", message)
        // onActivityResult matches this request code 1001 and refreshes the page whatever the
        // result code.
        startActivityForResult(intent, 1001)
    }

    override fun showStepSeven(form: StringKeyMap?) {

        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // Deferred like showStepOne. It switches to page id 3 and logs the before and after
            // positions to Crashlytics.
            val requestedCurrentItem = pagerAdapter!!.getIndexOf(3)
            FirebaseCrashlytics.getInstance().log("navigateToCareerDetailsPage : currentItem:${viewPager!!.currentItem} requestedCurrentItem:${requestedCurrentItem}")
            viewPager!!.currentItem = requestedCurrentItem
        }
    }

    override fun onStepFieldUpdated(pageId: Int, label: String?) {
        val currentPageId = pagerAdapter!!.getPageIdAt(viewPager!!.currentItem)
        if (currentPageId != null && pageId == currentPageId) {
            submitButton!!.text = label
        }
    }

    override fun onStepProgress(pageId: Int?) {
        // Passes the page id, which may be null, straight to the presenter.
        presenter!!.showStep(pageId)
    }

    override fun showStepEight(form: StringKeyMap?) {
        // Switches to page id 8.
        viewPager!!.currentItem = pagerAdapter!!.getIndexOf(8)

    }

    override fun showToast(message: String?) {
        // Puts a fixed fallback text in place of a null message, so showSnackbar's non-null rule
        // holds.
        showSnackbar(message ?: "Something went wrong")
    }

    override fun onStepDataChanged(pageId: Int, property: String?, value: StringKeyMap?) {}

    override fun onStepValueChanged(sourceField: Int, targetField: String?) {
        showSnackbar(targetField)
    }

    /**
     * Posts the runnable only when the adapter, the pager, a registered current page and the
     * handler all exist; otherwise it does nothing. runnable is set together with handler, so the
     * !! holds whenever handler is set.
     */
    private fun startInactivityTimer(time: Long) {
        if (pagerAdapter != null) {
            if (viewPager != null) {
                if (getCurrentPage() != null) {
                    if (handler != null) {
                        AppLogger.debugMessage("about", " startHandler")
                        handler!!.postDelayed(runnable!!, time)
                    }
                }
            }
        }
    }

    /**
     * Each page calls this when it attaches. FragmentPagerAdapter reattaches fragments it already
     * holds by tag without calling getItem, so this is how the map learns about restored
     * instances.
     */
    override fun onStepViewAttached(pageId: Int, fragment: RegistrationFormView<out StringKeyMap>?) {
        if (pagerAdapter == null) {
            // With no adapter, it records the page id and canProceed as "pageId-value", for
            // example "3-true", and then finishes the activity.
            val isFromIncompleteFlow = presenter!!.canProceed()
            JS.getInstance().factory.eventTracker.trackEvent(
                "RegistrationActivity",
                "Reg_Null_Adapter", "$pageId-$isFromIncompleteFlow", null
            )
            showError()
        } else {
            FirebaseCrashlytics.getInstance().log("onPageLoaded : pageId $pageId")
            pagerAdapter!!.setPage(pageId, fragment)
            presenter!!.openPage(pageId, fragment)
            AppLogger.debug("registration ")
        }
    }

    override fun highlightFields(orderOfPages: IntArray?) {
        // Replaces any earlier adapter. A null order gives a count of zero.
        pagerAdapter = PageAdapter(supportFragmentManager, orderOfPages)
        viewPager!!.adapter = pagerAdapter
        // ViewPager does not call onPageSelected for the first item when the adapter is set. After
        // 100 ms this calls it by hand so the presenter still runs showPage for position 0.
        viewPager!!.postDelayed({
            if (pageChangeListener != null) {
                pageChangeListener!!.onPageSelected(viewPager!!.currentItem)
            }
        }, 100)
    }

    /**
     * A page hides its errors once its input is complete (the photo page after a crop), so the
     * skip-upload menu goes.
     */
    override fun onStepHidden() {
        hideSkipUploadMenu()
    }

    override fun onStepLoading() {
        // Shows the skip-upload menu item. hideSkipUploadMenu hides it again.
        showSkipUploadMenu = true
        invalidateOptionsMenu()
    }

    /**
     * Runs on the main thread because it touches views. ErrorEvent is delivered only while the bus
     * registration made in onCreate is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAboutMeErrorMessageEvent(event: ErrorEvent) {
        showSnackbar(event.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            presenter!!.refreshPage()
        }
    }

    /**
     * Back does not pop the activity. It asks the presenter to submit the previous page. For
     * example, with order [1,2,6] at position 2, previousPageId is 2 and the current id is 6.
     */
    public override fun onBackPressed() {
        if (pagerAdapter == null) {
            showError()
        } else {
            val position = viewPager!!.currentItem
            // At position 0 this gives -1, which is not a page id, so getPageById returns null for
            // it.
            val previousPageId = pagerAdapter!!.getPageIdBefore(position)
            presenter!!.submitPage(
                previousPageId,
                pagerAdapter!!.getPageById(previousPageId),
                pagerAdapter!!.getPageIdAt(viewPager!!.currentItem)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        toolbar = findViewById<View>(R.id.tool_bar) as Toolbar
        setSupportActionBar(toolbar)
        if (intent != null) {
            isFromIncompleteFlow =
                intent.getBooleanExtra("is_from_incomplete_reg_flow", false)
        }
        submitButton = findViewById<View>(R.id.bt_next_page) as RegistrationFormSubmitButton
        viewPager = findViewById<View>(R.id.vp_registration_pages) as CustomViewPager

        // Paging by swipe is off, so only code that sets currentItem can change the page.
        viewPager!!.setPagingEnabled(false)
        // Keeps up to four pages on each side of the current one alive, so their step callbacks
        // keep arriving.
        viewPager!!.offscreenPageLimit = 4

        // Captured once as a non-null local so the click lambda does not dereference the property
        // again.
        val presenter = presenter!!
        // The up-arrow flag always finishes the current page. Otherwise the current position
        // decides: page 7 posts CancelEvent, page 8 finishes its page, page 6 shows a prompt, and
        // any other page finishes with logging.
        submitButton!!.setOnAlwaysClickListener { isUpArrowClicked: Boolean ->
            if (isUpArrowClicked) {
                val page = getCurrentPage()

                page?.finishScreen()
            } else {
                if (pagerAdapter == null) return@setOnAlwaysClickListener
                val currentPosition = viewPager!!.currentItem

                // getIndexOf maps an absent id to 0, so at position 0 the first branch whose id is
                // missing from the order is the one taken.
                if (currentPosition == pagerAdapter!!.getIndexOf(7)) {
                    CancelEvent().post()
                } else if (currentPosition == pagerAdapter!!.getIndexOf(8)) {
                    val page = getCurrentPage()

                    page?.finishScreen()
                } else if (currentPosition == pagerAdapter!!.getIndexOf(6)) {
                    hideKeyboard()
                } else {
                    // Catches any exception from canProceed, from the logging or from
                    // getCurrentPage, reports it, and shows a retry snackbar in place of a crash.
                    try {
                        val isOlderReg = presenter.canProceed()
                        FirebaseCrashlytics.getInstance().log("ViewPager Current Item : ${viewPager!!.currentItem} IncompleteFlow : $isOlderReg")
                        FirebaseCrashlytics.getInstance().log("Order of pages : ${pagerAdapter!!.orderString()}")
                        val page = getCurrentPage()

                        page?.finishScreen()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().log("getCurrentPage is null")
                        JS.getInstance().factory.crashReporter.logCrash(Exception("getCurrentPage is null"))
                        showSnackbar(resources.getString(R.string.something_went_wrong_try_again))
                    }
                }
            }
        }

        // The presenter gets the incomplete-flow flag before the page listener and the bus
        // registration are in place.
        presenter.setLoading(isFromIncompleteFlow)
        pageChangeListener = PageChangeListener(presenter)
        viewPager!!.addOnPageChangeListener(pageChangeListener!!)
        // Must be matched by the unregister call in onDestroy.
        JS.getInstance().eventBus.register(this)
    }

    /**
     * Called from the submit button on the photo page. It only shows a prompt to upload a photo or
     * skip.
     */
    override fun hideKeyboard(){
        showSnackbar(getString(R.string.upload_photo_or_skip_to_proceed))
    }

    override fun openDppPage() {
        // Sends the login broadcast, then opens the next activity and finishes this one, so
        // registration leaves the back stack.
        AppUtils.sendLoginBroadcast(this)
        startActivity(Intent(this@RegistrationActivity, RegistrationDppActivity::class.java))
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Both items are inflated here, and onPrepareOptionsMenu decides whether each is visible.
        menuInflater.inflate(R.menu.menu_acitivity_registration, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests still in flight under the registration API tag before the bus
        // registration is dropped.
        JsCall.callManager.cancel("USER_REG_API_TAG")
        JS.getInstance().eventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideHint(hideHintEvent: LogoutEvent?) {
        dismissHelpHint()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHindiEnglishChange(event: ToggleEvent?) {
        // The !! throws if the event is null.
        isHindi = event!!.enabled
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The help item acts only when the current page is AboutMeFragment, and the skip item only
        // when it is ProfilePicPageFragment. Every item, including home, still goes on to super.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_item_about_yourself_help -> {
                val page = getCurrentPage()
                if (page is AboutMeFragment) {
                    if (isHindi) page.openHindiHelp() else page.openHelp()
                    JS.getInstance().factory.eventTracker.trackEvent(
                        "About Me",
                        "Help",
                        JS.getInstance().factory.sessionManager.getSessionKey(),
                        null
                    )
                }
            }
            R.id.menu_item_skip_profile_pic_upload -> {
                val dppFragment = getCurrentPage()
                if (dppFragment is ProfilePicPageFragment) {
                    dppFragment.retryUpload()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onPause() {
        super.onPause()
        try {
            isPaused = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the two flags set by showLoader, enableHelpMenu, onStepLoading and hideSkipUploadMenu.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItem = menu.findItem(R.id.menu_item_about_yourself_help)
        menuItem?.isVisible = showHelpMenu
        val uploadDpp = menu.findItem(R.id.menu_item_skip_profile_pic_upload)
        uploadDpp?.isVisible = showSkipUploadMenu

        return true
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the requested permission names to PermissionUtils along with a fixed true value.
        PermissionUtils.updatePermissionPrefs(permissions, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowHint(event: VisibilityEvent?) {
        // event.visible is also used as the Hindi flag, for both the hint text and the later help
        // choice.
        showHelpHint(event!!.visible)
        isHindi = event.visible
    }

    private fun stopInactivityTimer() {
        if (handler != null) {
            AppLogger.debugMessage("about", " stopHandler")
            // Removes only the pending run of the current runnable.
            handler!!.removeCallbacks(runnable!!)
        }
    }

    private fun setupInactivityHandler(time: Long) {
        // The runnable calls the callback only if one is set, and passes it the time captured
        // here.
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            if (userInactivityCallback != null) {
                AppLogger.debugMessage("about", " runnable")
                userInactivityCallback!!.onTimeChanged(time)
            }
        }
        startInactivityTimer(time)

    }

    private fun getCurrentPage(): RegistrationFormView<*>? {
        // Returns null while no fragment has registered for the current position. It throws if
        // pagerAdapter is still null.
        return pagerAdapter!!.getPageOf(viewPager!!.currentItem)
    }

    /**
     * Forwards the selected pager position, not the page id, to the presenter.
     */
    private inner class PageChangeListener(private val presenter: RegistrationPagePresenter) :
        OnPageChangeListener {

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            presenter.showPage(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * fm!! means a null FragmentManager fails at construction.
     */
    private inner class PageAdapter(fm: FragmentManager?, private val orderOfPages: IntArray?) :
        FragmentPagerAdapter(fm!!) {

        /**
         * Maps page id to the fragment instance. It is filled by getItem and overwritten by
         * setPage when a page attaches.
         */
        val pages: MutableMap<Int, RegistrationFormView<out StringKeyMap>> = LinkedHashMap()

        fun orderString(): String {
            // Used only in log messages. It gives "null" when there is no order.
            return orderOfPages.contentToString()
        }

        /**
         * Scans the order for the id and returns the first match. Both an absent id and an empty
         * array give 0. For example, with [1,2,6,7], getIndexOf(6) is 2 and getIndexOf(3) is 0.
         */
        fun getIndexOf(pageId: Int): Int {
            val lastIndex = orderOfPages!!.size - 1
            for (i in 0..lastIndex) {
                if (orderOfPages[i] == pageId) {
                    return i
                }
                if (i == lastIndex) {
                    return 0
                }
            }
            return 0
        }

        fun getPageById(pageId: Int?): RegistrationFormView<*>? {
            return pages[pageId]
        }

        fun getPageOf(position: Int): RegistrationFormView<*>? {
            // A position outside the order throws ArrayIndexOutOfBoundsException. An id with no
            // registered fragment gives null.
            return getPageById(orderOfPages?.get(position))
        }

        fun getPageIdAt(position: Int): Int? {
            return orderOfPages?.get(position)
        }

        /**
         * Uses -1 as the "no previous page" value at position 0.
         */
        fun getPageIdBefore(position: Int): Int? {
            val previousItem = position - 1
            return if (previousItem == -1) {
                previousItem
            } else {
                orderOfPages?.get(previousItem)
            }
        }

        fun setPage(pageId: Int, page: RegistrationFormView<out StringKeyMap>?) {
            try {
                FirebaseCrashlytics.getInstance().log("SetPage : pageId:$pageId Page:${page}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Replaces any fragment already stored under the id. A null page throws here.
            pages[pageId] = page!!
        }

        override fun getCount(): Int {
            return orderOfPages?.size ?: 0
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position. Each
         * known id gets one new fragment, which is cached in the map.
         */
        override fun getItem(position: Int): Fragment {
            val pageId = orderOfPages?.get(position)
            if (!pages.containsKey(pageId)) {
                when (pageId) {
                    1 -> {
                        val page =
                            ProfileForFragment()
                        pages[1] = page
                    }
                    2 -> {
                        val page =
                            PersonalDetailsFragment()
                        pages[2] = page
                    }
                    3 -> {
                        val page =
                            CareerDetailsPageFragment()
                        pages[3] = page
                    }
                    4 -> {
                        val page =
                            SocialDetailsPageFragment()
                        pages[4] = page
                    }
                    5 -> {
                        val page =
                            LoginDetailsFragment()
                        pages[5] = page
                    }
                    6 -> {
                        val page =
                            ProfilePicPageFragment()
                        pages[6] = page
                    }
                    7 -> {
                        val page =
                            AboutMeFragment()
                        pages[7] = page
                    }
                    8 -> {
                        val page =
                            FamilyPageFragment()
                        pages[8] = page
                    }
                    else -> {
                    }
                }
            }
            // An id outside 1–8 leaves no entry in the map, so this cast of null throws.
            return pages[pageId] as Fragment
        }
    }
}
