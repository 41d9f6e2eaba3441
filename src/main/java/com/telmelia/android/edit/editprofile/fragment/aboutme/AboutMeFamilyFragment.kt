/*
 * Edits the family section of a profile, with FamilyInfoPresenter holding the field logic and this
 * fragment only rendering values and forwarding input. The profile state arrives as a Parcelable
 * argument and is handed to the presenter's loadSection once the presenter is ready. The presenter
 * then calls back the view methods to fill labels, toggle visibility and open single-select
 * dialogs. Taps on fields become presenter calls or launches of auto-suggest and free-text
 * screens, whose results come back through onActivityResult. Saving ends in showEditValues, which
 * puts the updated state into the activity result and closes the activity.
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
import android.widget.ScrollView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.autosuggester.AutoSuggestorActivity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.CommonAboutMeActivity
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.EducationPresenterBase
import com.telmelia.android.edit.editprofile.presenter2.EducationView
import com.telmelia.android.edit.editprofile.presenter2.FamilyInfoPresenter
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView
import com.telmelia.android.utils.KeyboardHelper

/**
 * Each EducationView callback below writes to whichever family widget its body names. For example,
 * showFamilyIncome fills mFamilyIncome while showDegreeName fills the based-out-of city field, so
 * read the body before reusing a callback.
 */
