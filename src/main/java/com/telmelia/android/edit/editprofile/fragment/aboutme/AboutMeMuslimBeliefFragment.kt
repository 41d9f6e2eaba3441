/*
 * Hosts a profile-editing screen for religious-practice answers and passes every user action to a
 * MuslimBeliefPresenter, while implementing CareerDetailView so the presenter can push values back
 * into the matching field rows. Taps on field rows ask the presenter to load options, and the
 * presenter answers through show…Options callbacks that open single-select dialogs, whose picks
 * return through onSelection. The two yes/no radio groups report through checkedListener instead.
 * Profile data arrives as a fragment argument in onCreateView; mActivity is set in onAttach and
 * must exist before createPresenter builds the repository. initPresenter needs both the argument
 * and the bound views to be present.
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
import android.widget.LinearLayout
import android.widget.RadioGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.CareerDetailView
import com.telmelia.android.edit.editprofile.mvp.presenter.MuslimBeliefPresenter
import com.telmelia.android.edit.editprofile.presenter2.ReligionEditPresenter
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment

class AboutMeMuslimBeliefFragment : BaseEditFragment<CareerDetailView, MuslimBeliefPresenter>(), CareerDetailView, TextWatcher, View.OnClickListener {
    /**
     * Each binding is null until ButterKnife.bind runs in onCreateView, so every use goes through
     * a safe call or setViewVisibility.
     */
    @BindView(R.id.fll_fasting)
    @JvmField
    var fastingLayout: FieldLabelLayout? = null

    @BindView(R.id.fll_hijab)
    @JvmField
    var hijabLayout: FieldLabelLayout? = null

    @BindView(R.id.fll_jamat)
    @JvmField
    var jamatLayout: FieldLabelLayout? = null

    @BindView(R.id.fll_namaz)
    @JvmField
    var namazLayout: FieldLabelLayout? = null

    @BindView(R.id.fll_read_quran)
    @JvmField
    var readQuranLayout: FieldLabelLayout? = null

    @BindView(R.id.fll_sunnah_bread)
    @JvmField
    var sunnaBreadLayout: FieldLabelLayout? = null

    @BindView(R.id.fll_sunna_cap)
    @JvmField
    var sunnaCapLayout: FieldLabelLayout? = null

    @BindView(R.id.fll_umrah)
    @JvmField
    var umrahLayout: FieldLabelLayout? = null

    /**
     * This row and zakatLayout hold no value text; their radio groups are looked up inside them by
     * id wherever they are used.
     */
    @BindView(R.id.ll_work_after_marriage)
    @JvmField
    var workAfterMarriageLayout: LinearLayout? = null

    @BindView(R.id.ll_zakat)
    @JvmField
    var zakatLayout: LinearLayout? = null
    /**
     * Holds the profile passed in the fragment arguments; the save result in showEditValues writes
     * new entries into this same object and returns it.
     */
    private var editProfile: ProfileState? = null
    /**
     * lateinit, so reading it before onAttach (for example in createPresenter) throws.
     */
    lateinit var mActivity: Activity
    /**
     * Shared by both radio groups; the group id picks the presenter setter, and i is the id of the
     * newly checked button, handed to toYesNo unchanged.
     */
    private val checkedListener = RadioGroup.OnCheckedChangeListener { group, i ->
        if (group.id == R.id.rg_work_after_marriage) {
            presenter?.setWorkingMarriage(toYesNo(i))
        } else if (group.id == R.id.rg_zatak) {
            presenter?.setZakat(toYesNo(i))
        }
    }

    override fun initPresenter(careerDetailPresenter: MuslimBeliefPresenter?, isReused: Boolean) {
        super.initPresenter(careerDetailPresenter, isReused)
        if (null != careerDetailPresenter) {
            // The !! throws if no profile was supplied as an argument.
            careerDetailPresenter.loadSection(getEditProfileData()!!)
        }
        (zakatLayout?.findViewById<View>(R.id.rg_zatak) as RadioGroup).setOnCheckedChangeListener(checkedListener)
        (workAfterMarriageLayout?.findViewById<View>(R.id.rg_work_after_marriage) as RadioGroup).setOnCheckedChangeListener(checkedListener)
    }

    override fun showCareerDesignationOptions(fieldValues: List<FieldValue>?, selected: Int) {
        // Each dialog gets its own response id (47 to 55 here); that id comes back as responseId
        // in onSelection and is forwarded to the presenter to identify the field.
        showSingleSelectDialog(47, getString(R.string.jamaat), selected, fieldValues, false, this)
    }

    override fun showCareerStateOptions(fieldValues: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(48, getString(R.string.ppah_namaz), selected, fieldValues, false, this)
    }

    override fun showCareerValue(value: String?) {
        // The row is made visible before filling it; the namaz, umrah and Quran rows below are
        // only filled, keeping whatever visibility they already have.
        setViewVisibility(sunnaCapLayout, View.VISIBLE)
        sunnaCapLayout?.setValueText(value)
    }

    override fun showCareerMessage(value: String?) {
        namazLayout?.setValueText(value)
    }

    override fun showCareerHint(value: String?) {
        umrahLayout?.setValueText(value)
    }

    override fun showCareerNotice(value: String?) {
        readQuranLayout?.setValueText(value)
    }

    override fun setCareerEnabled(enabled: Boolean) {
        (zakatLayout?.findViewById<View>(R.id.rg_zatak) as RadioGroup).check(if (enabled) R.id.rb_yes else R.id.rb_no)
    }

    override fun setWorkAfterMarriageChecked(checked: Boolean) {
        setViewVisibility(workAfterMarriageLayout, View.VISIBLE)
        (workAfterMarriageLayout?.findViewById<View>(R.id.rg_work_after_marriage) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    override fun showCareerError(errorMessage: String?) {
        fastingLayout?.setValueText(errorMessage)
    }

    override fun setSaveEnabled(visible: Boolean) {
        // The flag shows or hides a progress indicator with fixed title and text rather than
        // enabling any button.
        showProgress(visible, getString(R.string.app_name), "Saving..")
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    override fun onEditComplete() {
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, false)
    }

    override fun hideCareerProgress() {
        // Reverses showCareerEmpty, which hides the jamaat row.
        jamatLayout?.visibility = View.VISIBLE
    }

    override fun showCareerChoices(fieldValues: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(50, getString(R.string.ppah_fasting), selected, fieldValues, false, this)
    }

    override fun showCareerGroups(fieldValues: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(51, getString(R.string.ppah_umrah_hajj), selected, fieldValues, false, this)
    }

    override fun showCareerSubOptions(fieldValues: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(52, getString(R.string.how_often_you_read_quran), selected, fieldValues, false, this)
    }

    override fun showCareerSectorOptions(fieldValues: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(53, getString(R.string.ppah_hijab), selected, fieldValues, false, this)
    }

    override fun showCareerRange(fieldValues: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(54, getString(R.string.ppah_sunnah_beard), selected, fieldValues, false, this)
    }

    override fun showCareerIndustryOptions(fieldValues: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(55, getString(R.string.ppah_sunnah_cap), selected, fieldValues, false, this)
    }

    override fun showEditValues(success: Boolean, editValues: Map<String, EditListingItem>?) {
        if (success) {
            // On success the edited entries replace the profile's entries, and the whole profile
            // is returned to the calling activity under the OK key.
            getEditProfileData()?.entries = editValues
            val intent = Intent()
            intent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, intent)
        }
        // The activity finishes on success or failure; only success sets an explicit result.
        mActivity.finish()
    }

    override fun showCareerTitle(value: String?) {
        setViewVisibility(sunnaBreadLayout, View.VISIBLE)
        sunnaBreadLayout?.setValueText(value)
    }

    override fun showCareerWarning(value: String?) {
        hijabLayout?.setValueText(value)
        setViewVisibility(hijabLayout, View.VISIBLE)
    }

    override fun showCareerEmpty() {
        jamatLayout?.visibility = View.GONE
    }

    override fun showCareerLabel(value: String?) {
        jamatLayout?.setValueText(value)
    }

    override fun onHomePressed(): Boolean {
        // Without a presenter, home navigation is allowed by returning true.
        return presenter?.validate() ?: true
    }

    override fun onSelection(responseId: Int, dialog: ListDialog?, selections: Array<Int>?, fieldValues: List<FieldValue>?): Boolean {
        // Multi-select results are forwarded too, though this screen opens only single-select
        // dialogs; without a presenter the selection is reported unhandled.
        return presenter?.onMultiSelection(responseId, selections, fieldValues) ?: false
    }

    override fun onSelection(responseId: Int, view: View?, position: Int, fieldValue: FieldValue?, dialog: ListDialog?): Boolean {
        return presenter?.onItemSelected(responseId, position, fieldValue) ?: false
    }

    override fun onSaveDiscardPositiveButtonClick() {
        // Confirming the save-or-discard prompt takes the same refresh path as the save button.
        presenter?.refresh()
    }

    override fun onSaveDiscardNegativeButtonClick() {
        // Discarding finishes without setting a result.
        mActivity.finish()
    }

    /**
     * TextWatcher is implemented with empty bodies, so text changes have no effect here.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
    override fun getEditProfileData(): ProfileState? {
        return editProfile
    }

    override fun setEditProfileData(editProfile: ProfileState?) {
        this.editProfile = editProfile
    }

    private fun setViewVisibility(v: View?, visible: Int) {
        if (v != null) {
            v.visibility = visible
        }
    }

    override fun clearCareer() {
        // Only restores the work-after-marriage row's visibility; no values are cleared in the
        // view.
        setViewVisibility(workAfterMarriageLayout, View.VISIBLE)
    }

    override fun createPresenter(): MuslimBeliefPresenter {
        // Built from the factory singleton's shared stores plus a new repository tied to the host
        // activity.
        return ReligionEditPresenter(
                EditProfileRepository(TemplateAcceptChecker(mActivity), "EDIT_API"),
                JS.getInstance().getFactory().userSessionStore,
                JS.getInstance().getFactory().stringResolver,
                JS.getInstance().getFactory().fieldValidator, JS.getInstance().getFactory().lookupRepository,
                JS.getInstance().getFactory().staticDataRepository)
    }

    @OnClick(R.id.fll_namaz, R.id.fll_hijab, R.id.fll_jamat, R.id.fll_fasting, R.id.fll_sunnah_bread, R.id.fll_sunna_cap, R.id.fll_umrah, R.id.fll_read_quran)
    @Optional
    override fun onClick(view: View) {
        // Each field row maps to one presenter loader, which later calls back into one of the
        // show…Options methods above to open the dialog.
        when (view.id) {
            R.id.fll_fasting -> presenter?.loadFastingOptions()
            R.id.fll_namaz -> presenter?.loadNamazOptions()
            R.id.fll_hijab -> presenter?.loadHijabOptions()
            R.id.fll_jamat -> presenter?.loadJamaatOptions()
            R.id.fll_sunnah_bread -> presenter?.loadSunnahBeardOptions()
            R.id.fll_sunna_cap -> presenter?.loadSunnahCapOptions()
            R.id.fll_umrah -> presenter?.loadUmrahHajjOptions()
            R.id.fll_read_quran -> presenter?.loadQuranOptions()
            // The save branch records a tap under a screen name before asking the presenter to
            // refresh.
            R.id.saveButton -> {
                var screenName = "Edit Profile Belief"
                // Expanded profiles report "AR_LR_DPP_Save", others "Edit Profile Belief"; the !!
                // throws if no profile data is set.
                if (getEditProfileData()!!.isExpanded) {
                    screenName = "AR_LR_DPP_Save"
                }
                notifySaveTapped(mActivity, screenName)
                presenter?.refresh()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        val rootView: View = inflater.inflate(R.layout.edit_fragment_muslim_belief, null)
        ButterKnife.bind(this, rootView)
        setHasOptionsMenu(true)
        if (arguments != null) {
            // Reads the key written by newInstance; a missing key leaves the profile null.
            setEditProfileData(arguments?.getParcelable<ProfileState>("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to a context that is not an Activity.
        mActivity = context as Activity
    }

    companion object {
        /**
         * The profile is stored under the argument key read back in onCreateView; a null profile
         * is accepted here but makes initPresenter's !! throw later.
         */
        fun newInstance(profileState: ProfileState?): AboutMeMuslimBeliefFragment {
            val frag = AboutMeMuslimBeliefFragment()
            val b = Bundle()
            b.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profileState)
            frag.arguments = b
            return frag
        }
    }
}
