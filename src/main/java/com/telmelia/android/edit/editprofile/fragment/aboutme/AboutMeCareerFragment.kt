/*
 * Edits the career section of a profile by showing fields for the career description, employment
 * sector, organisation, occupation, settling abroad and working after marriage, and passing each
 * tap and result to an employment presenter. The presenter loads choices and sends values back
 * through the JobInfoView callbacks. The profile state comes in the arguments bundle, is stored in
 * onCreateView and is handed to the presenter in initPresenter. Free-text fields open other
 * activities and return through onActivityResult, matched by request code, while list fields open
 * single-select dialogs whose picks come back through onSelection. When editing ends,
 * showEditValues writes the edited entries into the profile state, returns it as the OK result if
 * anything changed, and finishes the activity.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.autosuggester.AutoSuggestorActivity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.CommonAboutMeActivity
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.EmploymentBasePresenter
import com.telmelia.android.edit.editprofile.presenter2.EmploymentPresenter
import com.telmelia.android.edit.editprofile.presenter2.JobInfoView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.utils.KeyboardHelper

/**
 * The fragment is its own click listener and also the listener for the select and save/discard
 * dialogs, so all user input reaches the presenter through its overrides.
 */
class AboutMeCareerFragment : BaseEditFragment<JobInfoView, EmploymentBasePresenter>(), JobInfoView, View.OnClickListener {

    @JvmField
    @BindView(R.id.fll_about_my_career)
    var aboutMeCareerLayout: FieldLabelLayout? = null

    @JvmField
    @BindView(R.id.fll_employed_in)
    var employedInLayout: FieldLabelLayout? = null

    @JvmField
    @BindView(R.id.fll_organisation_name)
    var organisationLayout: FieldLabelLayout? = null

    @JvmField
    @BindView(R.id.fll_interested_in_settling_abroad)
    var settlingAbroadLayout: FieldLabelLayout? = null

    @JvmField
    @BindView(R.id.fll_occupation)
    var occupationLayout: FieldLabelLayout? = null

    @JvmField
    @BindView(R.id.fll_work_status)
    var workStatusLayout: FieldLabelLayout? = null

    @JvmField
    @BindView(R.id.layout_work_after_marriage)
    var workAfterMarriageLayout: LinearLayout? = null

    /**
     * Set only from the arguments in onCreateView; showEditValues later replaces its entries with
     * the edited values.
     */
    private var profileData: ProfileState? = null
    /**
     * Assigned in onAttach; the cast throws if the host context is not an Activity.
     */
    lateinit var mActivity: Activity
    /**
     * The two request codes must differ, because onActivityResult tells the two launched
     * activities apart by them alone.
     */
    private val aboutCareerRequestCode = 10
    private val organisationRequestCode = 12

