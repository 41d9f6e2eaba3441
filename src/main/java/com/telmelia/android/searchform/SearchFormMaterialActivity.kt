/*
 * Drives a profile search form as the passive view of a presenter. Taps on fields, toggles and the
 * search button go to the presenter, which calls back through the SearchFormView methods to show
 * or hide fields, set texts and hints, fill the age, height and income range spinners and open
 * selection dialogs. Every selection dialog is built on ListDialog and hands the picked items back
 * to a matching presenter method, converted to the model type it expects. The form is first filled
 * in onCreate if static data is already loaded, otherwise when the static-data success event
 * arrives. For logged-in users the menu adds a free-text search entry and a one-time hint popup.
 */
package com.telmelia.android.searchform

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.FreeTextSearch.ui.search.FreeTextSearchActivity
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.db.StaticDataHelper
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.hamburger.BaseDrawerActivity
import com.telmelia.android.login.auth.LoginDataSourceImpl
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Education
import com.telmelia.android.models.MyJsHamburgerVO
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.network.JsCall
import com.telmelia.android.registration.regnew.RegistrationActivity
import com.telmelia.android.searchform.presenter.SearchFormPresenter
import com.telmelia.android.searchform.presenter.SearchFormPresenter2
import com.telmelia.android.searchform.presenter.SearchFormView
import com.telmelia.android.searchform.presenter.data.SearchFormRepository
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.MinMaxSpinner
import com.telmelia.android.ui.TitleSpinner
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the Android screen and the SearchFormView the presenter drives; the presenter comes
 * from createPresenter and is reached through the base class's presenter property, used here with
 * !!.
 */
class SearchFormMaterialActivity : BaseDrawerActivity<SearchFormView, SearchFormPresenter>(), SearchFormView {
    /**
     * Main-thread handler for the hint popup timers; it is created in onCreateOptionsMenu only on
     * the logged-in path, so it stays null for logged-out users.
     */
    private var handler2: Handler? = null

    /**
     * The free-text search hint; it is non-null only after showHintPopup has built it, and it is
     * read by both the show runnable and the dismiss runnable.
     */
    private var popupWindow: android.widget.PopupWindow? = null

    /**
     * Posted with a one-second delay by showHintPopup and removed again in onDestroy; it anchors
     * the popup below the free-text search menu item's view, offset 10 px upward and aligned to
     * its end, and does nothing while no popup exists.
     */
    private val showHintRunnable: Runnable = object: Runnable {
        public override fun run() {
            if(popupWindow != null) {
                popupWindow!!.showAsDropDown(findViewById<View>(R.id.freeTextSearchButtonView), 0, -10, Gravity.END)
            }
        }
    }

    @JvmField
    @BindView(R.id.all_profiles)
    var mAllProfile: TextView? = null

    @JvmField
    @BindView(R.id.parent_view)
    var mParentView: FrameLayout? = null

    @JvmField
    @BindView(R.id.progress_bar_container)
    var mProgressBarContainer: FrameLayout? = null
    @JvmField
    @BindView(R.id.bride)
    var mBride: TextView? = null
    @JvmField
    @BindView(R.id.groom)
    var mGroom: TextView? = null
    @JvmField
    @BindView(R.id.scroll_view)
    var mScrollView: NestedScrollView? = null
    @JvmField
    @BindView(R.id.profile_with_photos)
    var mProfileWithPhotos: TextView? = null
    @JvmField
    @BindView(R.id.caste)
    var mCaste: InputFieldView? = null
    @JvmField
    @BindView(R.id.muslim_caste)
    var mMuslimCaste: InputFieldView? = null
    @JvmField
    @BindView(R.id.mother_tongue)
    var mMotherTongue: InputFieldView? = null
    @JvmField
    @BindView(R.id.children)
    var mHaveChildren: InputFieldView? = null
    @JvmField
    @BindView(R.id.religion)
    var mReligion: InputFieldView? = null
    @JvmField
    @BindView(R.id.diet)
    var mDiet: InputFieldView? = null
    @JvmField
    @BindView(R.id.occupation)
    var mOccupation: InputFieldView? = null
    @JvmField
    @BindView(R.id.education)
    var mEducation: InputFieldView? = null
    @JvmField
    @BindView(R.id.manglik)
    var mManglik: InputFieldView? = null
    @JvmField
    @BindView(R.id.marital_status)
    var mMaritalStatus: InputFieldView? = null
    @JvmField
    @BindView(R.id.country)
    var mCountry: InputFieldView? = null
    @JvmField
    @BindView(R.id.city)
    var mCity: InputFieldView? = null
    @JvmField
    @BindView(R.id.age_range)
    var mMinMaxAgeSpinner: MinMaxSpinner? = null
    @JvmField
    @BindView(R.id.height_range)
    var mMinMaxHeightSpinner: MinMaxSpinner? = null
    @JvmField
    @BindView(R.id.income_range)
    var mMinMaxIncomeSpinner: MinMaxSpinner? = null

