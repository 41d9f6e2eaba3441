/*
 * Backs an edit screen for a profile's basic details. It binds a set of input rows with
 * ButterKnife and passes clicks, name edits, dialog picks and activity results on to a
 * CareerBasePresenter. It also implements CareerView, so the presenter can write text into those
 * rows, toggle their visibility and open selection dialogs. The ProfileState given to newInstance
 * travels in the fragment arguments, is copied into profileData in onCreateView, and must already
 * be there when initPresenter hands it to the presenter. mActivity, filled in onAttach, is used to
 * build the presenter, launch verification, show progress and finish the host with or without a
 * RESULT_OK payload.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity
import com.telmelia.android.commonapihandler.NearByCitiesRepository
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.CareerBasePresenter
import com.telmelia.android.edit.editprofile.presenter2.CareerView
import com.telmelia.android.edit.editprofile.sections.basicinfo.EditProfilePresenter
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.VerificationData
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.registration.commons.RegistrationOptions
import com.telmelia.android.searchresult.VerificationDialog
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppLogger

/**
 * Check which field each CareerView callback actually touches before changing a row; for example,
 * showError writes into incomeLayout and hideProgress opens the verification screen.
 */
class AboutMeBasicDetailFragment : BaseEditFragment<CareerView, CareerBasePresenter>(), CareerView, View.OnClickListener, TextWatcher {