class AboutMeFamilyFragment : BaseEditFragment<EducationView, EducationPresenterBase>(),
    EducationView,
    View.OnClickListener {

    /**
     * Host activity captured in onAttach. It is lateinit, so createPresenter, the discard button
     * and showEditValues must run only after attach, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: Activity
    /**
     * Profile state being edited. It stays null until onCreateView reads the argument or
     * setEditProfileData is called, and initPresenter and the save tap dereference it with !!, so
     * it must be set before either runs.
     */
    private var profileData: ProfileState? = null
    /**
     * The bound views below are nullable and filled by ButterKnife.bind in onCreateView; every use
     * goes through ?., so a callback arriving while a view is unbound changes nothing.
     */
    @BindView(R.id.fll_father_is) @JvmField var mFatherIs: FieldLabelLayout? = null
    @BindView(R.id.fll_mother_is) @JvmField var mMotherIs: FieldLabelLayout? = null
    @BindView(R.id.fll_about_my_family) @JvmField var mAboutMyFamily: FieldLabelLayout? = null
    @BindView(R.id.fll_living_with_parent) @JvmField var mLivingWithParent: FieldLabelLayout? = null
    @BindView(R.id.fll_gothra) @JvmField var gothraLayout: FieldLabelLayout? = null
    @BindView(R.id.fll_diocee) @JvmField var dioceeLayout: FieldLabelLayout? = null
    @BindView(R.id.input_layout_brother) @JvmField var textInputBrother: InputFieldView? = null
    @BindView(R.id.fll_family_income) @JvmField var mFamilyIncome: FieldLabelLayout? = null
    @BindView(R.id.scrollView) @JvmField var scrollView: ScrollView? = null
    @BindView(R.id.fll_family_value) @JvmField var mFamilyValue: FieldLabelLayout? = null
    @BindView(R.id.fll_family_type) @JvmField var mFamilyType: FieldLabelLayout? = null
    @BindView(R.id.fll_family_based_out_of_city) @JvmField var mFamilyBasedOutOfCity: FieldLabelLayout? = null
    @BindView(R.id.fll_family_status) @JvmField var mFamilyStatus: FieldLabelLayout? = null
    @BindView(R.id.fll_family_based_out_of_country) @JvmField var mFamilyBasedOutOfCountry: FieldLabelLayout? = null
    @BindView(R.id.fll_family_based_out_of_state) @JvmField var mFamilyBasedOutOfState: FieldLabelLayout? = null
    @BindView(R.id.input_layout_brother_which_married) @JvmField var textInputBrotherWhichMarried: InputFieldView? = null
    @BindView(R.id.input_layout_sister_which_married) @JvmField var textInputSisterWhichMarried: InputFieldView? = null
    @BindView(R.id.input_layout_sister_married) @JvmField var textInputSister: InputFieldView? = null
    @BindView(R.id.ionf_other_city) @JvmField var otherOpenFieldView: InputOpenFieldView? = null
    /**
     * Free-text field whose every edit is forwarded to the presenter through otherTextWatcher,
     * registered in initPresenter.
     */
    @BindView(R.id.etOtherCity) @JvmField var editTextOther: EditText? = null

    // Request codes for the gothra and diocese auto-suggest screens
    private val gothraRequestCode = 11
    /**
     * Both codes differ from 1000, the code used for the about-family screen, so onActivityResult
     * can tell all three results apart.
     */
    private val dioceeRequestCode = 13

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, then bound so the @BindView fields and @OnClick handler are
        // wired to this layout.
        val rootview = inflater.inflate(R.layout.edit_fragment_family, null)
        ButterKnife.bind(this, rootview)
        setHasOptionsMenu(true)
        // The argument key must match the one written by newInstance; without arguments
        // profileData keeps whatever setEditProfileData stored earlier.
        if (arguments != null) {
            setEditProfileData(arguments?.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }
        return rootview
    }

    override fun createPresenter(): EducationPresenterBase {
        // The repository is built around the host activity, which is why mActivity must already be
        // set; the remaining dependencies come from the JS singleton's factory.
        val repository = EditProfileRepository(TemplateAcceptChecker(mActivity), "EDIT_API")
        val userSessionStore = JS.getInstance().factory.userSessionStore
        val stringResolver = JS.getInstance().factory.stringResolver
        val validator = JS.getInstance().factory.fieldValidator
        val lookupRepository = JS.getInstance().factory.lookupRepository
        val staticDataRepository = JS.getInstance().factory.staticDataRepository
        return FamilyInfoPresenter(repository, userSessionStore, stringResolver, validator, lookupRepository, staticDataRepository)
    }

    override fun getEditProfileData(): ProfileState? {
        return profileData
    }

    public override fun setEditProfileData(profileData: ProfileState?) {
        this.profileData = profileData
    }

    override fun initPresenter(presenter: EducationPresenterBase?, viewCreated: Boolean) {
        super.initPresenter(presenter, viewCreated)
        // Requires both a presenter and profile data, since the !! operators throw otherwise. The
        // watcher is attached after loadSection, so text set on editTextOther before this point is
        // not forwarded to setSchoolName.
        presenter!!.loadSection(getEditProfileData()!!)
        editTextOther?.addTextChangedListener(otherTextWatcher)
    }

    /**
     * Asks whether to save before leaving; this fragment is passed as the listener for the two
     * buttons handled below.
     */
    override fun onEditComplete() {
        showSaveDiscardDialog(
            getString(R.string.warning),
            getString(R.string.do_you),
            getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
            getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel),
            this, false)
    }

    override fun onSaveDiscardPositiveButtonClick() {
        // Positive choice runs the same presenter refresh as the save button.
        presenter?.refresh()
    }

    override fun onSaveDiscardNegativeButtonClick() {
        // Negative choice closes the activity without setting a result, so the caller receives no
        // updated state.
        mActivity.finish()
    }

    @Optional @OnClick override fun onClick(view: View) {
        when (view.id) {
            R.id.fll_mother_is -> presenter?.getOtherPgDegree()
            R.id.fll_family_income -> presenter?.loadPgDegrees()
            R.id.fll_family_value -> presenter?.getPgDegree()
            R.id.fll_living_with_parent -> presenter?.getOtherUgDegree()
            R.id.fll_family_type -> presenter?.getUgCollege()
            R.id.fll_family_status -> presenter?.loadSchools()
            R.id.fll_family_based_out_of_state -> presenter?.loadUgDegrees()
            R.id.fll_family_based_out_of_country -> presenter?.getCollege()
            R.id.fll_family_based_out_of_city -> presenter?.getSchool()
            R.id.fll_gothra -> {
                // The auto-suggest screen gets the current value, a title and the search type
                // "gothra". Its answer returns under gothraRequestCode.
                val i = Intent(activity, AutoSuggestorActivity::class.java)
                i.putExtra("KEY_AS_DATA_TEXT", gothraLayout?.valueText)
                i.putExtra("KEY_AS_DATA_TITLE_TEXT", activity?.getString(R.string.label_gothra))
                i.putExtra("KEY_AS_DATA_SEARCH_TYPE", "gothra")
                startActivityForResult(i, gothraRequestCode)
            }
            R.id.fll_diocee -> {
                // Same launch as for gothra, but with search type "dioceses" and
                // dioceeRequestCode, so the result is routed to a different presenter setter.
                val intent = Intent(activity, AutoSuggestorActivity::class.java)
                intent.putExtra("KEY_AS_DATA_TEXT", dioceeLayout?.valueText)
                intent.putExtra("KEY_AS_DATA_TITLE_TEXT", activity?.getString(R.string.label_diocese))
                intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "dioceses")
                startActivityForResult(intent, dioceeRequestCode)
            }
            R.id.fll_father_is -> presenter?.getSchoolMarks()
            R.id.fll_about_my_family -> {
                // Opens the free-text editor seeded with the current about-family text; its result
                // returns under code 1000. The keyboard is hidden because the editing moves to the
                // other screen.
                val myIntent = Intent(activity, CommonAboutMeActivity::class.java)
                myIntent.putExtra("KEY_DATA_ABOUT_INFO", mAboutMyFamily?.valueText.toString())
                myIntent.putExtra("KEY_DATA_ABOUT_TITTLE", getString(R.string.label_about_family))
                startActivityForResult(myIntent, 1000)
                KeyboardHelper.getInstance()?.hideKeyboard(mAboutMyFamily)
            }
            R.id.input_layout_brother_which_married -> presenter?.getPgCollege()
            R.id.input_layout_sister_married -> presenter?.getEducationLevel()
            R.id.input_layout_sister_which_married -> presenter?.getEducationSummary()
            R.id.input_layout_brother -> presenter?.loadAllDegrees()
            R.id.saveButton -> {
                // The analytics label depends on whether the profile state is expanded.
                // notifySaveTapped runs before refresh, so the tap is reported even if saving
                // later fails.
                val label = if (getEditProfileData()!!.isExpanded) "AR_LR_DPP_Save" else "Edit Profile Family"
                notifySaveTapped(mActivity, label)
                presenter?.refresh()
            }
        }
    }

    /**
     * Callbacks from here to showUgCollegeName write presenter text into a field. FieldLabelLayout
     * targets take setValueText, while InputFieldView targets take the text of their inner
     * EditText.
     */
    override fun showDegreeName(text: String?) {
        mFamilyBasedOutOfCity?.setValueText(text)
    }

    override fun showPgError(error: String?) {
        mFamilyBasedOutOfState?.setValueText(error)
    }

    override fun showPgDegreeError(error: String?) {
        textInputSister?.editText?.setText(error)
    }

    override fun showFamilyIncome(message: String?) {
        mFamilyIncome?.setValueText(message)
    }

    override fun showEducationError(message: String?) {
        mFatherIs?.setValueText(message)
    }

    override fun showUgError(message: String?) {
        textInputBrother?.editText?.setText(message)
    }

    override fun showUgDegreeError(message: String?) {
        mFamilyType?.setValueText(message)
    }

    override fun showCollegeError(message: String?) {
        mFamilyStatus?.setValueText(message)
    }

    override fun showSchoolError(message: String?) {
        textInputSisterWhichMarried?.editText?.setText(message)
    }

    override fun showLivingWithParent(error: String?) {
        mLivingWithParent?.setValueText(error)
    }

    /**
     * Visibility callbacks come in pairs. showDegreeError hides the married-sisters input and
     * hideProgress shows it; showSuccess hides the married-brothers input and showRetry shows it;
     * showLoading hides the other-city view and showSaveError shows it.
     */
    override fun showDegreeError() {
        textInputSisterWhichMarried?.visibility = View.GONE
    }

    override fun showCollegeName(name: String?) {
        mFamilyValue?.setValueText(name)
    }

    override fun showPgCollegeName(name: String?) {
        mFamilyBasedOutOfCountry?.setValueText(name)
    }

    override fun showSchoolName(name: String?) {
        textInputBrotherWhichMarried?.editText?.setText(name)
    }

    override fun showUgCollegeName(name: String?) {
        mMotherIs?.setValueText(name)
    }

    override fun showLoading() {
        otherOpenFieldView?.visibility = View.GONE
    }

    override fun showRetry() {
        textInputBrotherWhichMarried?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        textInputSisterWhichMarried?.visibility = View.VISIBLE
    }

    override fun clearForm() {
        // Clears the other-city open field, not editTextOther, so otherTextWatcher is not
        // triggered by this call.
        otherOpenFieldView?.setText("")
    }

    override fun showSuccess() {
        textInputBrotherWhichMarried?.visibility = View.GONE
    }

    override fun setDegreeValue(value: String?, isScreened: Boolean) {
        // The hint is re-set together with the value so its screening state always matches the
        // value just shown.
        mAboutMyFamily?.setValueText(value)
        mAboutMyFamily?.setHintWithScreening(getString(R.string.label_about_family), isScreened)
    }

    override fun setSaveEnabled(saveEnabled: Boolean) {
        // The flag is passed straight to showProgress with a fixed title and message, so the
        // presenter controls the saving indicator through this call.
        showProgress(saveEnabled, getString(R.string.app_name), "Saving..")
    }

    override fun setSchoolValue(value: String?, isScreened: Boolean) {
        // Unlike the about-family field, diocese and gothra are forced visible whenever a value
        // arrives, even if they were hidden earlier.
        dioceeLayout?.setValueText(value)
        dioceeLayout?.visibility = View.VISIBLE
        dioceeLayout?.setHintWithScreening(getString(R.string.label_diocese), isScreened)
    }

    override fun setCollegeValue(value: String?, isScreened: Boolean) {
        gothraLayout?.setValueText(value)
        gothraLayout?.visibility = View.VISIBLE
        gothraLayout?.setHintWithScreening(getString(R.string.label_gothra), isScreened)
    }

    override fun setPgEnabled(enable: Boolean) {
        // GONE rather than INVISIBLE, so a hidden city or state row takes no space in the scroll
        // layout.
        mFamilyBasedOutOfCity?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun setFamilyStateVisible(enable: Boolean) {
        mFamilyBasedOutOfState?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun showDialog() {
        // Posted so the scroll runs after the pending layout pass; scrolling immediately could
        // stop short of content that has not been measured yet.
        scrollView?.post { scrollView?.fullScroll(View.FOCUS_DOWN) }
    }

    override fun showSaveError() {
        otherOpenFieldView?.visibility = View.VISIBLE
    }

    override fun showMessage(msg: String?) {
        showSnackbar(msg)
    }

    override fun showOtherDegreeError(error: String?) {
        otherOpenFieldView?.setText(error)
    }

    override fun showOtherPgColleges(degrees: List<FieldValue>?, alreadySelected: Int?) {
        // Each dialog in this file gets its own first-argument number: 31 to 39 and 50 to 51 for
        // family fields, 62 to 64 for country, state and city. Only those last three pass true as
        // the fifth argument.
        showSingleSelectDialog(32, getString(R.string.label_values), alreadySelected, degrees, false, this)
    }

    override fun showOtherPgDegrees(degrees: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(37, getString(R.string.label_family_income), alreadySelected, degrees, false, this)
    }

    override fun showUgColleges(colleges: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(31, getString(R.string.label_status), alreadySelected, colleges, false, this)
    }

    override fun showUgDegrees(degrees: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(35, getString(R.string.label_father_occupation), alreadySelected, degrees, false, this)
    }

    override fun showEducationLevels(degrees: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(36, getString(R.string.label_mother_occupation), alreadySelected, degrees, false, this)
    }

    override fun showPgColleges(colleges: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(63, getString(R.string.select_state), alreadySelected, colleges, true, this)
    }

    override fun showPgDegrees(degrees: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(64, getString(R.string.select_city), alreadySelected, degrees, true, this)
    }

    override fun showOtherUgColleges(colleges: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(33, getString(R.string.label_type), alreadySelected, colleges, false, this)
    }

    override fun showDegreeOptions(colleges: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(62, getString(R.string.select_country), alreadySelected, colleges, true, this)
    }

    override fun showCollegeOptions(colleges: List<FieldValue>?, alreadySelected: Int?) {
        showSingleSelectDialog(34, getString(R.string.label_living_with_parents), alreadySelected, colleges, false, this)
    }

    override fun showSchools(schools: List<StaticData>?, selected: Int?) {
        // StaticData entries are converted to FieldValue first, and filterNotNull drops any null
        // results. A null mapping result reaches the dialog as null.
        showSingleSelectDialog(38, getString(R.string.label_brothers), selected, StaticData.mapToFieldValues(schools)?.filterNotNull(), false, this)
    }

    override fun showMarriedBrothers(brothers: List<StaticData>?, selected: Int?) {
        // The title is built from two strings joined by a space, as in the married-siblings dialog
        // below.
        showSingleSelectDialog(50, getString(R.string.label_brothers)
                + " " + getString(R.string.label_of_which_married), selected, StaticData.mapToFieldValues(brothers)?.filterNotNull(), false, this)
    }

    override fun showOtherSchools(degrees: List<StaticData>?, alreadySelected: Int?) {
        showSingleSelectDialog(51, getString(R.string.label_siblings)
                + " " + getString(R.string.label_of_which_married), alreadySelected, StaticData.mapToFieldValues(degrees)?.filterNotNull(), false, this)
    }

    override fun showDegrees(degrees: List<StaticData>?, selected: Int?) {
        showSingleSelectDialog(39, getString(R.string.label_sisters), selected, StaticData.mapToFieldValues(degrees)?.filterNotNull(), false, this)
    }

    override fun onSelection(flag: Int, dialogCaller: ListDialog?,
                             selected: Array<Int>?, values: List<FieldValue>?): Boolean {

        // Multi-select results go to the presenter with the dialog's flag; without a presenter the
        // selection is reported as not handled.
        return presenter?.onMultiSelection(flag, selected, values) ?: false
    }

    override fun onSelection(flag: Int, caller: View?,
                             selectedRowID: Int, value: FieldValue?, dialogCaller: ListDialog?): Boolean {
        // Single-select results are forwarded the same way, and the presenter's boolean becomes
        // the return value.
        return presenter?.onItemSelected(flag, selectedRowID, value) ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens are ignored, leaving the field unchanged. All three screens return
        // their text under the same extra key, and the request code alone decides which presenter
        // setter receives it; for example, code 11 goes to setPgDegree.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1000 -> presenter?.setEducationLevel(
                        data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
                gothraRequestCode -> presenter?.setPgDegree(
                        data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
                dioceeRequestCode -> presenter?.setUgDegree(
                        data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
            }
        }
    }

    override fun showEditValues(isSaved: Boolean,
                                PairIntegerEditListingItem: Map<String, EditListingItem>?) {
        // Only a successful save copies the returned entries into the profile state and sends that
        // state back with RESULT_OK. The activity finishes in both cases, so an unsaved exit
        // yields no OK result.
        if (isSaved) {
            getEditProfileData()?.setEntries(PairIntegerEditListingItem)
            val returnIntent = Intent()
            returnIntent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK",
                    getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, returnIntent)
        }
        mActivity.finish()
    }

    override fun onHomePressed(): Boolean {
        // The presenter's validate result decides whether home navigation proceeds; with no
        // presenter it returns true.
        return presenter?.validate() ?: true
    }

    companion object {

        /**
         * Stores the profile state under the same key onCreateView reads, so a fragment created
         * here has its data once its view is built.
         */
        fun newInstance(profileData: ProfileState?): AboutMeFamilyFragment {
            val fragment = AboutMeFamilyFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profileData)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A property initializer, so the watcher exists before initPresenter registers it. Only
     * afterTextChanged acts: it sends the whole current text to setSchoolName on every edit,
     * including deletions down to an empty string.
     */
    private var otherTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter?.setSchoolName(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //do nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //do nothing
        }
    }
}