    @JvmField
    @BindView(R.id.llayout_bride_groom_container)
    var mBrideGroomContainer: LinearLayout? = null



    /**
     * Builds the hint popup and schedules its display, unless the session store says the coach
     * mark was already shown. It needs handler2 to be set first, because the final postDelayed
     * uses it with !!. A null session store does not stop the hint; it only skips both the check
     * and the marking.
     */
    private fun showHintPopup() {
        val preferences: UserSessionStore? = JS.getInstance().factory.userSessionStore
        if (preferences != null && preferences.isCoachMarkShown(SEARCH_HINT_KEY)) {
            return
        }
        // Shown once: the flag is set as soon as the hint is scheduled.
        preferences?.markCoachMarkShown(SEARCH_HINT_KEY)
        // A new popup is created each time the coach-mark check passes, replacing any earlier
        // reference.
        popupWindow = android.widget.PopupWindow(this)

        val inflater: LayoutInflater = layoutInflater
        // Inflated without a parent; the popup's own WRAP_CONTENT width and height size it.
        val popUpView: View = inflater.inflate(R.layout.layout_fts_hint_dialog, null)
        popupWindow!!.setContentView(popUpView)
        popupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = false

        val hintText: TextView = popUpView.findViewById(R.id.tv_hint_reg)
        hintText.setText(R.string.hint_text_search)
        // A background drawable is set so that, with isOutsideTouchable on, a touch outside the
        // popup dismisses it.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        // The popup appears one second after the menu is created, and scheduleHintDismiss removes
        // it at the four-second mark, so it stays visible for about three seconds.
        handler2!!.postDelayed(showHintRunnable, 1000)

    }

    /**
     * Reports one of two analytics screen names, depending on whether login info is stored; a name
     * missing from the ScreenNames map is sent as an empty string.
     */
    private fun sendLoginStatusEvent() {
        val factory = JS.getInstance().factory
        if (factory.userSessionStore.getUserLoginInfo() == null) {
            factory.eventTracker.trackScreen(ScreenNames.screenNames.get("DrawerActivityLogout").orEmpty())

        } else {
            factory.eventTracker.trackScreen(ScreenNames.screenNames.get("DrawerActivityLogin").orEmpty())
        }

    }

    /**
     * When the session store exists, exactly one of two menus is inflated. The first is the
     * logged-out menu, after which the base class result is returned. The second is the search
     * menu with the free-text search item, which also sets up the hint and returns true. All three
     * checks read the same isLoggedIn flag, so both branches cannot run in one call.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val preferences: UserSessionStore? = JS.getInstance().factory.userSessionStore
        if (preferences != null) {
            // A logged-in member has a created profile.
            val isProfileCreated: Boolean = preferences.isLoggedIn()
            if (!isProfileCreated) {
                this.menuInflater.inflate(R.menu.search_form_logged_out_meu, menu)
            }
        }
        val preferences1: UserSessionStore? = JS.getInstance().factory.userSessionStore
        if (preferences1 != null) {
            val isUserLoggedIn: Boolean = preferences1.isLoggedIn()
            if (isUserLoggedIn) {
                val preferences2: UserSessionStore? = JS.getInstance().factory.userSessionStore
                if (preferences2 != null) {
                    val isProfileCreated1: Boolean = preferences2.isLoggedIn()
                    if (isProfileCreated1) {
                        this.menuInflater.inflate(R.menu.search_form_menu, menu)
                        menu.findItem(R.id.freeTextSearchButtonView)
                        // The handler must exist before showHintPopup, which posts to it with !!,
                        // and before scheduleHintDismiss, which only posts when both the handler
                        // and the popup are non-null.
                        handler2 = Handler(Looper.getMainLooper())
                        showHintPopup()
                        // If the hint was already shown, showHintPopup returns early and
                        // popupWindow keeps its earlier value, which is null on a fresh activity,
                        // so no dismissal is posted.
                        scheduleHintDismiss()
                        return true
                    }
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    companion object {
        /** Coach-mark key of the free-text-search hint shown once over the menu. */
        private const val SEARCH_HINT_KEY = "search_form_fts_hint"

        /**
         * Opens the form with a plain intent carrying no extras.
         */
        fun start(activity: Activity) {
            val intent: Intent =
                Intent(activity, SearchFormMaterialActivity::class.java)
            activity.startActivity(intent)
        }