    /**
     * Set in onAttach from the host context; because it is lateinit, reading it before attach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: Activity

    @JvmField
    @BindView(R.id.verification_layout)
    var adhaarRelativeLayout: RelativeLayout? = null
    @JvmField
    @BindView(R.id.inf_caste)
    var casteLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_city)
    var cityLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_country)
    var countryLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.tv_full_name_visibility_status_label)
    var fullNameVisibilityStatusLabel: TextView? = null
    @JvmField
    @BindView(R.id.inf_gender)
    var genderLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_height)
    var heightLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_income)
    var incomeLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.ev_verification)
    var mEtVerification: AppCompatEditText? = null
    @JvmField
    @BindView(R.id.inf_verification)
    var mIFVerificationView: InputFieldView? = null
    @JvmField
    @BindView(R.id.saveButton)
    var buttonSave: TextView? = null
    @JvmField
    @BindView(R.id.profileName)
    var mProfileNameText: EditText? = null
    @JvmField
    @BindView(R.id.tv_verify)
    var mVerifyView: TextView? = null
    @JvmField
    @BindView(R.id.inf_mother_tounge)
    var motherToungeLayout: InputFieldView? = null
    /**
     * Profile being edited: set from the arguments in onCreateView, loaded into the presenter in
     * initPresenter, and given the edited entries in showEditValues before being returned to the
     * host.
     */
    private var profileData: ProfileState? = null
    /**
     * Kept so onDestroy can dismiss the dialog; each showVerificationData call replaces it with a
     * new instance.
     */
    private var verificationPopup: VerificationDialog? = null
    @JvmField
    @BindView(R.id.inf_name)
    var nameLayout: InputOpenFieldView? = null
    @JvmField
    @BindView(R.id.inf_religion)
    var religionLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_residency_status)
    var residencyStatusLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.sv_basic)
    var scrollView: ScrollView? = null
    @JvmField
    @BindView(R.id.inf_sect)
    var sectLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_state)
    var stateLayout: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_subcaste)
    var subCasteLayout: InputFieldView? = null

    // Request code used when opening the profile verification screen
    private val requestCode = 10

    /**
     * Null-safe visibility setter for bound rows, which are null before binding.
     */
    private fun setViewVisibility(view: View?, visibility: Int) {
        if (view != null) {
            view.visibility = visibility
        }
    }

    /**
     * Like the other show...Options methods, this opens a single-select dialog with the fragment
     * as listener, so a pick comes back through onSelection to presenter.onItemSelected; here the
     * title comes from the caller, and the list is also logged.
     */
    public override fun showOccupationList(list: List<FieldValue>?, title: String?, index: Int) {
        this.showSingleSelectDialog(26, title, index, list, true, this)
        AppLogger.debug("dialog", "$title $list")
    }

    /**
     * Text is written only when incomeLayout's runtime type is InputOpenFieldView; otherwise it is
     * dropped. showJobInfo (heightLayout), showCompanyName (genderLayout) and showGoingAbroad
     * (religionLayout) follow the same check.
     */
    public override fun showError(text: String?) {
        val incomeLayout = this.incomeLayout
        if (incomeLayout is InputOpenFieldView) {
            incomeLayout.setSpannedText(toSpanned(text))
        }
    }

    /**
     * Launches ProfileVerificationCalActivity with two source extras; its result returns to
     * onActivityResult and is accepted only under the requestCode field's value.
     */
    public override fun hideProgress() {
        val intent = Intent(this.mActivity, ProfileVerificationCalActivity::class.java)
        intent.putExtra("pv_source_key", "From Basic Info")
        intent.putExtra("screen_source_key", "EditBasic")
        this.startActivityForResult(intent, this.requestCode)
    }

    /**
     * Uses the city title; showOccupationGroups makes an identical call, so both open the same
     * dialog.
     */
    public override fun showEmployedInOptions(list: List<FieldValue>?, index: Int) {
        this.showSingleSelectDialog(10, this.getString(R.string.city_living_in), index, list, true, this)
    }

    public override fun showJobInfo(text: String?) {
        val heightLayout = this.heightLayout
        if (heightLayout is InputOpenFieldView) {
            heightLayout.setSpannedText(toSpanned(text))
        }
    }

    public override fun showCompanyName(text: String?) {
        val genderLayout = this.genderLayout
        if (genderLayout is InputOpenFieldView) {
            genderLayout.setSpannedText(toSpanned(text))
        }
    }

    /**
     * Only clickability of the verification row changes; its visibility and contents stay as they
     * were.
     */
    public override fun setCompanyEnabled(enabled: Boolean) {
        val adhaarRelativeLayout = this.adhaarRelativeLayout
        if (adhaarRelativeLayout != null) {
            adhaarRelativeLayout.isClickable = enabled
        }
    }

    public override fun showGoingAbroadOptions(list: List<FieldValue>?, title: String?, index: Int) {
        this.showSingleSelectDialog(72, title, index, list, true, this)
    }

    public override fun showYesNoOptions(list: List<FieldValue>?, index: Int) {
        this.showSingleSelectDialog(76, this.getString(R.string.residency_status), index, list, false, this)
    }

    /**
     * Passes enabled straight to the base showProgress, with the app name as title and a fixed
     * "Saving.." message.
     */
    public override fun setSaveEnabled(enabled: Boolean) {
        showProgress(enabled, this.getString(R.string.app_name), "Saving..")
    }

    public override fun showEmployedInList(list: List<FieldValue>?, index: Int) {
        this.showSingleSelectDialog(6, this.getString(R.string.mother_tongue), index, list, true, this)
    }

    /**
     * The visible flag only chooses between writing value and clearing to an empty string;
     * residencyStatusLayout's actual visibility is set by setFieldsEditable.
     */
    public override fun setJobInfoVisible(value: String?, visible: Boolean) {
        if (visible) {
            val residencyStatusLayout = this.residencyStatusLayout
            if (residencyStatusLayout != null) {
                residencyStatusLayout.setText(value)
            }
        } else {
            val residencyStatusLayout = this.residencyStatusLayout
            if (residencyStatusLayout != null) {
                residencyStatusLayout.setText("")
            }
        }
    }

    /**
     * Same value-or-empty rule as above for stateLayout; its visibility is set by setStateVisible.
     */
    public override fun setCompanyNameVisible(value: String?, visible: Boolean) {
        if (visible) {
            val stateLayout = this.stateLayout
            if (stateLayout != null) {
                stateLayout.setText(value)
            }
        } else {
            val stateLayout = this.stateLayout
            if (stateLayout != null) {
                stateLayout.setText("")
            }
        }
    }

    public override fun showMarriedWorkingOptions(list: List<FieldValue>?, index: Int) {
        this.showSingleSelectDialog(11, this.getString(R.string.income), index, list, false, this)
    }

    /**
     * Sets the text of the nextarrow child inside the verification row; the cast expects that
     * child to be a TextView.
     */
    public override fun showMarriedWorking(text: String?) {
        var view: View? = null
        val adhaarRelativeLayout = this.adhaarRelativeLayout
        if (adhaarRelativeLayout != null) {
            view = adhaarRelativeLayout.findViewById(R.id.nextarrow)
        }
        (view as TextView).text = text
    }

    public override fun showOccupationGroupOptions(list: List<FieldValue>?, title: String?, index: Int) {
        this.showSingleSelectDialog(5, title, index, list, true, this)
    }

    /**
     * Hides only the nextarrow child of the verification row; hideLoading shows it again.
     */
    public override fun showEmptyState() {
        val adhaarRelativeLayout = this.adhaarRelativeLayout
        if (adhaarRelativeLayout != null) {
            val nextArrow = adhaarRelativeLayout.findViewById<View>(R.id.nextarrow)
            if (nextArrow != null) {
                nextArrow.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Converts visibilityOptions to FieldValue rows and opens an item-select dialog keyed
     * "name_of_user", passing selectedValue along; a pick goes to the callback below.
     */
    public override fun showCompanyNameOptions(selectedValue: String?, visibilityOptions: Array<Array<String>>) {
        val fieldValues = RegistrationOptions.toFieldValues(visibilityOptions)
        this.showItemSelectDialog("name_of_user", this.getString(R.string.name_privacy_label), fieldValues, selectedValue, false, object : BaseEditFragment.ValueCallback2 {
            public override fun onValue(key: String?, value: Any?) {
                // The value must be an Array<String>; only element 0 is forwarded to
                // presenter.onJobInfoChanged, and nothing happens if the presenter is null.
                val strings = value as Array<String>
                if (this@AboutMeBasicDetailFragment.presenter != null) {
                    this@AboutMeBasicDetailFragment.presenter!!.onJobInfoChanged(strings[0])
                }
            }
        })
    }

    /**
     * Hint and text are set only when text is non-null. The section is made visible in every case.
     */
    public override fun showJobInfoAndOccupation(hint: String?, text: String?) {
        if (text != null) {
            val sectLayout = this.sectLayout
            if (sectLayout is TextInputLayout) {
                sectLayout.hint = hint
            }
            val sectLayout1 = this.sectLayout
            if (sectLayout1 is InputOpenFieldView) {
                sectLayout1.setSpannedText(toSpanned(text))
            }
        }
        this.setViewVisibility(this.sectLayout, View.VISIBLE)
    }

    public override fun showGoingAbroad(text: String?) {
        val religionLayout = this.religionLayout
        if (religionLayout is InputOpenFieldView) {
            religionLayout.setSpannedText(toSpanned(text))
        }
    }

    /**
     * Writes plain text to the full-name visibility label, without the spanned conversion used for
     * the input rows.
     */
    public override fun showOccupation(text: String?) {
        val fullNameVisibilityStatusLabel = this.fullNameVisibilityStatusLabel
        if (fullNameVisibilityStatusLabel != null) {
            fullNameVisibilityStatusLabel.text = text
        }
    }

    public override fun getEditProfileData(): ProfileState? {
        return this.profileData
    }

    public override fun setEditProfileData(data: ProfileState?) {
        this.profileData = data
    }

    /**
     * Returns the presenter's validate() result, or true without validating when there is no
     * presenter.
     */
    public override fun onHomePressed(): Boolean {
        return if (presenter != null) presenter!!.validate() else true
    }

    public override fun showEmploymentMessage(label: String?, text: String?) {
        // The guard checks label, but text is what gets written. casteLayout is made visible whether or
        // not the guard passes.
        if (CommonUtils.isValid(label)) {
            val subCasteLayout = this.subCasteLayout
            if (subCasteLayout is TextInputLayout) {
                subCasteLayout.hint = this.getString(R.string.label_subcaste)
            }
            val subCasteLayout1 = this.subCasteLayout
            if (subCasteLayout1 is InputOpenFieldView) {
                subCasteLayout1.setSpannedText(toSpanned(text))
            }
        }
        this.setViewVisibility(this.casteLayout, View.VISIBLE)
    }

    /**
     * Same value-or-empty rule for cityLayout; setCityVisible controls whether it is shown.
     */
    public override fun setEmployedInVisible(value: String?, visible: Boolean) {
        if (visible) {
            val cityLayout = this.cityLayout
            if (cityLayout != null) {
                cityLayout.setText(value)
            }
        } else {
            val cityLayout = this.cityLayout
            if (cityLayout != null) {
                cityLayout.setText("")
            }
        }
    }

    /**
     * Reacts only to RESULT_OK for this fragment's own request; the parameter shadows the field,
     * hence this.requestCode. Both strings are read from the result extras and sent to
     * presenter.onCompanyChanged; a missing key gives null for that argument, and with no extras
     * at all the presenter is not called.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            var verificationStatus: String? = null
            if (data?.extras != null) {
                val extras = data.extras
                verificationStatus = extras?.getString("verification_status")
                val extras2 = data.extras
                var verificationEmployer: String? = null
                if (extras2 != null) {
                    verificationEmployer = extras2.getString("verification_name")
                }
                if (presenter != null) {
                    presenter!!.onCompanyChanged(verificationStatus, verificationEmployer)
                }
            }
        }
    }

    /**
     * Registered on mProfileNameText in initPresenter; every edit sends the whole current text,
     * not just the change, to presenter.onCompanyNameChanged.
     */
    public override fun afterTextChanged(s: Editable) {
        if (presenter != null) {
            presenter!!.onCompanyNameChanged(s.toString())
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden row takes no layout space; setCityVisible and
     * setStateVisible work the same way.
     */
    public override fun setFieldsEditable(enabled: Boolean) {
        this.setViewVisibility(this.residencyStatusLayout, if (enabled) View.VISIBLE else View.GONE)
    }

    public override fun setCityVisible(visible: Boolean) {
        this.setViewVisibility(this.cityLayout, if (visible) View.VISIBLE else View.GONE)
    }

    public override fun setStateVisible(visible: Boolean) {
        this.setViewVisibility(this.stateLayout, if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Always writes value into nameLayout; setScreening with the name label is called only when
     * visible is true, so a false call leaves any earlier screening state unchanged.
     */
    public override fun setOccupationVisible(value: String?, visible: Boolean) {
        val nameLayout = this.nameLayout
        if (nameLayout != null) {
            nameLayout.setSpannedText(toSpanned(value))
        }
        if (visible) {
            val nameLayout2 = this.nameLayout
            if (nameLayout2 != null) {
                nameLayout2.setScreening(this.getString(R.string.edit_label_name), visible)
            }
        }
    }

    /**
     * Dismisses the shared JsProgressDialog; hideKeyboard is the method that shows it, over
     * mActivity.
     */
    public override fun showLoading() {
        JsProgressDialog.dismissDialog()
    }

    /**
     * Restores the nextarrow child that showEmptyState hides.
     */
    public override fun hideLoading() {
        val adhaarRelativeLayout = this.adhaarRelativeLayout
        if (adhaarRelativeLayout != null) {
            val nextArrow = adhaarRelativeLayout.findViewById<View>(R.id.nextarrow)
            if (nextArrow != null) {
                nextArrow.setVisibility(View.VISIBLE)
            }
        }
    }

    public override fun hideKeyboard() {
        JsProgressDialog.showDialog(this.mActivity, null)
    }

    /**
     * Inflates with no parent, so the XML root's layout_* attributes are not applied, then binds
     * views, enables the options menu and copies the ProfileState from the arguments. With no
     * arguments, profileData keeps its current value.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.edit_fragment_basic_detail, null)
        ButterKnife.bind(this@AboutMeBasicDetailFragment, view)
        this@AboutMeBasicDetailFragment.setHasOptionsMenu(true)
        arguments?.run {
            val parcelable = this.getParcelable<ProfileState>("KEY_DATA_EDIT_PROFILE_FRAGMENT")
            this@AboutMeBasicDetailFragment.setEditProfileData(parcelable)
        }
        return view
    }

    /**
     * Left empty; presenter updates come only from afterTextChanged.
     */
    public override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
    public override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

    companion object {

        /**
         * Stores the profile under the key onCreateView reads, so it is kept with the fragment's
         * arguments across recreation; initPresenter later needs it to be non-null.
         */
        fun newInstance(profileData: ProfileState?): AboutMeBasicDetailFragment {
            var fragment = AboutMeBasicDetailFragment()
            var bundle = Bundle()
            bundle.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profileData)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Builds an EditProfilePresenter from app-wide factory services plus new repositories tagged
     * "EDIT_API"; TemplateAcceptChecker takes mActivity, so this must run after onAttach.
     */
    public override fun createPresenter(): CareerBasePresenter {
        return EditProfilePresenter(
            EditProfileRepository(TemplateAcceptChecker(this.mActivity), "EDIT_API"),
            JS.getInstance().factory.userSessionStore,
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.fieldValidator,
            JS.getInstance().factory.lookupRepository,
            CalRepository("EDIT_API"),
            JS.getInstance().factory.tokenProvider,
            NearByCitiesRepository()
        )
    }

    /**
     * After base setup, loads the section from profileData, which must be non-null along with the
     * presenter or the !! throws, then attaches this fragment as the name field's watcher.
     */
    public override fun initPresenter(presenter: CareerBasePresenter?, isNotRestored: Boolean) {
        super.initPresenter(presenter, isNotRestored)
        var profileState = getEditProfileData()
        presenter!!.loadSection(profileState!!)
        var name = this.mProfileNameText
        if (name != null) {
            name.addTextChangedListener(this)
        }
    }

    public override fun showOccupationGroups(list: List<FieldValue>?, index: Int) {
        this.showSingleSelectDialog(10, this.getString(R.string.city_living_in), index, list, true, this)
    }

    public override fun showCountryOptions(list: List<FieldValue>?, index: Int) {
        this.showSingleSelectDialog(8, this.getString(R.string.country_living_in), index, list, true, this)
    }

    public override fun showStateOptions(list: List<FieldValue>?, index: Int) {
        this.showSingleSelectDialog(9, this.getString(R.string.edit_state_living_in), index, list, true, this)
    }

    public override fun showOccupationSelection(list: List<FieldValue>?, title: String?, index: Int) {
        this.showSingleSelectDialog(7, title, index, list, false, this)
    }

    /**
     * Shows subCasteLayout and logs it; clearFields is the matching hide.
     */
    public override fun showRetry() {
        val subCasteLayout = this.subCasteLayout
        if (subCasteLayout != null) {
            subCasteLayout.setVisibility(View.VISIBLE)
        }
        AppLogger.info("AboutMeBasicDetailFragment", "subcaste visible")
    }

    /**
     * Creates a fresh VerificationDialog on each call and shows it with source "EditBasic".
     */
    public override fun showVerificationData(data: VerificationData?) {
        this.verificationPopup = VerificationDialog(this.mActivity)
        val popup = this.verificationPopup
        popup?.showVerificationDialog(data, "EditBasic")
    }

    /**
     * Multi-select pick: forwards the positions and list to presenter.onMultiSelection, or returns
     * false with no presenter.
     */
    public override fun onSelection(position: Int, dialog: ListDialog?, integers: Array<Int>?, list: List<FieldValue>?): Boolean {
        return if (presenter != null) presenter!!.onMultiSelection(position, integers, list) else false
    }

    /**
     * Single-select pick from any showSingleSelectDialog opened here: forwards to
     * presenter.onItemSelected, or returns false with no presenter.
     */
    public override fun onSelection(position: Int, view: View?, index: Int, value: FieldValue?, dialog: ListDialog?): Boolean {
        return if (presenter != null) presenter!!.onItemSelected(position, index, value) else false
    }

    public override fun showWorkAreas(list: List<FieldValue>?, index: Int) {
        this.showSingleSelectDialog(3, this.getString(R.string.height), index, list, false, this)
    }

    public override fun clearFields() {
        val subCasteLayout = this.subCasteLayout
        if (subCasteLayout != null) {
            subCasteLayout.setVisibility(View.GONE)
        }
        AppLogger.info("AboutMeBasicDetailFragment", "subcaste hide")
    }

    /**
     * Opens the save/discard dialog with this fragment as handler. Positive runs
     * presenter.refresh, as the save button does; negative finishes the host with no result.
     */
    public override fun onEditComplete() {
        this.showSaveDiscardDialog(this.getString(R.string.warning), this.getString(R.string.do_you), this.getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok), this.getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, false)
    }

    /**
     * The hint is applied only if casteLayout is a TextInputLayout, and the text only if it is an
     * InputOpenFieldView. View.VISIBLE is set either way.
     */
    public override fun showSavedValues(hint: String?, text: String?) {
        // The hint is applied only if casteLayout is a TextInputLayout, and the text only if it is
        // an InputOpenFieldView.
        val casteLayout = this.casteLayout
        if (casteLayout is TextInputLayout) {
            casteLayout.hint = hint
        }
        val casteLayout1 = this.casteLayout
        if (casteLayout1 is InputOpenFieldView) {
            casteLayout1.setSpannedText(toSpanned(text))
        }
        this.setViewVisibility(this.casteLayout, View.VISIBLE)
    }

    public override fun showCountry(text: String?) {
        val countryLayout = this.countryLayout
        if (countryLayout != null) {
            countryLayout.setSpannedText(toSpanned(text))
        }
    }

    public override fun showMotherTongue(text: String?) {
        val motherToungeLayout = this.motherToungeLayout
        if (motherToungeLayout != null) {
            motherToungeLayout.setSpannedText(toSpanned(text))
        }
    }

    /**
     * Finds ev_verification inside the verification row and sets its text; the same view is also
     * bound as mEtVerification.
     */
    public override fun setVerificationText(text: String?) {
        var view: View? = null
        val adhaarRelativeLayout = this.adhaarRelativeLayout
        if (adhaarRelativeLayout != null) {
            view = adhaarRelativeLayout.findViewById(R.id.ev_verification)
        }
        (view as TextView).text = text
    }

    public override fun onSaveDiscardNegativeButtonClick() {
        this.mActivity.finish()
    }

    /**
     * Dismisses the verification dialog before destruction so it is not left showing once the
     * fragment goes.
     */
    public override fun onDestroy() {
        if (verificationPopup != null) verificationPopup!!.dismiss()
        super.onDestroy()
    }

    /**
     * Posts the scroll so it runs after pending layout, when the full content height is known;
     * scrollView is checked again inside the Runnable because it may be null by then.
     */
    public override fun finishEditing() {
        if (this.scrollView != null) {
            this.scrollView!!.post { if (this@AboutMeBasicDetailFragment.scrollView != null) this@AboutMeBasicDetailFragment.scrollView!!.fullScroll(View.FOCUS_DOWN) }
        }
    }

    /**
     * With flag true, the given map becomes profileData's entries, and the profile is returned as
     * KEY_DATA_EDIT_PROFILE_FRAGMENT_OK with RESULT_OK. With flag false no result is set, so the
     * host gets the default RESULT_CANCELED. The activity finishes in both cases.
     */
    public override fun showEditValues(flag: Boolean, map: Map<String, EditListingItem>?) {
        if (flag) {
            if (this.getEditProfileData() != null) {
                this.getEditProfileData()!!.entries = map
            }
            val intent = Intent()
            intent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", this.getEditProfileData())
            this.mActivity.setResult(Activity.RESULT_OK, intent)
        }
        this.mActivity.finish()
    }

    /**
     * Hides the whole verification row, not only its arrow.
     */
    public override fun showSuccess() {
        val adhaarRelativeLayout = this.adhaarRelativeLayout
        if (adhaarRelativeLayout != null) {
            adhaarRelativeLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Shows a long Snackbar on the fragment's root view; nothing appears before onCreateView or
     * after the view is destroyed, when view is null.
     */
    public override fun showMessage(message: String?) {
        val view = view
        view?.let {
            val snackbar = Snackbar.make(it, message!!, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    /**
     * The cast requires the fragment to be attached to an Activity context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mActivity = context as Activity
    }

    @Optional
    @OnClick(R.id.inf_caste, R.id.inf_city, R.id.inf_country, R.id.inf_gender, R.id.inf_height, R.id.inf_income, R.id.inf_mother_tounge, R.id.inf_religion, R.id.inf_residency_status, R.id.inf_sect, R.id.inf_state, R.id.inf_subcaste, R.id.inf_verification, R.id.ll_full_name_visibility_control, R.id.nextarrow, R.id.saveButton)
    public override fun onClick(view: View) {
        // Save picks the event name for notifySaveTapped from isExpanded(): an expanded profile
        // reports "AR_LR_DPP_Save", any other "Edit Profile Basic Details". It then calls
        // presenter.refresh, and profileData must be non-null.
        if (view.id == R.id.saveButton) {
            val profileData = this.getEditProfileData()!!
            val event = if (profileData.isExpanded()) "AR_LR_DPP_Save" else "Edit Profile Basic Details"
            this.notifySaveTapped(this.mActivity, event)
            if (presenter != null) {
                presenter!!.refresh()
            }
        } else if (view.id == R.id.nextarrow) {
            if (presenter != null) {
                presenter!!.onNextClicked()
            }
        } else if (view.id == R.id.ll_full_name_visibility_control) {
            if (presenter != null) {
                presenter!!.onLoadEmploymentData()
            }
        } else if (view.id == R.id.inf_caste) {
            if (presenter != null) {
                presenter!!.selectJobOption(null, 0, 0)
            }
        } else if (view.id == R.id.inf_city) {
            if (presenter != null) {
                presenter!!.selectCompanyOption("", 0)
            }
        } else if (view.id == R.id.inf_country) {
            if (presenter != null) {
                presenter!!.selectEmployedIn(0)
            }
        } else if (view.id == R.id.inf_gender) {
            // Gender and religion cannot be changed on this screen; tapping them only shows a
            // Snackbar.
            showMessage(getString(R.string.not_editable_gender))
        } else if (view.id == R.id.inf_height) {
            if (presenter != null) {
                presenter!!.selectOccupation(0)
            }
        } else if (view.id == R.id.inf_income) {
            if (presenter != null) {
                presenter!!.selectGoingAbroad(0)
            }
        } else if (view.id == R.id.inf_mother_tounge) {
            if (presenter != null) {
                presenter!!.selectMarriedWorking(0)
            }
        } else if (view.id == R.id.inf_religion) {
            showMessage(getString(R.string.not_editable_religion))
        } else if (view.id == R.id.inf_residency_status) {
            if (presenter != null) {
                presenter!!.selectMarriedWorkingGroup(0)
            }
        } else if (view.id == R.id.inf_sect) {
            if (presenter != null) {
                presenter!!.selectOccupationGroup(0)
            }
        } else if (view.id == R.id.inf_subcaste) {
            if (presenter != null) {
                presenter!!.selectEmployedInGroup(0)
            }
        } else if (view.id == R.id.inf_state) {
            if (presenter != null) {
                presenter!!.selectWorkArea(0)
            }
        } else if (view.id == R.id.inf_verification) {
            if (presenter != null) {
                presenter!!.onSaveClicked()
            }
        }
    }

    /**
     * Same presenter.refresh as the save button, but without the notifySaveTapped event.
     */
    override fun onSaveDiscardPositiveButtonClick() {
        if (presenter != null) {
            presenter!!.refresh()
        }
    }

}
