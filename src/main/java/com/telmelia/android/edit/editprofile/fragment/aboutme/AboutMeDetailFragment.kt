/*
 * Fragment that edits a profile's about-me text, weight, HIV status and several single-choice
 * fields, forwarding user input to a MedicalInfoPresenter and drawing the presenter's view
 * callbacks. The ProfileState arrives as a parcelable argument and is stored in onCreateView. It
 * is then passed to the presenter's loadSection in initPresenter, which is also where the text
 * watchers and radio listener are attached. Taps either open a separate activity for the about-me
 * text or ask the presenter for options, which come back as dialogs whose selections return
 * through onSelection. A successful save writes the entries into the ProfileState and hands it to
 * the host activity as its result before finishing.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.CommonAboutMeActivity
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.DateStatusBasePresenter
import com.telmelia.android.edit.editprofile.presenter2.DateStatusViewContract
import com.telmelia.android.edit.editprofile.presenter2.MedicalInfoPresenter
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView

/** Use [AboutMeDetailFragment.newInstance] to create a new instance of this fragment
  */
class AboutMeDetailFragment :
    BaseEditFragment<DateStatusViewContract, DateStatusBasePresenter>(),
    DateStatusViewContract,
    TextWatcher,
    View.OnClickListener {

    /**
     * The argument key must match the one read back in onCreateView, or the fragment starts with
     * no profile data.
     */
    companion object {
        fun newInstance(profileState: ProfileState?): AboutMeDetailFragment = AboutMeDetailFragment().apply {
            arguments = Bundle().apply { putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profileState) }
        }
    }

    /**
     * Host activity, cached in onAttach and used to set the result and finish; it is null until
     * the fragment is attached.
     */
    private var activity: Activity? = null

    @JvmField
    @BindView(R.id.inf_challenged)
    var challengedLayout: InputFieldView? = null

    @JvmField
    @BindView(R.id.inf_nature_of_handicapped)
    var natureInputFieldView: InputFieldView? = null

    @JvmField
    @BindView(R.id.inf_thalessemia)
    var thalessemiaLayout: InputFieldView? = null

    @JvmField
    @BindView(R.id.inf_have_children)
    var haveChildrenLayout: InputFieldView? = null

    @JvmField
    @BindView(R.id.inf_profile_postedby)
    var profileManagedLayout: InputFieldView? = null

    @JvmField
    @BindView(R.id.ll_about_me)
    var aboutMeLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.et_about_me)
    var aboutMeEditText: EditText? = null

    @JvmField
    @BindView(R.id.ll_hiv)
    var hivLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.et_weight)
    var weightEditText: EditText? = null

    @JvmField
    @BindView(R.id.inf_weight)
    var weightLayout: InputOpenFieldView? = null

    /**
     * Profile being edited. It is force-unwrapped in initPresenter and on save, so it must be set
     * from the arguments before either runs.
     */
    private var profileData4: ProfileState? = null

    /**
     * Uses getActivity()!!, so the presenter can only be created while the fragment is attached.
     */
    override fun createPresenter(): DateStatusBasePresenter = MedicalInfoPresenter(
        apiManager = EditProfileRepository(TemplateAcceptChecker(getActivity()!!), "EDIT_API"),
        dbRepository = JS.instance.factory.lookupRepository,
        staticDataRepository = JS.instance.factory.staticDataRepository,
        resourceResolver = JS.instance.factory.stringResolver,
        registrationUtils = JS.instance.factory.fieldValidator,
        preferencesManager = JS.instance.factory.userSessionStore
    )

    override fun initPresenter(presenter: DateStatusBasePresenter?, viewCreated: Boolean) {
        super.initPresenter(presenter, viewCreated)
        // Loading happens before the watchers below are attached, so text the presenter sets
        // during a synchronous load is not echoed back through setDecreeName or setErrorMessage.
        presenter!!.loadSection(getEditProfileData()!!)
        aboutMeEditText?.addTextChangedListener(this)
        weightEditText?.addTextChangedListener(weightWatcher)
        (hivLayout?.findViewById<View>(R.id.rg_hiv) as RadioGroup).setOnCheckedChangeListener(hivCheckListener)
        // Keeps the enclosing scroll container from taking over while the about-me text is
        // dragged.
        aboutMeEditText?.setOnTouchListener(EditTextTouchListener)
    }

    override fun onHomePressed(): Boolean {
        // The presenter's validate result is returned as is; with no presenter this falls back to
        // true.
        return presenter?.validate() ?: true
    }

    override fun onSelection(requestCode: Int, dialog: ListDialog?, ids: Array<Int>?, fieldValues: List<FieldValue>?): Boolean {
        // Multi-choice results go to the presenter with their request code so it can tell which
        // field they belong to.
        return presenter?.onMultiSelection(requestCode, ids, fieldValues) ?: false
    }

    override fun onSelection(requestCode: Int, view: View?, id: Int, fieldValue: FieldValue?, dialog: ListDialog?): Boolean {
        // Single-choice results are routed the same way, by the request code passed to
        // showSingleSelectDialog.
        return presenter?.onItemSelected(requestCode, id, fieldValue) ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Any OK result replaces the about-me text, whatever the request code. Newlines become
            // <br> before HTML parsing, and the setText also fires afterTextChanged.
            aboutMeEditText?.setText(Html.fromHtml(CommonUtils.newlinesToBr(data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so layout params from a container are not applied.
        val view = inflater.inflate(R.layout.edit_fragment_about_me, null)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        // Reads the same key newInstance writes; without arguments the profile stays null.
        arguments?.let { setEditProfileData(arguments?.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT")) }
        return view
    }

    override fun getEditProfileData(): ProfileState? {
        return profileData4
    }

    override fun setEditProfileData(editProfileData: ProfileState?) {
        profileData4 = editProfileData
    }

    override fun hideProgress() {
        // Shows natureInputFieldView; showSaveButton below hides the same view.
        setViewVisibility(natureInputFieldView, View.VISIBLE)
    }

    override fun showEditValues(isChangesSuccessful: Boolean, templateVsEntriesMap: Map<String, EditListingItem>?) {
        // The result intent is set only on success, but the activity finishes in both cases.
        if (isChangesSuccessful) {
            getEditProfileData()?.setEntries(templateVsEntriesMap)
            val i = Intent()
            i.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileData())
            activity?.setResult(Activity.RESULT_OK, i)
        }
        activity?.finish()
    }

    override fun showEducationOptions(educationOptions: List<FieldValue>?, selectedOption: Int?) {
        // Request code 42 comes back in onSelection to identify this dialog; the other option
        // methods use 69, 16, 61 and 15 the same way.
        showSingleSelectDialog(42, getString(R.string.nature_handicap), selectedOption, educationOptions, false, this)
    }

    override fun showOccupationOptions(occupationOptions: List<FieldValue>?, selectedOption: Int?) {
        showSingleSelectDialog(69, getString(R.string.edit_profile_managed_by), selectedOption, occupationOptions, false, this)
    }

    override fun showCityOptions(cityOptions: List<FieldValue>?, selectedOption: Int?) {
        showSingleSelectDialog(16, getString(R.string.label_thalessemia), selectedOption, cityOptions, false, this)
    }

    override fun showIncomeOptions(incomeOptions: List<FieldValue>?, selectedOption: Int?) {
        showSingleSelectDialog(61, getString(R.string.label_have_children), selectedOption, incomeOptions, false, this)
    }

    override fun showReligionOptions(religionOptions: List<FieldValue>?, selectedOption: Int?) {
        showSingleSelectDialog(15, getString(R.string.challenged), selectedOption, religionOptions, false, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    override fun showHaveChildren(message: String?) {
        // Empty or null text leaves the field unchanged, but the layout is still made visible.
        if (!TextUtils.isEmpty(message)) {
            haveChildrenLayout?.setText(message)
        }
        haveChildrenLayout?.visibility = View.VISIBLE
    }

    override fun showDateError(errorMessage: String?) {
        if (!TextUtils.isEmpty(errorMessage)) {
            thalessemiaLayout?.setText(errorMessage)
        }
    }

    override fun showPhotoError(errorMessage: String?) {
        // Only null is skipped here, so an empty string still clears the field.
        errorMessage?.let { natureInputFieldView?.setText(errorMessage) }
    }

    override fun showFieldState(text: String?, isUnderScreening: Boolean, isEditable: Boolean) {
        aboutMeEditText?.setText(Html.fromHtml(CommonUtils.newlinesToBr(text)))
        aboutMeLayout?.visibility = View.VISIBLE
        // Editable takes precedence: tvIncomplete is shown and tvUnderScreening is not, even when
        // both flags are true.
        if (isEditable) {
            setViewVisibility(aboutMeLayout?.findViewById(R.id.tvIncomplete), View.VISIBLE)
        } else if (isUnderScreening) {
            setViewVisibility(aboutMeLayout?.findViewById(R.id.tvUnderScreening), View.VISIBLE)
        }
    }

    override fun setHivChecked(isAbout: Boolean) {
        (hivLayout?.findViewById<View>(R.id.rg_hiv) as RadioGroup).check((if (isAbout) R.id.rb_yes else R.id.rb_no))
    }

    override fun showSaveButton() {
        setViewVisibility(natureInputFieldView, View.GONE)
    }

    override fun onEditComplete() {
        // The two buttons lead to onSaveDiscardPositiveButtonClick and
        // onSaveDiscardNegativeButtonClick.
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you),
            getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
            getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel),
            this, false)
    }

    override fun showTitle(title: String?) {
        profileManagedLayout?.setText(title)
    }

    override fun showSubtitle(reazon: String?) {
    }

    override fun showDecreeName(decreeName: String?) {
        weightLayout?.setText(decreeName)
    }

    override fun showHeight(height: String?) {
    }

    override fun showHint(message: String?) {
        if (!TextUtils.isEmpty(message)) {
            challengedLayout?.setText(message)
        }
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
        // The flag is passed straight to showProgress, so enabling save shows the "Saving.."
        // progress.
        showProgress(isEnabled, getString(R.string.app_name), "Saving..")
    }

    @SuppressLint("ClickableViewAccessibility")
    @OnClick(R.id.saveButton, R.id.ll_about_me, R.id.et_about_me)
    @Optional
    override fun onClick(view: View) {
        // @Optional lets binding succeed when one of the listed ids is absent from the layout.
        when (view.id) {
            R.id.saveButton -> {
                // The tracked event name depends on isExpanded; either way presenter.refresh then
                // runs the save.
                if (getEditProfileData()!!.isExpanded) {
                    notifySaveTapped(activity, "AR_LR_DPP_Save")
                } else {
                    notifySaveTapped(activity, "Edit Profile About Me Detail")
                }
                presenter?.refresh()
            }
            R.id.et_about_me, R.id.ll_about_me -> {
                // The about-me editor gets the current text plus title and flags. Its reply
                // arrives in onActivityResult under request code 200.
                val intent = Intent(getActivity(), CommonAboutMeActivity::class.java)
                intent.putExtra("KEY_DATA_ABOUT_INFO", aboutMeEditText?.text.toString())
                intent.putExtra("KEY_DATA_ABOUT_TITTLE", getString(R.string.label_about_me))
                intent.putExtra("KEY_DATA_ABOUT_ME", true)
                intent.putExtra("KEY_DATA_ABOUT_VALIDATE", true)
                startActivityForResult(intent, 200)
            }
            // These branches pass index 0 to the presenter, which then decides which options to
            // show.
            R.id.inf_challenged -> presenter?.selectStatusIndex(0)
            R.id.inf_nature_of_handicapped -> presenter?.setStatusCode(0)
            R.id.inf_have_children -> presenter?.getCurrentState()
            R.id.inf_thalessemia -> presenter?.setMonthValue(0)
            R.id.inf_profile_postedby -> presenter?.setDayValue(0)
        }
    }

    override fun afterTextChanged(s: Editable) {
        // Every edit of the about-me text is pushed to the presenter as it happens.
        presenter?.setDecreeName(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    private fun setViewVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    /*------------------- HIV status -----------------------*/
    private var hivCheckListener = RadioGroup.OnCheckedChangeListener { radioGroup, checkedId ->
        when (checkedId) {
            // Radio ids map to "Y" and "N"; any other checked id, including -1 when cleared, is
            // ignored.
            R.id.rb_yes -> presenter?.setHivStatus("Y")
            R.id.rb_no -> presenter?.setHivStatus("N")
        }
    }

    /*------------------ Weight Validations ---------------------*/

    private var weightWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Each weight edit is passed to presenter.setErrorMessage as raw text.
            presenter?.setErrorMessage(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    override fun onSaveDiscardNegativeButtonClick() {
        // Discard finishes without setting a result, so the caller sees no OK result from this
        // path.
        activity?.finish()
    }

    override fun onSaveDiscardPositiveButtonClick() {
        // Same as the save button, but without the analytics event.
        presenter?.refresh()
    }
}
