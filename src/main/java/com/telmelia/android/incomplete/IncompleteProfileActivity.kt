/*
 * Runs a four-page flow that collects a user's missing profile details. It fetches the missing
 * fields, shows them page by page in a pager the user cannot swipe, and saves them to the server.
 * Each page is an IncompleteProfileBaseFragment: the activity hands it server data through
 * onScreenReady and collects its inputs through applyParams, setParamMap and buildParams. All
 * network calls share one JsCallback, so onResponse and onFailure branch on the request id set on
 * each call. On success the flow ends at MyJsActivity or RegistrationDppActivity, and the session
 * store gets the new login details.
 */
package com.telmelia.android.incomplete

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.RegistrationDppActivity
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.models.EditProfileInnerItemVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.EditProfileStaticData
import com.telmelia.android.models.IncompleteProfileDataTemplate
import com.telmelia.android.models.IncompleteProfileSaveVO
import com.telmelia.android.models.RegistrationStaticData
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import com.telmelia.android.network.services.AppRegistrationService
import com.telmelia.android.network.services.IncompleteProfileService
import com.telmelia.android.registration.commons.events.DismissEvent
import com.telmelia.android.registration.commons.events.LogoutEvent
import com.telmelia.android.registration.commons.events.ToggleEvent
import com.telmelia.android.registration.commons.events.VisibilityEvent
import com.telmelia.android.registration.regnew.help.RegistrationHelpActivity
import com.telmelia.android.ui.CustomViewPager
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.config.ScreenNames
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Response
import java.util.HashMap

class IncompleteProfileActivity : BaseActivity(), JsCallback, ViewPager.OnPageChangeListener {

	/**
	 * Request id 0, used for the fetch of missing fields; it shares the callbacks with the ids
	 * below.
	 */
	private var profileRequestId = 0
	/**
	 * Lowest pager index from which onNextPage will advance.
	 */
	private var pageChangeOffset = 0

    /**
     * Request ids let onResponse and onFailure tell the shared callbacks apart; unknownRequestId
     * has empty branches in both.
     */
    private val saveRequestId = 1
	private val pageThreeRequestId = 2

	private val autoIdRequestId = 6
	private val unknownRequestId = 7

	@BindView(R.id.coordinator_layout)
	@JvmField
	var mRootView: CoordinatorLayout? = null

    @BindView(R.id.toolbar)
    @JvmField
    var mToolbar: Toolbar? = null

	@BindView(R.id.vp_pages)
	@JvmField
	var mViewPager: CustomViewPager? = null

    private var incompleteProfileData: IncompleteProfileDataTemplate? = null

	private var hintShowing = false

	private var hintPopup: PopupWindow? = null

	private var incompleteSaveData: IncompleteProfileSaveVO? = null

	/**
	 * Pager indexes used by onNextPage, onPageSelected and onBackPressed; they index pages and
	 * pageTitles, so index 3 is the last fragment.
	 */
	private val aboutYourselfPage = 1
	private val familyDetailsPage = 2
	private val lastPage = 3

	/**
	 * Shared map handed to each page through setParamMap and sent by submitCurrentPage.
	 */
	private var pageParams: MutableMap<String, String> = HashMap()

	/**
	 * Order fixes the pager index of each fragment, and pageTitles must keep the same order and
	 * length, because onPageSelected and onCreate look a title up by index.
	 */
	private val pages = arrayOf(
			IncompleteMessageFragment.newInstance(),
			IncompleteFieldsFragment.create(),
			IncompleteProfileYourInfoFragment.create(),
			IncompleteFamilyDetailsFragment.newInstance()
	)
	private val pageTitles = intArrayOf(R.string.label_incomplete_profile, R.string.label_provide_missing_details, R.string.about_yourself, R.string.title_family_details_page)

	/**
	 * Removes the stored family-details entries and the saved registration page, so a later visit
	 * starts clean; apply() writes them in the background.
	 */
	private fun clearFamilyPrefs() {
		val prefs = getSharedPreferences("com.telmelia.app", Context.MODE_PRIVATE)
		val editor = prefs.edit()
		editor.remove("family_status")
		editor.remove("family_values")
		editor.remove("family_type")
		editor.remove("living_with_parents")
		editor.remove("family_back")
		editor.remove("mother_occ")
		editor.remove("family_income")
		editor.remove("t_brother")
		editor.remove("t_sister")
		editor.remove("m_brother")
		editor.remove("m_sister")
		editor.remove("gothra")
		editor.remove("native_country")
		editor.remove("native_state")
		editor.remove("native_city")
		editor.remove("ancestral_origin")
		editor.remove("currentRegistrationPage")
		editor.apply()
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

	}