    /**
     * RadioGroup passes the checked button's view id as its second argument, despite the name
     * position; that id goes to toYesNo. Checks from any group other than rg_work_after_marriage
     * are ignored.
     */
    private var workAfterMarriageListener: RadioGroup.OnCheckedChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(radioGroup: RadioGroup, position: Int) {
            when (radioGroup.id) {
                R.id.rg_work_after_marriage -> presenter?.setMarriedWorking(toYesNo(position))
            }
        }
    }

    companion object {
        /**
         * The profile may be null; it is stored under the key that onCreateView reads back.
         */
        fun newInstance(profileData: ProfileState?): AboutMeCareerFragment {
            val fragment = AboutMeCareerFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profileData)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The hint is set through setHintWithScreening, with the editable flag passed along.
     */
    override fun setJobInfoEditable(info: String?, isEditable: Boolean) {
        aboutMeCareerLayout?.setValueText(info)
        aboutMeCareerLayout?.setHintWithScreening(getString(R.string.write_about_career), isEditable)
    }

    /**
     * The presenter and the profile state must both be non-null here, or the two !! throw. The
     * cast throws if the layout has no rg_work_after_marriage view.
     */
    override fun initPresenter(presenter: EmploymentBasePresenter?, isNew: Boolean) {
        super.initPresenter(presenter, isNew)
        presenter!!.loadSection(getEditProfileData()!!)
        (workAfterMarriageLayout?.findViewById<View>(R.id.rg_work_after_marriage) as RadioGroup).setOnCheckedChangeListener(this.workAfterMarriageListener)
    }

    /**
     * The first number (48 here, 70 and 75 below) is the dialog's select id. onSelection passes it
     * to the presenter, which uses it to tell the three lists apart.
     */
    override fun showOccupationChoices(value: List<FieldValue>?, selectionIndex: Int) {
        showSingleSelectDialog(48, getString(R.string.occupation), selectionIndex, value, true, this)
    }

    /**
     * The flag goes straight to showProgress with a fixed "Saving.." message.
     */
    override fun setSaveEnabled(isEnabled: Boolean) {
        showProgress(isEnabled, getString(R.string.app_name), "Saving..")
    }

    /**
     * Showing a value also makes the field visible, so a value set by the presenter is never
     * hidden.
     */
    override fun showGoingAbroadValue(value: String?) {
        settlingAbroadLayout?.visibility = View.VISIBLE
        settlingAbroadLayout?.setValueText(value)
    }

    /**
     * GONE removes the organisation field from the layout, not just from view.
     */
    override fun setCompanyFieldEnabled(isEnabled: Boolean) {
        organisationLayout?.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    override fun setCompanyNameEditable(name: String?, isEditable: Boolean) {
        organisationLayout?.setValueText(name)
        organisationLayout?.setHintWithScreening(getString(R.string.organization_name), isEditable)
    }

    override fun showGoingAbroadChoices(value: List<FieldValue>?, selectionIndex: Int) {
        showSingleSelectDialog(70, getString(R.string.interested_in_settling_aboard), selectionIndex, value, false, this)
    }

    /**
     * The positive button leads to onSaveDiscardPositiveButtonClick, which saves through refresh.
     * The negative one leads to onSaveDiscardNegativeButtonClick, which closes without saving.
     */
    override fun onEditComplete() {
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you), getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok), getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this,
                false)
    }

    override fun showEmployedInChoices(value: List<FieldValue>?, selectionIndex: Int) {
        showSingleSelectDialog(75, getString(R.string.employed_in), selectionIndex, value, false, this)
    }

    /**
     * If nothing changed, the activity finishes without setting a result, so the caller gets the
     * default result and no profile state.
     */
    override fun showEditValues(hasDataChanged: Boolean, values: Map<String, EditListingItem>?) {
        if (hasDataChanged) {
            this.getEditProfileData()?.entries = values

            val intent = Intent()
            intent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, intent)
        }
        mActivity.finish()
    }

    override fun getEditProfileData(): ProfileState? {
        return  profileData
    }

    /**
     * Nothing is shown once the view is gone; a null message throws at the !!.
     */
    override fun showMessage(message: String?) {
        view?.let {
            val snackbar = Snackbar.make(it, message!!, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    /**
     * Falls back to true when no presenter exists.
     */
    override fun onHomePressed(): Boolean {
        return presenter?.validate() ?: true
    }

    /**
     * Cancelled results are ignored. Both activities return their text under the same key, so the
     * request code alone picks the setter. For example, code 12 with RESULT_OK calls
     * setCompanyName.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                aboutCareerRequestCode -> presenter?.setJobInfo(data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
                organisationRequestCode -> presenter?.setCompanyName(data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    @OnClick(R.id.fll_occupation, R.id.fll_work_status, R.id.fll_about_my_career, R.id.fll_organisation_name, R.id.fll_employed_in, R.id.fll_interested_in_settling_abroad, R.id.saveButton)
    @Optional
    override fun onClick(view: View) {
        val i = view.id
        if (i == R.id.fll_about_my_career) {
            // Opens the free-text editor with the current career text and title; its reply arrives
            // in onActivityResult under aboutCareerRequestCode.
            val intent1 = Intent(activity, CommonAboutMeActivity::class.java)
            intent1.putExtra("KEY_DATA_ABOUT_INFO", presenter?.getJobInfo())
            intent1.putExtra("KEY_DATA_ABOUT_TITTLE", getString(R.string.write_about_career))
            startActivityForResult(intent1, aboutCareerRequestCode)
            KeyboardHelper.getInstance()?.hideKeyboard(aboutMeCareerLayout)

        } else if (i == R.id.fll_employed_in) {
            presenter?.loadEmployedIn()

        } else if (i == R.id.fll_interested_in_settling_abroad) {
            presenter?.loadGoingAbroadOptions()

        } else if (i == R.id.fll_occupation) {
            presenter?.loadOccupations()

        } else if (i == R.id.fll_organisation_name) {
            // Opens the auto-suggest screen in company search mode, seeded with the current name;
            // the choice returns under organisationRequestCode.
            val intent = Intent(activity, AutoSuggestorActivity::class.java)
            intent.putExtra("KEY_AS_DATA_TEXT", presenter?.getCompanyName())
            intent.putExtra("KEY_AS_DATA_TITLE_TEXT", getString(R.string.organization_name))
            intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", AutoSuggestorActivity.getCompanySearchType())
            startActivityForResult(intent, organisationRequestCode)

        } else if (i == R.id.fll_work_status) {
            // Tapping work status only asks the presenter to clear a selection; no dialog opens.
            presenter?.clearSelection()

        } else if (i == R.id.saveButton) {
            // The tracked screen name depends on the profile state
            val gaScreenName = if (getEditProfileData()!!.isExpanded) "AR_LR_DPP_Save" else "Edit Profile Career"
            // The tap is reported under the chosen screen name before refresh starts the save. The
            // !! above throws if no profile state was set.
            notifySaveTapped(mActivity, gaScreenName)
            presenter?.refresh()

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root means the container's layout parameters are not applied to
        // the root view.
        val view: View = inflater.inflate(R.layout.edit_fragment_career, null)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        // Without arguments the profile stays null, and the !! in initPresenter later throws.
        if (arguments != null) {
            setEditProfileData(arguments?.getParcelable<ProfileState>("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }

        return view
    }

    override fun onSaveDiscardNegativeButtonClick() {
        mActivity.finish()
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    /**
     * Multi-select callback; returns false when there is no presenter.
     */
    override fun onSelection(selectId: Int, dialog: ListDialog?, which: Array<Int>?, value: List<FieldValue>?): Boolean {
        return presenter?.onMultiSelection(selectId, which, value) ?: false
    }

    override fun setEditProfileData(profileData: ProfileState?) {
        this.profileData = profileData
    }

    override fun showOccupationValue(value: String?) {
        occupationLayout?.setValueText(value)
    }

    override fun showEmployedInValue(value: String?) {
        employedInLayout?.setValueText(value)
    }

    /**
     * Builds the repository with mActivity, so this must run after onAttach or the lateinit read
     * throws.
     */
    override fun createPresenter(): EmploymentBasePresenter {
        val repository = EditProfileRepository(TemplateAcceptChecker(mActivity), "EDIT_API")
        return EmploymentPresenter(
                repository,
                JS.getInstance().factory.userSessionStore,
                JS.getInstance().factory.stringResolver,
                JS.getInstance().factory.fieldValidator,
                JS.getInstance().factory.lookupRepository,
                JS.getInstance().factory.staticDataRepository)
    }

    /**
     * Single-select callback: the dialog's select id, the chosen position and the value go to
     * onItemSelected, with false returned if there is no presenter.
     */
    override fun onSelection(selectId: Int, view: View?, position: Int, value: FieldValue?, dialog: ListDialog?): Boolean {
        return presenter?.onItemSelected(selectId, position, value) ?: false
    }

}
