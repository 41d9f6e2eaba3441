/*
 * Drives the education section of a profile edit screen as the view half of an MVP pair, with an
 * EducationEditPresenter doing the logic. The profile state arrives as a parcelable argument, is
 * kept in profileData, and is handed to the presenter through loadSection once the presenter is
 * attached. The presenter then pushes values, hints and visibility back through the setter
 * callbacks. Taps either ask the presenter to load choice lists, shown as single-select dialogs
 * whose picks return to the presenter, or launch other activities whose results come back through
 * onActivityResult by request code. Saving ends in showEditValues, which returns the updated state
 * to the calling activity and finishes it.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import com.telmelia.android.edit.editprofile.presenter2.EducationEditPresenter
import com.telmelia.android.edit.editprofile.presenter2.MedicalInfoBasePresenter
import com.telmelia.android.edit.editprofile.presenter2.MedicalInfoView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.ui.InputOpenFieldView
import com.telmelia.android.utils.KeyboardHelper

class AboutMeEducationFragment : BaseEditFragment<MedicalInfoView, MedicalInfoBasePresenter>(), MedicalInfoView, View.OnClickListener {

    /**
     * ButterKnife fills these views in onCreateView, so they stay null until then; every setter
     * below uses safe calls and does nothing if its view is absent.
     */
    @JvmField
    @BindView(R.id.fll_higest_education)
    var higestEducationLayout: FieldLabelLayout? = null
    @JvmField
    @BindView(R.id.fll_about_my_education)
    var aboutMyEducationLayout: FieldLabelLayout? = null
    @JvmField
    @BindView(R.id.fll_pg_degree)
    var PGDegreeLayout: FieldLabelLayout? = null
    @JvmField
    @BindView(R.id.ifv_other_pg_degree)
    var otherPGDegreeLayout: InputOpenFieldView? = null
    @JvmField
    @BindView(R.id.fll_pg_college)
    var PGCollegeLayout: FieldLabelLayout? = null
    @JvmField
    @BindView(R.id.et_other_pg_college)
    var otherPGEditText: EditText? = null
    @JvmField
    @BindView(R.id.fll_ug_degree)
    var UGDegreeLayout: FieldLabelLayout? = null
    @JvmField
    @BindView(R.id.ifv_other_ug_degree)
    var otherUGDegree: InputOpenFieldView? = null
    @JvmField
    @BindView(R.id.fll_ug_college)
    var UGCollegeLayout: FieldLabelLayout? = null
    @JvmField
    @BindView(R.id.et_other_ug_college)
    var otherUGEditText: EditText? = null
    @JvmField
    @BindView(R.id.fll_school)
    var schoolLayout: FieldLabelLayout? = null
    /**
     * Set in onAttach by casting the context, so reading it earlier throws; createPresenter and
     * every finish or setResult call depend on it.
     */
    lateinit var mActivity: Activity
    /**
     * Holds the same ProfileState object for the fragment's life; showEditValues writes new
     * entries into it and then sends it back as the activity result.
     */
    private var profileData: ProfileState? = null

    // Request codes for the screens opened from this form
    private val EDUCATION_REQUEST_CODE = 10
    /**
     * Each value picks one presenter setter in onActivityResult, so the four values must stay
     * distinct or a result would go to the wrong field.
     */
    private val PG_COLLEG_REQUEST_CODE = 11
    private val UG_COLLEG_REQUEST_CODE = 12
    private val SCHOOL_REQUEST_CODE = 13
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent, so the root's XML layout parameters are not
        // resolved against the container.
        val view = inflater.inflate(R.layout.edit_fragment_education, null)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        // With no arguments profileData stays null, and initPresenter's non-null assertion would
        // then throw.
        if (getArguments() != null) {
            setEditProfileData(getArguments()?.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }
        return view
    }

    /**
     * Only the repository is built here, from a TemplateAcceptChecker tied to the attached
     * activity; the other four dependencies come from the shared factory on the JS instance.
     */
    override fun createPresenter(): MedicalInfoBasePresenter {
        val templateAcceptChecker = TemplateAcceptChecker(mActivity)
        val editProfileRepository = EditProfileRepository(templateAcceptChecker, "EDIT_API")
        val userSessionStore = JS.getInstance().factory.userSessionStore
        val stringResolver = JS.getInstance().factory.stringResolver
        val fieldValidator = JS.getInstance().factory.fieldValidator
        val lookupRepository = JS.getInstance().factory.lookupRepository
        return EducationEditPresenter(editProfileRepository,
                userSessionStore, stringResolver, fieldValidator, lookupRepository)
    }

    override fun initPresenter(presenter: MedicalInfoBasePresenter?, attached: Boolean) {
        super.initPresenter(presenter, attached)
        // Starts the presenter on the stored profile state; the assertion throws if no state was
        // supplied through the arguments.
        presenter!!.loadSection(getEditProfileData()!!)
    }

    /**
     * The first argument, 47 here and 12 or 13 in the degree dialogs below, comes back as the id
     * in onSelection, so the presenter can tell which list a pick came from.
     */
    override fun showHighestEducationChoices(degrees: List<FieldValue>?, currentSelection: Int) {
        showSingleSelectDialog(47, getString(R.string.highest_education),
                currentSelection, degrees, true, this)
    }

    override fun setHighestEducation(degree: String?) {
        higestEducationLayout?.setValueText(degree)
    }

    override fun setAboutMyEducation(aboutMyEducation: String?, todo: Boolean) {
        aboutMyEducationLayout?.setValueText(aboutMyEducation)
        aboutMyEducationLayout?.setHintWithScreening(getString(R.string.education), todo)
    }

    override fun setPgDegree(degree: String?) {
        PGDegreeLayout?.setValueText(degree)
    }

    override fun setPgDegreeVisible(visibility: Boolean) {
        // GONE rather than INVISIBLE, so a hidden field also gives up its space in the form.
        PGDegreeLayout?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun showPgDegreeChoices(degrees: List<FieldValue>?, currentSelection: Int) {
        showSingleSelectDialog(12, getString(R.string.PG),
                currentSelection, degrees, true, this)
    }

    override fun setPgCollege(pgCollege: String?, todo: Boolean) {
        PGCollegeLayout?.setValueText(pgCollege)
        PGCollegeLayout?.setHintWithScreening(getString(R.string.PG_College), todo)
    }

    override fun setPgCollegeVisible(visibility: Boolean) {
        PGCollegeLayout?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun setOtherPgCollege(collegeString: String?) {
        otherPGEditText?.setText(collegeString)
    }

    override fun setUgDegree(degree: String?) {
        UGDegreeLayout?.setValueText(degree)
    }

    override fun showUgDegreeChoices(degrees: List<FieldValue>?, currentSelection: Int) {
        showSingleSelectDialog(13, getString(R.string.UG),
                currentSelection, degrees, true, this)
    }

    override fun setUgDegreeVisible(visibility: Boolean) {
        UGDegreeLayout?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun setUgCollege(ugCollege: String?, todo: Boolean) {
        UGCollegeLayout?.setValueText(ugCollege)
        UGCollegeLayout?.setHintWithScreening(getString(R.string.UG_College), todo)
    }

    override fun setUgCollegeVisible(visibility: Boolean) {
        UGCollegeLayout?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun setOtherUgCollege(collegeString: String?) {
        otherUGEditText?.setText(collegeString)
    }

    override fun setSchool(school: String?, todo: Boolean) {
        schoolLayout?.setValueText(school)
        schoolLayout?.setHintWithScreening(getString(R.string.school), todo)
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    override fun setEditProfileData(data: ProfileState?) {
        profileData = data
    }

    override fun getEditProfileData(): ProfileState? {
        return profileData
    }

    /**
     * Only when updated is the new map merged into the stored state and returned under the OK key;
     * either way the activity finishes, so a call with updated false closes the screen without
     * setting a result here.
     */
    override fun showEditValues(updated: Boolean, updatedValues: Map<String, EditListingItem>?) {
        if (updated) {
            val lastValues = getEditProfileData()
            lastValues?.setEntries(updatedValues)
            val intent = Intent()
            intent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileData() as Parcelable?)
            mActivity.setResult(Activity.RESULT_OK, intent)
        }
        mActivity.finish()
    }

    override fun setSaveEnabled(enabled: Boolean) {
        // The flag goes straight to showProgress with the app name as title and a fixed saving
        // message.
        showProgress(enabled, getString(R.string.app_name), "Saving..")
    }

    override fun setOtherPgDegreeVisible(visibility: Boolean) {
        otherPGDegreeLayout?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Results other than RESULT_OK are ignored. A missing intent or extra passes null to the
     * presenter, and the UG college result goes to setCollege rather than a UG-named setter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EDUCATION_REQUEST_CODE) {
                presenter?.setEducation(data
                        ?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
            } else if (requestCode == PG_COLLEG_REQUEST_CODE) {
                presenter?.setPgCollege(data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
            } else if (requestCode == UG_COLLEG_REQUEST_CODE) {
                presenter?.setCollege(data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
            } else if (requestCode == SCHOOL_REQUEST_CODE) {
                presenter?.setSchool(data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"))
            }
        }
    }

    override fun onHomePressed(): Boolean {
        // Home navigation is decided by the presenter's validate result; without a presenter it
        // defaults to true.
        return if (presenter != null) presenter!!.validate() else true
    }

    /**
     * This fragment is passed as the dialog listener, so the positive button saves through refresh
     * and the negative button finishes without saving.
     */
    override fun onEditComplete() {
        showSaveDiscardDialog(
                getString(R.string.warning), getString(R.string.do_you),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, false)
    }

    override fun setOtherUgDegreeVisible(visibility: Boolean) {
        otherUGDegree?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        mActivity = context as Activity
    }

    /**
     * Optional lets the click binding go ahead when an id, such as saveButton, has no view in the
     * inflated layout.
     */
    @Optional
    @OnClick(R.id.fll_higest_education, R.id.fll_about_my_education, R.id.fll_pg_degree, R.id.fll_pg_college, R.id.fll_ug_degree, R.id.fll_ug_college, R.id.fll_school, R.id.saveButton)
    override fun onClick(view: View) {
        // Declared once and assigned only in the branches that launch another activity.
        val intent: Intent
        when (view.id) {
            R.id.fll_higest_education -> presenter?.loadAllDegrees()
            R.id.fll_ug_degree -> presenter?.loadUgDegrees()
            R.id.fll_pg_degree -> presenter?.loadPgDegrees()
            R.id.fll_about_my_education -> {
                intent = Intent(getActivity(), CommonAboutMeActivity::class.java)
                // The safe-call chain ends in toString, so a missing layout or value sends the
                // literal text null to the editor.
                intent.putExtra("KEY_DATA_ABOUT_INFO", aboutMyEducationLayout?.valueText.toString())
                intent.putExtra("KEY_DATA_ABOUT_TITTLE", getString(R.string.education))
                startActivityForResult(intent, EDUCATION_REQUEST_CODE)
                // The keyboard is hidden after the launch, using the tapped layout as the
                // reference view.
                KeyboardHelper.getInstance()?.hideKeyboard(aboutMyEducationLayout)
            }
            R.id.fll_pg_college -> {
                // PG and UG college both search with the college type, while school below uses its
                // own type; each opens prefilled with the value the presenter currently holds.
                intent = Intent(getActivity(), AutoSuggestorActivity::class.java)
                intent.putExtra("KEY_AS_DATA_TEXT", presenter?.getPgCollege())
                intent.putExtra("KEY_AS_DATA_TITLE_TEXT", getString(R.string.PG_College))
                intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "collg")
                startActivityForResult(intent, PG_COLLEG_REQUEST_CODE)
            }
            R.id.fll_ug_college -> {
                intent = Intent(getActivity(), AutoSuggestorActivity::class.java)
                intent.putExtra("KEY_AS_DATA_TEXT", presenter?.getCollege())
                intent.putExtra("KEY_AS_DATA_TITLE_TEXT", getString(R.string.UG_College))
                intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "collg")
                startActivityForResult(intent, UG_COLLEG_REQUEST_CODE)
            }
            R.id.fll_school -> {
                intent = Intent(getActivity(), AutoSuggestorActivity::class.java)
                intent.putExtra("KEY_AS_DATA_TEXT", presenter?.getSchool())
                intent.putExtra("KEY_AS_DATA_TITLE_TEXT", getString(R.string.school))
                intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "school")
                startActivityForResult(intent, SCHOOL_REQUEST_CODE)
            }
            R.id.saveButton -> {
                // The expanded flag on the profile state picks which label is reported for the
                // save tap; the assertion throws if no state was set.
                if (getEditProfileData()!!.isExpanded)
                    notifySaveTapped(mActivity, "AR_LR_DPP_Save")
                else
                    notifySaveTapped(mActivity, "Edit Profile Education")
                // Saving goes through refresh, the same call made by the positive button of the
                // save-discard dialog.
                presenter?.refresh()
            }
        }
    }

    override fun onSelection(id: Int, view: View?, position: Int, value: FieldValue?, dialog: ListDialog?): Boolean {
        // A null presenter, or a null answer from it, counts as not handled.
        return presenter?.onItemSelected(id, position, value) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    override fun onSaveDiscardNegativeButtonClick() {
        // Discarding closes the activity without setting any result here.
        mActivity.finish()
    }

    override fun onSelection(id: Int, dialog: ListDialog?, values: Array<Int>?, value: List<FieldValue>?): Boolean {
        // Multi-select picks go to the presenter's onMultiSelection with the dialog id, the chosen
        // indexes and their values, and report false without a presenter.
        return presenter?.onMultiSelection(id, values, value) ?: false
    }

    companion object {
        /**
         * Stores the state under the key that onCreateView reads; a null state is stored as null,
         * which later makes initPresenter's assertion throw.
         */
        fun newInstance(data: ProfileState?): AboutMeEducationFragment {
            val fragment = AboutMeEducationFragment()
            val args = Bundle()
            args.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", data as Parcelable?)
            fragment.setArguments(args)
            return fragment
        }
    }
}