	override fun onPageScrollStateChanged(state: Int) {

	}

	/**
	 * The help item shows only on index 2; the pager moves only under code control, since paging
	 * is disabled in onCreate.
	 */
	override fun onPageSelected(position: Int) {
		setTitle(pageTitles[position])
		if (position == familyDetailsPage) {
			showHelpMenu()
		} else {
			hideHelpMenu()
		}
	}

	/**
	 * Collects the save request's params across pages; lateinit, so every use checks isInitialized
	 * first, and a successful save clears it.
	 */
	private lateinit var paramMap: MutableMap<String, String>

	/**
	 * Family details mapped from a successful save response, later given to the last page.
	 */
	private var familyDetailsMap: Map<String, EditProfileInnerItemVO?>? = null

	/**
	 * Joins the errors with newlines into one snackbar, for example ["a","b"] becomes "a\nb"; a
	 * null list shows nothing, and an empty list shows an empty message.
	 */
	fun showErrors(errorList: List<String>?) {
		if (errorList == null)
			return

		val sb = StringBuilder()
		for (error in errorList) {
			if (sb.isEmpty()) {
				sb.append(error)
			} else {
				sb.append("\n")
				sb.append(error)
			}
		}
		showSnackbar(sb.toString())
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_activity_incomplete_profile, menu)
		return true
	}

	/**
	 * Sends the save request; the current page adds its entries to paramMap next to the fixed
	 * incomplete and afterDob flags, and null values are stripped before the call. The result
	 * arrives in onResponse under saveRequestId.
	 */
	fun saveIncompleteProfile() {
		JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
		if (!this::paramMap.isInitialized)
			paramMap = HashMap()
		paramMap["incomplete"] = "Y"
		paramMap["afterDob"] = "1"
		currentPage().applyParams(paramMap)
        AppUtils2.removeNullValuesFromMap(paramMap)
        val retrofitInterface = JsServiceFactory.instance.getService(IncompleteProfileService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val jsCall = JsCall(retrofitInterface.saveIncompleteProflieData(paramMap), this)
        jsCall.callId = saveRequestId
        jsCall.enqueue(this)
    }
	/**
	 * The current page builds the request body from the given map; the reply is handled under
	 * pageThreeRequestId.
	 */
	private fun submitPageThree(paramsMap: Map<String, String>) {
		JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
		currentPage().buildParams(paramsMap).run {
			AppUtils2.removeNullValuesFromMap(this)
			val retrofitInterface = JsServiceFactory.instance.getService(AppRegistrationService::class.java,
					JS.getInstance().networkConfigHelper.defaultRetrofit)
			JsCall(retrofitInterface.userRegistrationPageThree(this), this@IncompleteProfileActivity).let {
				it.callId = pageThreeRequestId
				it.enqueue(this@IncompleteProfileActivity)
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				onBackPressed()
				return true
			}
			R.id.menu_item_about_yourself_help -> {
				openHelp()
				return true
			}
		}
		return false
	}

	fun openHelp() {
		val intent = Intent(this, RegistrationHelpActivity::class.java)
		startActivity(intent)
	}

	/**
	 * Plays the reverse slide of the one started in onCreate.
	 */
	override fun finish() {
		super.finish()
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
	}

	/**
	 * msg must be non-null; nothing is shown before the root view is bound.
	 */
	fun showSnackbar(msg: String?) {
		mRootView?.run {
			Snackbar.make(this, msg!!, Snackbar.LENGTH_LONG).show()
		}
	}

	/**
	 * On index 2, back is blocked with a snackbar asking for the minimum number of words, using
	 * the stored minimum or 25 if that is 0. On index 3 it leaves the flow for MyJsActivity after
	 * clearing the family prefs. On any other page it behaves as usual.
	 */
	override fun onBackPressed() {
		if (mViewPager!!.currentItem == familyDetailsPage) {
			if (userPrefs!!.getAboutMeMinWords() != 0) {
				showSnackbar(getString(R.string.about_yourself_provide_atleast_25_words, userPrefs!!.getAboutMeMinWords().toString()))
			} else {
				showSnackbar(getString(R.string.about_yourself_provide_atleast_25_words, "25"))
			}
		} else {
			if (mViewPager!!.currentItem == lastPage) {
				clearFamilyPrefs()
				AppUtils.sendLoginBroadcast(this)
				MyJsActivity.start(this)
				finish()
			} else {
				super.onBackPressed()
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_incomplete_profile)
		ButterKnife.bind(this)

		// Start page index from the caller, 0 if absent; it must be a valid index into pages and
		// pageTitles.
		val pageNumber = intent.getIntExtra("landingFromMyJs", 0)

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
		setSupportActionBar(mToolbar)
		// userPrefs must be set before requestAutoId, which reads it with !!.
		userPrefs = JS.getInstance().factory.sessionManager

		val adapter = IncompleteFragmentPagerAdapter(supportFragmentManager, pages)
		mViewPager!!.adapter = adapter
		// The pager does not save its own state; it always starts at pageNumber.
		mViewPager!!.isSaveEnabled = false
		mViewPager!!.currentItem = pageNumber
		mViewPager!!.setPagingEnabled(false)
		mViewPager!!.addOnPageChangeListener(this)
		setTitle(pageTitles[pageNumber])

		EditProfileStaticData.loadEditProfileStaticData(applicationContext)
		requestAutoId()
		requestIncompleteProfileData()
		RegistrationStaticData.loadRegistrationData(applicationContext)
		registrationHelper = TemplateAcceptChecker(this)
		JS.getInstance().factory.sessionManager.setIncompleteFlowStarted(true)
	}

	/**
	 * With false, the current page gets pageParams, and index 1 also writes its inputs into
	 * paramMap. The pager then steps forward while it is below lastPage. Example: from index 2 it
	 * moves to 3, and if a save response exists the family map goes to that page. In every other
	 * case the page gets the fetched missing fields. With true, it saves instead of advancing.
	 */
	fun onNextPage(showLogDialog: Boolean) {
		if (!showLogDialog) {
			currentPage().setParamMap(pageParams)
			var currentPage = mViewPager!!.currentItem
			if (currentPage == aboutYourselfPage) {
				if (!this::paramMap.isInitialized)
					paramMap = HashMap()
				currentPage().applyParams(paramMap)
			}
			if (pageChangeOffset <= currentPage && lastPage > currentPage) {
				mViewPager!!.currentItem = ++currentPage
				if (currentPage == lastPage && incompleteSaveData != null) {
					currentPage().setParamMap(pageParams)
					currentPage().onScreenReady(familyDetailsMap)
				} else {
					if (incompleteProfileData != null) {
						currentPage().onScreenReady(incompleteProfileData!!.incompleteFields)
					}
				}
			}
		} else {
			saveIncompleteProfile()
		}
	}

	/**
	 * Looks the fragment up in pages by the pager's current index.
	 */
	private fun currentPage(): IncompleteProfileBaseFragment {
		return pages[mViewPager!!.currentItem]
	}

	/**
	 * Sends the stored auto id, plus abFlow or an empty string, when one exists; otherwise asks
	 * for a new one with the INC flow. The result is stored in onResponse, and "0" is stored on
	 * any failure.
	 */
	private fun requestAutoId() {
		val paramsMap = HashMap<String, String>()

		if (CommonUtils.hasText(userPrefs!!.getAutoId())) {
			paramsMap["localStored"] = "true"
			paramsMap["autoId"] = userPrefs!!.getAutoId()!!
			paramsMap["abFlow"] = userPrefs!!.getAbFlow() ?: ""
		} else {
			paramsMap["localStored"] = "false"
			paramsMap["registrationFlow"] = "INC"
		}

		val retrofitInterface = JsServiceFactory.instance.getService(AppLoginLogoutService::class.java,
				JS.getInstance().networkConfigHelper.generateAutoIdRetrofit)
		val jsCall = JsCall(retrofitInterface.generateAutoId(paramsMap))
		jsCall.callId = autoIdRequestId
		jsCall.enqueue(this)
	}

	/**
	 * For the fetch, save and page-three calls, the throwable is mapped to an index into the
	 * error_type string array, and that text is shown.
	 */
	override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, userObj: String?) {
		if (callId == pageThreeRequestId || callId == profileRequestId || callId == saveRequestId) {
			JsProgressDialog.dismissDialog()
			val errorTypeArray = resources.getStringArray(R.array.error_type)
			showSnackbar(errorTypeArray[MyJsErrorMapper.instance.getErrorCode(t)])
		} else if (callId == autoIdRequestId) {
			JsProgressDialog.dismissDialog()
			userPrefs!!.setAutoId("0")
		} else if (callId == unknownRequestId) {
		}
	}

	private var helpMenuVisible = false

	/**
	 * invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the help item follows
	 * helpMenuVisible.
	 */
	private fun showHelpMenu() {
		helpMenuVisible = true
		invalidateOptionsMenu()
		DismissEvent().post()
	}

	private fun hideHelpMenu() {
		helpMenuVisible = false
		invalidateOptionsMenu()
	}

	override fun onPrepareOptionsMenu(menu: Menu): Boolean {
		menu.findItem(R.id.menu_item_about_yourself_help).isVisible = helpMenuVisible
		return true

	}

	/**
	 * Loads the missing fields; the progress dialog stays until onResponse handles
	 * profileRequestId.
	 */
	private fun requestIncompleteProfileData() {
		JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
		val retrofitInterface = JsServiceFactory.instance
				.getService(IncompleteProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
		val params = HashMap<String, String>()
		params["sectionFlag"] = "incomplete"
		params["afterEmp"] = "1"
		params["afterDob"] = "1"
		val jsCall = JsCall(retrofitInterface.requestIncompleteProfileData(params), this)
		jsCall.callId = profileRequestId
		jsCall.enqueue(this)
	}

	private var userPrefs: UserSessionStore? = null

	private var registrationHelper: TemplateValidator? = null

	/**
	 * Branches on the request id; each branch owns dismissing the progress dialog.
	 */
	override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, userObj: String?) {
		if (callId == pageThreeRequestId) {
			val pageThreeData = response?.body() ?: return
			val editPageFamIn = pageThreeData as EditProfileSaveVO
			// When the checker accepts the response as a template, this branch stops here.
			if (registrationHelper!!.canAcceptTemplate(editPageFamIn)) return

			// Status "0" stores the new checksum and lastUpdated under the existing username and
			// gender, then leaves to the DPP screen once, clearing its flag, or else to
			// MyJsActivity.
			if ("0".equals(editPageFamIn.responseStatusCode, ignoreCase = true)) {

				val checksum = editPageFamIn.authChecksum
				val userStore = JS.getInstance().factory.sessionManager
				userStore.saveLoginDetails(userStore.getUserLoginInfo()!!.username ?: "", editPageFamIn.lastUpdated,
						checksum, userStore.getUserLoginInfo()!!.gender, null, true, true)
				AppUtils.sendLoginBroadcast(this)
				JsProgressDialog.dismissDialog()

				if (userStore.shouldShowDpp()) {
					userStore.setShowDpp(false)
					AppUtils.sendLoginBroadcast(this)
					startActivity(Intent(this, RegistrationDppActivity::class.java))
					finish()
				} else {
					MyJsActivity.start(this)
					finish()
				}

			} else if ("1".equals(editPageFamIn.responseStatusCode, ignoreCase = true)) {
				JsProgressDialog.cancelDialog()
				// The errors come from this response.
				showErrors(editPageFamIn.errorList)
			}
		} else if (callId == profileRequestId) {
			// A null body skips this block, but the dialog is still dismissed below.
			if (response?.body() != null) {
				// No missing fields means nothing to fill, so the flow goes straight to
				// MyJsActivity.
				incompleteProfileData = response.body() as IncompleteProfileDataTemplate?
				if (incompleteProfileData!!.incompleteFields == null) {
					MyJsActivity.start(this)
					finish()
				} else {
					mViewPager!!.visibility = View.VISIBLE

					// Copies the server's about-me limits into userPrefs, where onBackPressed
					// reads the minimum word count.
					incompleteProfileData!!.aboutMeCharacterCheck?.run {
						userPrefs!!.setAboutMeLimit(aboutMeLimit)
						userPrefs!!.setAboutMeWordLimit(aboutMeWordLimit)
						userPrefs!!.setAboutMeSelf(isSelf)
						userPrefs!!.setAboutMeStrict(isAboutMeStrict)
						userPrefs!!.setAboutMeTemplateDelay(incompleteProfileData!!.aboutMeTemplateDelay)
					}

					currentPage().onScreenReady(incompleteProfileData!!.incompleteFields)
				}
			}
			JsProgressDialog.dismissDialog()
		} else if (callId == saveRequestId) {
			// The dialog is dismissed before the body check, so an empty reply still clears it.
			JsProgressDialog.dismissDialog()
			val saveProfileData = response?.body() ?: return
			incompleteSaveData = saveProfileData as IncompleteProfileSaveVO?
			if (registrationHelper!!.canAcceptTemplate(incompleteSaveData)) return
			if ("0".equals(incompleteSaveData!!.responseStatusCode, ignoreCase = true)) {
				// On success, familyDetailsMap is built before onNextPage, which gives it to the
				// last page.
				familyDetailsMap = IncompleteProfileSaveVO.getMappedData(incompleteSaveData!!.familyDetails)
				if (this::paramMap.isInitialized) {
					// A YOURINFO entry in the sent params means profile text changed, so the
					// stored profile is marked as updated, to be fetched again.
					if (paramMap.containsKey("editFieldArr[YOURINFO]"))
						JS.getInstance().factory.userSessionStore.setProfileUpdated(true)
				}
				// Clearing paramMap keeps sent entries out of a later save.
				if (this::paramMap.isInitialized)
					paramMap.clear()
				// Family details in the reply move the flow on to the last page; without them the
				// flow ends. Login details are saved in both cases.
				if (incompleteSaveData!!.familyDetails != null) {
					onNextPage(false)
				} else {
					MyJsActivity.start(this)
					finish()
				}
				JS.getInstance().factory.sessionManager.saveLoginDetails(incompleteSaveData!!.username!!,
						incompleteSaveData!!.lastUpdated, incompleteSaveData!!.authChecksum, incompleteSaveData!!.gender, null, true, true)
			} else if ("1".equals(incompleteSaveData!!.responseStatusCode, ignoreCase = true)) {
				showErrors(incompleteSaveData!!.errorList)
			} else {
				showErrors(incompleteSaveData!!.errorList)
			}
		} else if (callId == autoIdRequestId) {
			JsProgressDialog.dismissDialog()
			// A null body or a status other than "0" stores "0" as the auto id.
			val data = response?.body() as AutoIDVO?
			if (data != null) {
				if ("0" == data.responseStatusCode) {
					userPrefs!!.setAutoId(data.auto_id)
				} else {
					userPrefs!!.setAutoId("0")
				}
			} else {
				userPrefs!!.setAutoId("0")
			}
		} else if (callId == unknownRequestId) {
		}
	}

	/**
	 * Counts visits, tracks the screen under the name mapped to this class (empty if unmapped),
	 * and registers for the hint events; onStop unregisters, so events arrive only while the
	 * activity is started.
	 */
	override fun onStart() {
		super.onStart()
		val telmeliaApp = JS.getInstance()
		val localEvents = JS.getInstance().factory.sessionManager
		val count = localEvents.getScreenVisitCount()
		localEvents.setScreenVisitCount(count + 1)

		val eTracker = JS.getInstance().factory.eventTracker
		val screenNames = ScreenNames.screenNames
		if (screenNames != null && screenNames.size > 0) {
			eTracker.trackScreen(screenNames[IncompleteProfileActivity::class.java.simpleName].orEmpty())
		}

		EventBus.getDefault().register(this)
	}

	override fun onStop() {
		super.onStop()
		EventBus.getDefault().unregister(this)
	}

	override fun onDestroy() {
		// Closes an open hint popup before the window goes away.
		dismissHintPopup()
		super.onDestroy()
	}

	/**
	 * A VisibilityEvent opens the hint popup; a null event or a null visible flag picks the
	 * default text.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onShowHint(event: VisibilityEvent?) {
		showRegistrationHint(if (event != null) event.visible else null)
		AppLogger.debugMessage("devlog", "onShowHint")
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onHindiEnglishChange(event: ToggleEvent?) {
		if (event != null) {
			if (event.enabled) {
			} else {
			}
		}
	}

	/**
	 * hintShowing allows at most one popup at a time. The popup is not focusable, so the screen
	 * keeps input, and a touch outside closes it. It hangs 10 px below the dummy view, aligned to
	 * its end.
	 */
	private fun showRegistrationHint(isLanguageToggleRequired: Boolean?) {
		if (!hintShowing) {
			hintPopup = PopupWindow(this@IncompleteProfileActivity)
			val inflater = layoutInflater
			val layout = inflater.inflate(R.layout.help_hint_layout, null)
			hintPopup!!.contentView = layout
			hintPopup!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
			hintPopup!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
			hintPopup!!.isOutsideTouchable = true
			hintPopup!!.isFocusable = false
			(layout.findViewById<View>(R.id.tv_hint_reg) as TextView).setText(getString(if (isLanguageToggleRequired == true) R.string.tap_reg_help_in else R.string.tap_reg_help))
			hintPopup!!.setBackgroundDrawable(BitmapDrawable())
			hintPopup!!.showAsDropDown(findViewById<View>(R.id.dummy), 0, 10, Gravity.END)
			hintShowing = true
		}
	}

	/**
	 * Resets hintShowing only when a popup exists, so showRegistrationHint can open a new one.
	 */
	fun dismissHintPopup() {
		if (hintShowing) {
			hintPopup?.run {
				dismiss()
				hintShowing = false
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onHideHint(event: LogoutEvent?) {
		dismissHintPopup()
	}

	/**
	 * Sends pageParams as page three through the current page's buildParams.
	 */
	fun submitCurrentPage() {
		submitPageThree(pageParams)
	}

	fun showMessage(msg: String?) {
		if (msg == null) return
		showSnackbar(msg)
	}
}
