/*
 * Hosts the screen for editing the education, occupation and income (two min/max spinners, Rs and
 * Dollar) parts of a ProfileState, acting as the view for a LookingForEducationPresenter.
 * newInstance places the ProfileState in the arguments, and onCreateView binds the views, reads
 * that state into profile, and attaches two suggestion child fragments that share one listener.
 * createPresenter builds an EducationIncomeEditPresenter, and initPresenter wires the spinner
 * listeners and then calls loadSection with the profile. The presenter pushes values back through
 * the setters, which echo the spinner labels to it. showEditValues ends the flow by returning the
 * updated ProfileState as the activity result and finishing the activity.
 */
package com.telmelia.android.edit.lookingfor.education

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionFragment
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionListener
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.ui.EditDppMinMaxSpinner
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.TitleSpinner

class LookingForEducationFragment : BaseEditFragment<LookingForEducationView, LookingForEducationPresenter>(), LookingForEducationView, View.OnClickListener {

    @JvmField
    @BindView(R.id.inf_dpp_highest_degree)
    var infHighestEducation: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_dpp_occupation)
    var infOccupation: InputFieldView? = null
    @JvmField
    @BindView(R.id.income_rs_min_max)
    var incomeRsMinMaxSpinner: EditDppMinMaxSpinner? = null
    @JvmField
    @BindView(R.id.income_dollar_min_max)
    var incomeDollarMinMaxSpinner: EditDppMinMaxSpinner? = null

    /**
     * Assigned in onAttach; createPresenter and finishActivity use it, so using it before attach
     * throws because it is lateinit.
     */
    lateinit var mActivity: Activity
    /**
     * Set from the arguments in onCreateView; showEditValues overwrites its entries and sends this
     * same object back in the result.
     */
    private var profile: ProfileState? = null

    /**
     * Set by findOrCreateSuggestion so that registerSuggestionListeners and addSuggestionValue can
     * reach the child fragments.
     */
    private var educationSuggestion: DppSuggestionFragment? = null
    private var incomeSuggestion: DppSuggestionFragment? = null

    /**
     * One listener serves both suggestion fragments; the type string picks the presenter call,
     * compared ignoring case, and any other type is dropped.
     */
    private val suggestionListener = object : DppSuggestionListener {

        override fun showMessage(message: String?) {
            showSnackbar(message)
        }

        override fun onSuggestionSelected(model: DppSuggestionModel?, type: String?) {
            when {
                "EDUCATION".equals(type, true) -> presenter?.onEducationSuggestionSelected(model)
                "INCOME".equals(type, true) -> presenter?.onIncomeSuggestionSelected(model)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not an Activity.
        this.mActivity = context as Activity
    }

    @OnClick(R.id.inf_dpp_highest_degree, R.id.inf_dpp_occupation)
    @Optional
    override fun onClick(v: View) {
        when (v.id) {
            R.id.saveButton -> {
                // The analytics name depends on whether the profile state is expanded; the !!
                // throws if no ProfileState was supplied.
                if (getEditProfileData()!!.isExpanded)
                    notifySaveTapped(mActivity, "AR_LR_DPP_Save")
                else
                    notifySaveTapped(mActivity, "Edit DPP Education")
                presenter?.refresh()
            }
            R.id.inf_dpp_highest_degree -> presenter?.onHighestDegreeClicked()
            R.id.inf_dpp_occupation -> presenter?.onOccupationClicked()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.edit_fragment_looking_for_education, null)
        ButterKnife.bind(this, rootView)
        setHasOptionsMenu(true)

        // Without arguments, profile stays null and the profileData!! in initPresenter will throw.
        if (arguments != null) {
            setEditProfileData(if (arguments != null) arguments!!.getParcelable<ProfileState>("KEY_DATA_EDIT_PROFILE_FRAGMENT") else null)
        }
        // Must precede registerSuggestionListeners, which uses the references captured while the
        // fragments are found or created.
        addSuggestionFragments()
        registerSuggestionListeners()
        return rootView
    }

    override fun setEditProfileData(data: ProfileState?) {
        this.profile = data
    }
    /**
     * Positive button of the save/discard dialog asks the presenter to refresh; the negative one
     * finishes without setting a result.
     */
    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    override fun onSaveDiscardNegativeButtonClick() {
        finishActivity()
    }

    private fun finishActivity() {
        mActivity.finish()
    }

    override fun onEditComplete() {
        // Passes this as the handler, so the buttons come back to the two methods above.
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, true)
    }

    override fun onHomePressed(): Boolean {
        // Falls back to true when no presenter exists.
        return presenter?.validate() ?: true
    }

    override fun setHighestEducation(value: String?) {
        infHighestEducation?.setText(value)
    }

    override fun setOccupation(value: String?) {
        infOccupation?.setText(value)
    }

    /**
     * Each income setter writes the value into the spinner and then reports the spinner's
     * resulting label to the presenter; if the spinner is unbound the presenter receives null.
     */
    override fun setIncomeDollarMin(value: String?) {
        incomeDollarMinMaxSpinner?.setMinSpinnerValue(value)
        presenter?.onIncomeDollarMinChanged(incomeDollarMinMaxSpinner?.getMinSpinnerLabel())
    }

    override fun setIncomeDollarMax(value: String?) {
        incomeDollarMinMaxSpinner?.setMaxSpinnerValue(value)
        presenter?.onIncomeDollarMaxChanged(incomeDollarMinMaxSpinner?.getMaxSpinnerLabel())
    }

    override fun setIncomeRsMin(value: String?) {
        incomeRsMinMaxSpinner?.setMinSpinnerValue(value)
        presenter?.onIncomeRsMinChanged(incomeRsMinMaxSpinner?.getMinSpinnerLabel())
    }

    override fun setIncomeRsMax(value: String?) {
        incomeRsMinMaxSpinner?.setMaxSpinnerValue(value)
        presenter?.onIncomeRsMaxChanged(incomeRsMinMaxSpinner?.getMaxSpinnerLabel())
    }

    override fun showEditValues(change: Boolean, activeFields: Map<String, EditListingItem>?) {
        // When change is false, the activity finishes without a result being set here.
        if (change) {
            val data = getEditProfileData()
            data?.entries = activeFields
            val resultIntent = Intent()
            // The ProfileState put in the extra is the same object whose entries were just
            // replaced with activeFields.
            resultIntent.putExtra("KEY_DATA_EDIT_PROFILE_LF_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, resultIntent)
        }
        finishActivity()
    }

    /**
     * Needs mActivity, so it must run after onAttach; the repository is built locally and every
     * other dependency comes from the JS factory.
     */
    override fun createPresenter(): LookingForEducationPresenter {
        val templateAcceptChecker = TemplateAcceptChecker(mActivity)
        val editProfileRepository = EditProfileRepository(templateAcceptChecker, "EDIT_API")
        val sharedPreferenceManager = JS.getInstance().factory.userSessionStore
        val stringResolver = JS.getInstance().factory.stringResolver
        val fieldValidator = JS.getInstance().factory.fieldValidator
        val singleSourceOfTruthProvider = JS.getInstance().factory.searchFilterRepository
        val lookupRepository = JS.getInstance().factory.lookupRepository
        return EducationIncomeEditPresenter(editProfileRepository, sharedPreferenceManager, stringResolver, fieldValidator, singleSourceOfTruthProvider, lookupRepository)
    }

    /**
     * setupMinMaxListeners uses !! on both spinners, so the view must already be bound; presenter
     * and profile must also be non-null or the !! throws.
     */
    override fun initPresenter(presenter: LookingForEducationPresenter?, attachedToScreen: Boolean) {
        super.initPresenter(presenter, attachedToScreen)
        setupMinMaxListeners()
        val profileData = getEditProfileData()
        presenter!!.loadSection(profileData!!)
    }

    private fun setupMinMaxListeners() {
        // Every range update from a spinner forwards both bounds to the matching presenter method.
        incomeRsMinMaxSpinner!!.setMinMaxUpdateListener(object : EditDppMinMaxSpinner.MinMaxUpdateListener {
            override fun onMinMaxUpdate(minValue: TitleSpinner.SpinnerFieldValue, maxValue: TitleSpinner.SpinnerFieldValue) {
                presenter?.onIncomeRsRangeChanged(minValue, maxValue)
            }
        })
        incomeDollarMinMaxSpinner!!.setMinMaxUpdateListener(object : EditDppMinMaxSpinner.MinMaxUpdateListener {
            override fun onMinMaxUpdate(minValue: TitleSpinner.SpinnerFieldValue, maxValue: TitleSpinner.SpinnerFieldValue) {
                presenter?.onIncomeDollarRangeChanged(minValue, maxValue)
            }
        })
    }

    override fun setIncomeDollarRanges(incomeMinList: List<SearchIncome>?, incomeMaxList: List<SearchIncome>?) {
        // The min and max lists are converted separately, so each spinner side gets its own
        // entries.
        incomeDollarMinMaxSpinner?.setSpinnerLists(SearchIncome.mapToSpinnerFieldValue(incomeMinList), SearchIncome.mapToSpinnerFieldValue(incomeMaxList))
    }

    override fun setIncomeRsRanges(incomeMinList: List<SearchIncome>?, incomeMaxList: List<SearchIncome>?) {
        incomeRsMinMaxSpinner?.setSpinnerLists(SearchIncome.mapToSpinnerFieldValue(incomeMinList), SearchIncome.mapToSpinnerFieldValue(incomeMaxList))
    }

    override fun setSaveEnabled(progress: Boolean) {
        // The flag goes straight to showProgress, with the app name as title and "Saving.." as
        // text.
        showProgress(progress, getString(R.string.app_name), "Saving..")
    }

    //region Dialog specific methods
    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    override fun showHighestDegreeDialog(items: List<FieldValue>?, selectedItems: Array<Int>?) {
        // 13 is the list id that returns through the multi-choice onSelection, letting the
        // presenter tell which dialog answered; the occupation dialog uses 14 in the same way.
        showMultiChoiceDialogWithCancel(13, getString(R.string.highest_degree), selectedItems, items, true, this, true, true)
    }

    override fun showOccupationDialog(items: List<FieldValue>?, intentionEnums: Array<String>?, currentSelection: Int) {
        showStringChoiceDialog(14, getString(R.string.occupation), intentionEnums, items, true, this, true, currentSelection, true)
    }

    override fun onSelection(listId: Int, openedDialog: ListDialog?, currentSelections: Array<Int>?, selectedItems: List<FieldValue>?): Boolean {
        // Returns false when no presenter is attached.
        return presenter?.onMultiSelection(listId, currentSelections, selectedItems) ?: false
    }

    override fun onSelection(listId: Int, v: View?, pos: Int, item: FieldValue?, openDialog: ListDialog?): Boolean {
        // Single-choice counterpart, forwarding the position and item under the same list id
        // scheme.
        return presenter?.onItemSelected(listId, pos, item) ?: false
    }
//endregion

    private fun addSuggestionFragments() {
        // Uses the child fragment manager, so the suggestion fragments are nested in this
        // fragment, and reuses any fragment already in a container instead of adding a second one.
        val fragmentManager = childFragmentManager
        replaceChildFragment(R.id.education_suggestion, findOrCreateSuggestion(R.id.education_suggestion, fragmentManager))
        replaceChildFragment(R.id.income_suggestion, findOrCreateSuggestion(R.id.income_suggestion, fragmentManager))
    }

    // Reuses the suggestion fragment already in the container or creates one, and keeps a reference to it
    private fun findOrCreateSuggestion(resId: Int, fragmentManager: FragmentManager): Fragment? {
        // The cast throws if a container holds a different fragment type; an unknown id yields
        // null and stores nothing. The "EDUCATION" and "INCOME" type strings must match the ones
        // checked in suggestionListener and addSuggestionValue.
        return ((fragmentManager.findFragmentById(resId) as DppSuggestionFragment?)
                ?: when (resId) {
                    R.id.education_suggestion -> DppSuggestionFragment.newInstance("EDUCATION", "Suggested Education(s) to add:")
                    R.id.income_suggestion -> DppSuggestionFragment.newInstance("INCOME", "Suggested Income(s) to add:")
                    else -> null
                }).also {
                    when (resId) {
                        R.id.education_suggestion -> educationSuggestion = it
                        R.id.income_suggestion -> incomeSuggestion = it
                    }
                }
    }

    private fun registerSuggestionListeners() {
        // A null reference means no listener is registered for that container.
        educationSuggestion?.setListener(suggestionListener)
        incomeSuggestion?.setListener(suggestionListener)
    }

    override fun addSuggestionValue(type: String?, value: String?) {
        // Matching ignores case, and other types are ignored; for a matching type a null value
        // throws on the !!.
        when {
            "EDUCATION".equals(type, true) ->
                educationSuggestion?.requestSuggestions(value!!)
            "INCOME".equals(type, true) ->
                incomeSuggestion?.requestSuggestions(value!!)
        }
    }

    override fun getEditProfileData(): ProfileState? {
        return profile
    }

    companion object {
        fun newInstance(data: ProfileState?): LookingForEducationFragment{
            return LookingForEducationFragment().apply {
                // A bundle is always created, so a null ProfileState still reaches onCreateView
                // and leaves profile null.
                arguments = Bundle().apply {
                    putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", data)
                }
            }
        }
    }

}