        /** The form as the saved-search list opens it. */
        fun open(activity: Activity) = start(activity)
    }


    /**
     * Layout resource reported to BaseDrawerActivity; the ids bound above are looked up in it.
     */
    override val layoutResId: Int
        get() = R.layout.activity_search_form

    /**
     * Posts a dismissal four seconds after menu creation. This runnable is not removed in
     * onDestroy, so it checks isDestroyed and isFinishing itself before touching the popup.
     */
    private fun scheduleHintDismiss() {

        if (handler2 != null && popupWindow != null) {

            val myRunnable = object : Runnable {
                override fun run() {
                    // Only dismiss while the activity and the popup are still alive
                    if (isDestroyed || isFinishing || popupWindow == null) {
                        return
                    }
                    if (popupWindow != null && popupWindow!!.isShowing) {
                        popupWindow!!.dismiss()
                    }
                }
            }

            handler2!!.postDelayed(myRunnable, 4000)
        }


    }

    public override fun setAgeMaxValue(text: String?) {
        mMinMaxAgeSpinner!!.setMaxSpinnerValue(text)
    }

    public override fun setAgeMinValue(text: String?) {
        mMinMaxAgeSpinner!!.setMinSpinnerValue(text)
    }

    /**
     * The age models are turned into spinner values and loaded as a single list shared by the
     * minimum and maximum sides; height is fed the same way.
     */
    public override fun setAgeAdapterData(
        ageMin: List<SearchAge?>?) {
        mMinMaxAgeSpinner!!.setAdapterData(
            SearchAge.mapToSpinnerFieldValue(
                (ageMin)
            )
        )
    }

    /**
     * Looks the view up by id on every call instead of using a bound field.
     */
    public override fun showAdvanceSearch() {
        findViewById<View>(R.id.ll_advance_search).visibility = View.VISIBLE
    }

    public override fun showBrideGroomContainer() {
        mBrideGroomContainer!!.visibility = View.VISIBLE
    }

    public override fun hideBrideGroomContainer() {
        mBrideGroomContainer!!.visibility = View.GONE
    }

    public override fun setIncomeMinValue(text: String?) {
        mMinMaxIncomeSpinner!!.setMinSpinnerValue(text)
    }

    public override fun setIncomeMaxValue(text: String?) {
        mMinMaxIncomeSpinner!!.setMaxSpinnerValue(text)
    }

    /**
     * Income is the one range that gets separate lists for its minimum and maximum spinners.
     */
    public override fun setIncomeAdapterData(
        incomeMin: List<SearchIncome?>?,
        incomeMax: List<SearchIncome?>?) {
        mMinMaxIncomeSpinner!!.setAdapterData(
            SearchIncome.mapToSpinnerFieldValue(
                (incomeMin)
            ),
            SearchIncome.mapToSpinnerFieldValue(
                (incomeMax)
            )
        )
    }

    public override fun setHeightMinValue(text: String?) {
        mMinMaxHeightSpinner!!.setMinSpinnerValue(text)
    }

    public override fun setHeightMaxValue(text: String?) {
        mMinMaxHeightSpinner!!.setMaxSpinnerValue(text)
    }

    public override fun setHeightAdapterData(
        heightList: List<SearchHeight?>?) {
        mMinMaxHeightSpinner!!.setAdapterData(
            SearchHeight.mapToSpinnerFieldValue(
                (heightList)
            )
        )
    }

    /**
     * The show and hide pairs use GONE, so hidden fields take no space in the form.
     */
    public override fun showMaritalStatus() {
        mMaritalStatus!!.visibility = View.VISIBLE
    }

    public override fun hideMaritalStatus() {
        mMaritalStatus!!.visibility = View.GONE
    }

    public override fun showManglik() {
        mManglik!!.visibility = View.VISIBLE
    }

    public override fun hideManglik() {
        mManglik!!.visibility = View.GONE
    }

    public override fun showHaveChildren() {
        mHaveChildren!!.visibility = View.VISIBLE
    }

    public override fun hideHaveChildren() {
        mHaveChildren!!.visibility = View.GONE
    }

    public override fun showCaste() {
        mCaste!!.visibility = View.VISIBLE
    }

    public override fun hideCaste() {
        mCaste!!.visibility = View.GONE
    }

    public override fun showMuslimCaste() {
        mMuslimCaste!!.visibility = View.VISIBLE
    }

    public override fun hideMuslimCaste() {
        mMuslimCaste!!.visibility = View.GONE
    }

    public override fun showCity() {
        mCity!!.visibility = View.VISIBLE
    }

    public override fun hideCity() {
        mCity!!.visibility = View.GONE
    }

    public override fun hideMoreOptions() {
        findViewById<View>(R.id.rl_more_options_container).visibility = View.GONE
    }

    /**
     * Only the isSelected flag changes here; the presenter decides which toggles are on.
     */
    public override fun selectBride() {
        mBride!!.isSelected = true
    }

    public override fun deselectBride() {
        mBride!!.isSelected = false
    }

    public override fun selectGroom() {
        mGroom!!.isSelected = true
    }

    public override fun deselectGroom() {
        mGroom!!.isSelected = false
    }

    public override fun selectProfileWithPhotos() {
        mProfileWithPhotos!!.isSelected = true
    }

    public override fun deselectProfileWithPhotos() {
        mProfileWithPhotos!!.isSelected = false
    }

    public override fun selectAllProfile() {
        mAllProfile!!.isSelected = true
    }

    public override fun deselectAllProfile() {
        mAllProfile!!.isSelected = false
    }

    /**
     * The text setters throw on a null text because of text!!, while the hint setters pass null
     * straight through to InputFieldView.
     */
    public override fun setManglikText(text: String?) {
        mManglik!!.setText(text!!)
    }

    public override fun setManglikHint(text: String?) {
        mManglik!!.setHint(text)
    }

    public override fun setOccupationText(text: String?) {
        mOccupation!!.setText(text!!)
    }

    public override fun setOccupationHint(text: String?) {
        mOccupation!!.setHint(text)
    }

    public override fun setEducationText(text: String?) {
        mEducation!!.setText(text!!)
    }

    public override fun setEducationHint(text: String?) {
        mEducation!!.setHint(text)
    }

    public override fun setMaritalStatusText(text: String?) {
        mMaritalStatus!!.setText(text!!)
    }

    public override fun setMaritalStatusHint(text: String?) {
        mMaritalStatus!!.setHint(text)
    }

    public override fun setHaveChildrenText(text: String?) {
        mHaveChildren!!.setText(text!!)
    }

    public override fun setReligionText(text: String?) {
        mReligion!!.setText(text!!)
    }

    public override fun setReligionHint(text: String?) {
        mReligion!!.setHint(text)
    }

    public override fun setCasteText(text: String?) {
        mCaste!!.setText(text!!)
    }

    public override fun setCasteHint(text: String?) {
        mCaste!!.setHint(text)
    }

    public override fun setMuslimCasteText(text: String?) {
        mMuslimCaste!!.setText(text!!)
    }

    public override fun setMuslimCasteHint(text: String?) {
        mMuslimCaste!!.setHint(text)
    }

    public override fun setMotherTongueText(text: String?) {
        mMotherTongue!!.setText(text!!)
    }

    public override fun setMotherTongueHint(text: String?) {
        mMotherTongue!!.setHint(text)
    }

    public override fun setCityText(text: String?) {
        mCity!!.setText(text!!)
    }

    public override fun setCityHint(text: String?) {
        mCity!!.setHint(text)
    }

    public override fun setCountryText(text: String?) {
        mCountry!!.setText(text!!)
    }

    public override fun setCountryHint(text: String?) {
        mCountry!!.setHint(text)
    }

    public override fun setDietText(text: String?) {
        mDiet!!.setText(text!!)
    }

    public override fun setDietHint(text: String?) {
        mDiet!!.setHint(text)
    }

    /**
     * Read-modify-write of the stored search count through two separate store calls; a stored
     * count of 4 becomes 5.
     */
    public override fun incrementSearchCount() {
        JS.getInstance().factory.userSessionStore.setSearchCount(
            JS.getInstance().factory.userSessionStore.getSearchCount() + 1)
    }

    /**
     * Posted on the scroll view's own queue with a 600 ms delay; fullScroll(FOCUS_DOWN) then jumps
     * to the end of the content.
     */
    public override fun scrollToBottom() {
        mScrollView!!.postDelayed({
            mScrollView!!.fullScroll(View.FOCUS_DOWN)
        }, 600)
    }

    public override fun showProgressBar() {
        // The visibility checks make repeated show or hide calls no-ops.
        if (mProgressBarContainer!!.visibility != View.VISIBLE) {
            mProgressBarContainer!!.visibility = View.VISIBLE
        }
    }

    public override fun hideProgressBar() {
        if (mProgressBarContainer!!.visibility == View.VISIBLE) {
            mProgressBarContainer!!.visibility = View.GONE
        }
    }

    /**
     * Starts registration with a right-to-left slide, the reverse of the pair used by finish and
     * onBackPressed.
     */
    public override fun openRegistration() {
        RegistrationActivity.start(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Turns the dialog's selected FieldValues back into the RegistrationObjectItems stored in
     * their extra field, keeping the order. A null list gives null and an empty list gives an
     * empty one. A null element or null extra throws at !!, and an extra of another type throws
     * ClassCastException.
     */
    private fun mapToRegistrationItems(fieldValues: List<FieldValue?>?): List<RegistrationObjectItem>? {
        if (fieldValues != null) {
            val registrationObjectItems: MutableList<RegistrationObjectItem> = ArrayList<RegistrationObjectItem>(
                fieldValues.size
            )
            val it: Iterator<FieldValue?> = fieldValues.iterator()
            while (it.hasNext()) {
                val fieldValue: FieldValue? = it.next()
                val item: RegistrationObjectItem = (fieldValue!!.extra as RegistrationObjectItem?)!!
                if (!item.label.isNullOrEmpty()) {
                    val label = item.label
                    // Selected labels are stored without the " - All" suffix
                    item.label = label!!.replace(" - All", "")
                }
                registrationObjectItems.add(item)
            }
            return registrationObjectItems
        }
        return null
    }

    /**
     * Opening the drawer triggers the logged-in or logged-out screen report.
     */
    override fun onBeforeDrawerOpen() {
        sendLoginStatusEvent()
    }

    /**
     * The StaticData-backed selectors use the multi-select dialog with decorateBack false. They
     * convert the chosen FieldValues to static-data items, treat a null result as an empty list
     * and drop null entries before calling the presenter.
     */
    public override fun showHaveChildrenSelector(
        title: String?,
        staticDataList: List<StaticData>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, StaticData.mapToFieldValues(staticDataList), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onHaveChildrenSelected(StaticData.fieldValuesToItems(selectedItems).orEmpty().filterNotNull())
            }
        }, false)
    }

    public override fun showDietSelector(
        title: String?,
        staticDataList: List<StaticData>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, StaticData.mapToFieldValues(staticDataList), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onDietSelected(StaticData.fieldValuesToItems(selectedItems).orEmpty().filterNotNull())
            }
        }, false)
    }

    public override fun showManglikSelector(
        title: String?,
        staticDataList: List<StaticData>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, StaticData.mapToFieldValues(staticDataList), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onManglikSelected(StaticData.fieldValuesToItems(selectedItems).orEmpty().filterNotNull())
            }
        }, false)
    }

    public override fun showMaritalStatusSelector(
        title: String?,
        staticDataList: List<StaticData>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, StaticData.mapToFieldValues(staticDataList), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onMaritalStatusSelected(StaticData.fieldValuesToItems(selectedItems).orEmpty().filterNotNull())
            }
        }, false)
    }

    /**
     * The RegistrationObjectItem-backed selectors go through mapToRegistrationItems. The presenter
     * therefore gets labels without the " - All" suffix, and gets null when the dialog reports no
     * list.
     */
    public override fun showCitySelector(
        title: String?,
        cities: List<RegistrationObjectItem>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, RegistrationObjectItem.mapToFieldValue(cities), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onCityStateSelected(mapToRegistrationItems(selectedItems))
            }
        }, false)
    }

    public override fun showMuslimCasteSelector(
        title: String?,
        values: List<RegistrationObjectItem>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, RegistrationObjectItem.mapToFieldValue(values), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onMuslimCasteSelected(mapToRegistrationItems(selectedItems))
            }
        }, false)
    }

    public override fun showCasteSelector(
        title: String?,
        casteList: List<RegistrationObjectItem>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, RegistrationObjectItem.mapToFieldValue(casteList), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onCasteSelected(mapToRegistrationItems(selectedItems))
            }
        }, false)
    }

    public override fun showReligionSelector(
        title: String?,
        religions: List<RegistrationObjectItem>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, RegistrationObjectItem.mapToFieldValue(religions), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onReligionSelected(mapToRegistrationItems(selectedItems))
            }
        }, false)
    }

    public override fun showMotherTongueSelector(
        title: String?,
        motherTongues: List<RegistrationObjectItem>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, RegistrationObjectItem.mapToFieldValue(motherTongues), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onMotherTongueSelected(mapToRegistrationItems(selectedItems))
            }
        }, false)
    }

    public override fun showCountrySelector(
        title: String?,
        countries: List<RegistrationObjectItem>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showMultiSelectDialog(title, RegistrationObjectItem.mapToFieldValue(countries), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onCountrySelected(mapToRegistrationItems(selectedItems))
            }
        }, false)
    }

    /**
     * Education uses the single-select builder, whose back decoration is always on, and converts
     * the selection with Education.fieldValuesToEducations.
     */
    public override fun showEducationSelector(
        title: String?,
        educations: List<Education>?,
        selectedIds: Array<String>,
        cancelable: Boolean) {
        showSingleSelectDialog(title, Education.mapToFieldValues(educations), selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onEducationSelected(Education.fieldValuesToEducations(selectedItems))
            }
        })
    }

    /**
     * Occupation already arrives as FieldValues and is passed back unconverted;
     * showIndexedSelectDialog shifts its default index by one.
     */
    public override fun showOccupationSelector(
        title: String?,
        items: List<FieldValue?>?,
        selectedIds: Array<String>,
        cancelable: Boolean,
        defaultValueIndex: Int) {
        showIndexedSelectDialog(title, items, selectedIds, cancelable, object : SelectionCallback {
            public override fun onSelected(
                selectedIndices: Array<Int>?,
                selectedItems: List<FieldValue>?) {
                presenter!!.onOccupationSelected(selectedItems)
            }
        }, true, defaultValueIndex)
    }

    // showPhoneNumber (a three-line snackbar over the content view) is BaseDrawerActivity's.

    public override fun showParentSnackbar(text: String?) {
        // The snackbar anchors to the bound parent frame and is skipped if that frame is not
        // bound; a null text throws at text!!.
        val view: FrameLayout? = mParentView
        if (view != null) {
            Snackbar.make(
                view,
                text!!,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Passes the presenter's result, touch-point model and screen name to the results screen as
     * extras, along with fixed boolean flags. screenData must be non-null, because its searchId is
     * read with !! after the other extras are set.
     */
    public override fun openSearchResults(
        screenData: TemplateSearchResult?,
        touchPointModel: TemplateMemberShipTouchPointModel?, gaScreenName: String?) {
        val intent: Intent = Intent(this, SearchResultActivity::class.java)
        intent.putExtra("key_data", screenData)
        intent.putExtra("KEY_MEM_TOUCHPOINT_PROFILE", touchPointModel)
        intent.putExtra("key_ga_screen_name", gaScreenName)
        intent.putExtra("key_save_recent_search_from", true)
        intent.putExtra("key_show_save_search", true)
        intent.putExtra("key_ham_or_back", true)
        intent.putExtra("searchId", screenData!!.searchId)
        startActivity(intent)
        PageTransition.overrideTransition(this, "next")
    }

    public override fun onUnusedEventB(text: String?) {
    }

    public override fun onUnusedEventA(text: String?) {
    }

    /**
     * Shows the generic failure string from resources as a short toast.
     */
    public override fun showGenericError(error: String?) {
        Toast.makeText(
            this, resources.getString(R.string.something_went_wrong_try_again),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Cancels the network calls tagged "search_form_tag", the tag given to SearchFormRepository in
     * createPresenter. It also removes the pending show runnable before dismissing any open popup,
     * so no popup window stays attached to the destroyed activity.
     */
    override fun onDestroy() {
        JsCall.callManager.cancel("search_form_tag")
        if (handler2 != null) {
            handler2!!.removeCallbacks(showHintRunnable)
        }
        popupWindow?.dismiss()
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        // Registration with the model store is paired with onResume, so it lasts only while the
        // activity is resumed.
        JS.getInstance().factory.modelStore.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        JS.getInstance().factory.modelStore.register(this)
    }

    /**
     * Goes through the overridden finish, so closing the screen also plays the left-to-right
     * slide.
     */
    public override fun closeScreen() {
        finish()
    }

    /**
     * Every finish exits with the left-to-right slide; onBackPressed applies the same pair after
     * the default back handling.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * The click handlers only forward to the presenter, and what runs is the presenter method each
     * one calls. For example, the show-more container resets the form, and the bride and groom
     * toggles switch advanced search on and off.
     */
    @OnClick(R.id.show_more_container)
    fun onShowMoreClicked() {
        presenter!!.onSearchFormReset()
    }

    @OnClick(R.id.bride)
    fun onBrideClicked() {
        presenter!!.onAdvancedSearchOn()
    }

    @OnClick(R.id.groom)
    fun onGroomClicked() {
        presenter!!.onAdvancedSearchOff()
    }

    @OnClick(R.id.all_profiles)
    fun onAllProfilesClicked() {
        presenter!!.onNoPreferencesClick()
    }


    @OnClick(R.id.profile_with_photos)
    fun onProfileWithPhotosClicked() {
        presenter!!.onPhotoOnly()
    }

    @OnClick(R.id.country)
    fun onCountryClicked() {
        presenter!!.onCountryClick()
    }

    @OnClick(R.id.city)
    fun onCityClicked() {
        presenter!!.onCityStateClick()
    }

    @OnClick(R.id.caste)
    fun onCasteClicked() {
        presenter!!.onCasteClick()
    }

    @OnClick(R.id.muslim_caste)
    fun onMuslimCasteClicked() {
        presenter!!.onMuslimCasteClick()
    }

    @OnClick(R.id.mother_tongue)
    fun onMotherTongueClicked() {
        presenter!!.onMotherTongueClick()
    }

    @OnClick(R.id.education)
    fun onEducationClicked() {
        presenter!!.onEducationClick()
    }

    @OnClick(R.id.marital_status)
    fun onMaritalStatusClicked() {
        presenter!!.onMaritalStatusClick()
    }

    @OnClick(R.id.children)
    fun onHaveChildrenClicked() {
        presenter!!.onHaveChildrenClick()
    }

    @OnClick(R.id.religion)
    fun onReligionClicked() {
        presenter!!.onReligionClick()
    }

    @OnClick(R.id.diet)
    fun onDietClicked() {
        presenter!!.onDietClick()
    }

    @OnClick(R.id.occupation)
    fun onOccupationClicked() {
        presenter!!.onOccupationClick()
    }

    @OnClick(R.id.manglik)
    fun onManglikClicked() {
        presenter!!.onManglikClick()
    }

    @OnClick(R.id.searchbtn)
    fun onSearchButtonClicked() {
        presenter!!.onSearchClick()
    }

    /**
     * Free-text search opens its own screen directly, and the register item asks the presenter to
     * load an auto id. Both cases still fall through to the base class, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.getItemId()) {
            R.id.freeTextSearchButtonView -> {
                val intent: Intent = Intent(
                    this,
                    FreeTextSearchActivity::class.java
                )
                startActivity(intent)
            }

            R.id.register_btn -> {
                val presenter: SearchFormPresenter? = presenter
                if (presenter != null) presenter.onLoadAutoId()
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The presenter already exists here, since it is used with !!. The form is built right away
     * only if static data is loaded; otherwise onStaticDataLoadedSuccessEvent builds it once
     * loading succeeds.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        if (JS.getInstance().factory.staticDataRepository.isDataLoaded) {
            presenter!!.onFormCreated()
        }
    }

    /**
     * Listeners are attached before super.onStart and cleared in onStop, so range changes reach
     * the presenter only while the activity is started.
     */
    override fun onStart() {
        setMinMaxListeners()
        super.onStart()
    }

    override fun onStop() {
        mMinMaxAgeSpinner!!.setMinMaxUpdateListener(null)
        mMinMaxHeightSpinner!!.setMinMaxUpdateListener(null)
        mMinMaxIncomeSpinner!!.setMinMaxUpdateListener(null)
        super.onStop()
    }


    /**
     * Each range spinner reports its new minimum and maximum to the matching presenter method,
     * passing the value field of each SpinnerFieldValue.
     */
    private fun setMinMaxListeners() {
        mMinMaxAgeSpinner!!.setMinMaxUpdateListener(object : MinMaxSpinner.MinMaxUpdateListener {
            public override fun onMinMaxUpdate(
                min: TitleSpinner.SpinnerFieldValue,
                max: TitleSpinner.SpinnerFieldValue) {
                presenter!!.onAgeRangeChanged(min.value, max.value)
            }
        })
        mMinMaxHeightSpinner!!.setMinMaxUpdateListener(object : MinMaxSpinner.MinMaxUpdateListener {
            public override fun onMinMaxUpdate(
                min: TitleSpinner.SpinnerFieldValue,
                max: TitleSpinner.SpinnerFieldValue) {
                presenter!!.onHeightRangeChanged(min.value, max.value)
            }
        })
        mMinMaxIncomeSpinner!!.setMinMaxUpdateListener(object : MinMaxSpinner.MinMaxUpdateListener {
            public override fun onMinMaxUpdate(
                min: TitleSpinner.SpinnerFieldValue,
                max: TitleSpinner.SpinnerFieldValue) {
                presenter!!.onIncomeRangeChanged(min.value, max.value)
            }
        })
    }

    /**
     * Occupation's variant of the list dialog, where back decoration is a parameter and a
     * preselected index is given. autoDismiss is off, so OK and Cancel close the dialog
     * themselves, and the neutral button only clears the selection.
     */
    private fun showIndexedSelectDialog(
        title: String?,
        items: List<FieldValue?>?,
        selectedItemIds: Array<String>,
        cancelable: Boolean,
        callback: SelectionCallback?,
        decorateBackClick: Boolean,
        selectedIndex: Int) {
        val builder = ListDialog.Builder(this)
        builder.showTitle(true)
        builder.title(title!!)
        // Null items are dropped before the dialog sees them, so the indices it reports refer to
        // the filtered list.
        builder.items(items?.filterNotNull())
        builder.decorateBack(decorateBackClick)
        builder.multiChoiceCallback(object : ListDialog.MultiSelectListener<FieldValue> {
            public override fun onSelection(
                dialog: ListDialog,
                selectedItemIndices: Array<Int>,
                selectedItems: List<FieldValue>): Boolean {
                callback?.onSelected(selectedItemIndices, selectedItems)
                return false
            }
        })
        builder.onNeutral(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.clearSelection()
            }
        })
        builder.selectedIds(*selectedItemIds)
        builder.titleColorRes(R.color.color_font_title)
        builder.backgroundColor(-1)
        builder.contentColorRes(R.color.color_font_subtitle)
        builder.primaryColorRes(R.color.colorPrimary)
        builder.accentColorRes(R.color.colorAccent)
        builder.onPositive(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.dismiss()
            }
        })
        builder.positiveText("OK")
        builder.showButtons(true)
        builder.cancelable(cancelable)
        builder.autoDismiss(false)
        builder.negativeText("Cancel")
        builder.onNegative(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.dismiss()
            }
        })
        builder.itemsGravity(DialogGravity.START)
        // The passed index is shifted by one, so a defaultValueIndex of 0 preselects dialog
        // position 1.
        builder.selectedIndex(selectedIndex + 1)
        builder.build()
        builder.show()
    }

    /**
     * Same builder setup as showMultiSelectDialog, except that back decoration is always on; a
     * null title throws at title!!.
     */
    private fun showSingleSelectDialog(
        title: String?,
        items: List<FieldValue?>?,
        selectedItemIds: Array<String>,
        cancelable: Boolean,
        callback: SelectionCallback?) {
        val builder = ListDialog.Builder(this)
        builder.showTitle(true)
        builder.title(title!!)
        builder.items(items?.filterNotNull())
        builder.multiChoiceCallback(object : ListDialog.MultiSelectListener<FieldValue> {
            public override fun onSelection(
                dialog: ListDialog,
                selectedItemIndices: Array<Int>,
                selectedItems: List<FieldValue>): Boolean {
                callback?.onSelected(selectedItemIndices, selectedItems)
                return false
            }
        })
        builder.onNeutral(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.clearSelection()
            }
        })
        builder.selectedIds(*selectedItemIds)
        builder.decorateBack(true)
        builder.titleColorRes(R.color.color_font_title)
        builder.backgroundColor(-1)
        builder.contentColorRes(R.color.color_font_subtitle)
        builder.primaryColorRes(R.color.colorPrimary)
        builder.accentColorRes(R.color.colorAccent)
        builder.onPositive(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.dismiss()
            }
        })
        builder.positiveText("OK")
        builder.showButtons(true)
        builder.cancelable(cancelable)
        builder.autoDismiss(false)
        builder.negativeText("Cancel")
        builder.onNegative(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.dismiss()
            }
        })
        builder.itemsGravity(DialogGravity.START)
        builder.build()
        builder.show()
    }

    /**
     * Shared by the multi-select selectors, all of which pass decorateBack false. selectedItemIds
     * is spread as varargs to mark the entries already chosen, so an empty array preselects
     * nothing.
     */
    private fun showMultiSelectDialog(
        title: String?,
        items: List<FieldValue?>?,
        selectedItemIds: Array<String>,
        cancelable: Boolean,
        callback: SelectionCallback?,
        decorateBack: Boolean) {
        val builder = ListDialog.Builder(this)
        builder.showTitle(true)
        builder.title(title!!)
        builder.items(items?.filterNotNull())
        builder.decorateBack(decorateBack)
        builder.multiChoiceCallback(object : ListDialog.MultiSelectListener<FieldValue> {
            public override fun onSelection(
                dialog: ListDialog,
                selectedItemIndices: Array<Int>,
                selectedItems: List<FieldValue>): Boolean {
                callback?.onSelected(selectedItemIndices, selectedItems)
                return false
            }
        })
        builder.onNeutral(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.clearSelection()
            }
        })
        builder.selectedIds(*selectedItemIds)
        builder.titleColorRes(R.color.color_font_title)
        builder.backgroundColor(-1)
        builder.contentColorRes(R.color.color_font_subtitle)
        builder.primaryColorRes(R.color.colorPrimary)
        builder.accentColorRes(R.color.colorAccent)
        builder.onPositive(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.dismiss()
            }
        })
        builder.positiveText("OK")
        builder.showButtons(true)
        builder.cancelable(cancelable)
        // With autoDismiss off, the dialog stays open until OK or Cancel calls dismiss.
        builder.autoDismiss(false)
        builder.negativeText("Cancel")
        builder.onNegative(object : ListDialog.ButtonClickListener {
            public override fun onClick(
                dialog: ListDialog,
                clicked: ButtonType) {
                dialog.dismiss()
            }
        })
        builder.itemsGravity(DialogGravity.START)
        builder.build()
        builder.show()
    }

    // Receives the items picked in a selection dialog
    private fun interface SelectionCallback {
        /**
         * Indices may be null; every caller in this class uses only selectedItems.
         */
        fun onSelected(
            selectedIndices: Array<Int>?,
            selectedItems: List<FieldValue>?)
    }

    /**
     * Runs on the main thread. It first sets the presenter's network state from the static data
     * repository, then builds the form unless the activity is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStaticDataLoadedSuccessEvent(event: StaticDataHelper.StaticDataLoadedSuccessEvent?) {
        presenter!!.setUserNetworkState(
            JS.getInstance().factory.staticDataRepository
        )
        if (!isFinishing) {
            presenter!!.onFormCreated()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStaticDataLoadedFailureEvent(event: StaticDataHelper.StaticDataLoadedFailureEvent?) {
    }

    /**
     * Builds a fresh presenter with a new SearchFormState. The repository's "search_form_tag"
     * matches the tag cancelled in onDestroy, and the other collaborators come from the shared
     * factory.
     */
    public override fun createPresenter(): SearchFormPresenter {
        val initialState = SearchFormPresenter2.SearchFormState()
        val myJsHamburgerVO: MyJsHamburgerVO? =
            intent.getSerializableExtra("ham_intent_key") as MyJsHamburgerVO?
        val factory = JS.getInstance().factory
        return SearchFormPresenter2(
            SearchFormRepository("search_form_tag"),
            TemplateAcceptChecker(this),
            factory.staticDataRepository,
            factory.searchFilterRepository,
            factory.lookupRepository,
            factory.userSessionStore,
            factory.eventTracker,
            factory.stringResolver,
            initialState,
            LoginDataSourceImpl(),
            JS.getInstance().factory.tokenProvider
        )
    }

    /**
     * Binding a click to the progress overlay makes it consume taps, so the form underneath cannot
     * be used while the overlay is visible.
     */
    @OnClick(R.id.progress_bar_container)
    fun onProgressBarClicked() {
        // do nothing
    }
}
