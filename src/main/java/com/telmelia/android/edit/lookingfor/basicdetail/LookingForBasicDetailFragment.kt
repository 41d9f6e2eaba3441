/*
 * Lets the user edit the "looking for" basic preferences of a ProfileState: age and height ranges,
 * marital status, children, country and city. The state travels in the fragment arguments and is
 * read back in onCreateView, which also binds the views and mounts three child suggestion
 * fragments. initPresenter hands that state to the presenter and wires the two range spinners.
 * Clicks, spinner changes, suggestion picks and dialog selections all go to the presenter, which
 * drives the screen back through the LookingForBasicDetailView methods. On a successful save the
 * edited entries are written into the same ProfileState, which is returned as the activity result.
 */
package com.telmelia.android.edit.lookingfor.basicdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionFragment
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionListener
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.MinMaxSpinner
import com.telmelia.android.ui.TitleSpinner

class LookingForBasicDetailFragment : BaseEditFragment<LookingForBasicDetailView, LookingForBasicDetailPresenter>(),
    LookingForBasicDetailView,
    View.OnClickListener {

    companion object {
        /**
         * The state is stored under the key that onCreateView reads. A null mData is accepted
         * here, but initPresenter dereferences the state with !!, so the screen needs a non-null
         * value.
         */
        fun newInstance(mData: ProfileState?): LookingForBasicDetailFragment {
            val fragment = LookingForBasicDetailFragment()
            val data = Bundle().apply {
                putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", mData)
            }
            fragment.arguments = data
            return fragment
        }
    }

    /* Looking For basic details fields */
    @BindView(R.id.saveButton)
    @JvmField
    var saveButton: Button? = null

    @BindView(R.id.inf_city_state)
    @JvmField
    var infCity: InputFieldView? = null
    @BindView(R.id.inf_country)
    @JvmField
    var infCountry: InputFieldView? = null
    @BindView(R.id.inf_have_children)
    @JvmField
    var infHaveChildren: InputFieldView? = null
    @BindView(R.id.inf_maritial_status)
    @JvmField
    var infMaritialStatus: InputFieldView? = null

    @BindView(R.id.age_spinner)
    @JvmField
    var ageMinMaxSpinner: MinMaxSpinner? = null
    @BindView(R.id.height_spinner)
    @JvmField
    var heighMinMaxSpinner: MinMaxSpinner? = null

    /**
     * Assigned in onAttach. createPresenter, closeActivity, the save tracking and showEditValues
     * read it, so they only work once the fragment is attached.
     */
    lateinit var mActivity: Activity

    /**
     * The profile being edited. showEditValues overwrites its entries and sends this same object
     * back to the caller.
     */
    private var profileData: ProfileState? = null

    /**
     * Filled in by findOrCreateSuggestion and null until setupSuggestions runs, which is why every
     * use is a safe call.
     */
    private var ageSuggestion: DppSuggestionFragment? = null
    private var heightSuggestion: DppSuggestionFragment? = null
    private var citySuggestion: DppSuggestionFragment? = null

    override fun getEditProfileData(): ProfileState? {
        return profileData
    }

    override fun setEditProfileData(data: ProfileState?) {
        this.profileData = data
    }

    /**
     * Routes a picked suggestion by the type tag given to each child in findOrCreateSuggestion
     * ("AGE", "HEIGHT", "CITY"), compared case-insensitively. Any other type is ignored.
     */
    private val suggestionListener: DppSuggestionListener = object : DppSuggestionListener {
        override fun onSuggestionSelected(item: DppSuggestionModel?, type: String?) {
            if ("AGE".equals(type, ignoreCase = true)) {
                presenter?.saveAgeSuggestion(item)
            } else if ("HEIGHT".equals(type, ignoreCase = true)) {
                presenter?.saveHeightSuggestion(item)
            } else if ("CITY".equals(type, ignoreCase = true)) {
                presenter?.saveCitySuggestion(item)
            }
        }

        override fun showMessage(message: String?) {
            showSnackbar(message)
        }
    }

    /**
     * Each update sends both bounds. For example, moving only the age minimum still passes the
     * current maximum to saveAgeRange.
     */
    private fun setupMinMaxListeners() {
        ageMinMaxSpinner?.setMinMaxUpdateListener(object : MinMaxSpinner.MinMaxUpdateListener {
            override fun onMinMaxUpdate(minValue: TitleSpinner.SpinnerFieldValue, maxValue: TitleSpinner.SpinnerFieldValue) {
                presenter?.saveAgeRange(minValue, maxValue)
            }
        })

        heighMinMaxSpinner?.setMinMaxUpdateListener(object : MinMaxSpinner.MinMaxUpdateListener {
            override fun onMinMaxUpdate(minValue: TitleSpinner.SpinnerFieldValue, maxValue: TitleSpinner.SpinnerFieldValue) {
                presenter?.saveHeightRange(minValue, maxValue)
            }
        })
    }

    private fun closeActivity() {
        mActivity.finish()
    }

    // Reuses the suggestion fragment already attached to the container, or creates a new one for it
    private fun findOrCreateSuggestion(id: Int, manager: FragmentManager): Fragment? {
        var fragment = manager.findFragmentById(id) as DppSuggestionFragment?

        if (fragment == null) {
            if (id === R.id.age_suggestion) {
                fragment = DppSuggestionFragment.newInstance("AGE", "Suggested Age(s) to add:")
                ageSuggestion = fragment
            } else if (id === R.id.height_suggestion) {
                fragment = DppSuggestionFragment.newInstance("HEIGHT", "Suggested Height(s) to add:")
                heightSuggestion = fragment
            } else if (id === R.id.city_suggestion) {
                fragment = DppSuggestionFragment.newInstance("CITY", "Suggested City/State(s) to add:")
                citySuggestion = fragment
            }
        } else {
            // A fragment already attached to the container, such as one the child manager restored
            // after recreation, is reused, so the field points at the live instance.
            if (R.id.age_suggestion == id) {
                ageSuggestion = fragment
            } else if (R.id.height_suggestion == id) {
                heightSuggestion = fragment
            } else if (R.id.city_suggestion == id) {
                citySuggestion = fragment
            }
        }

        return fragment
    }

    /**
     * Fills the three suggestion fields. It has to run before attachSuggestionListeners, or those
     * calls would find null fields and attach nothing.
     */
    private fun setupSuggestions() {
        val manager = childFragmentManager
        val ageFragment = findOrCreateSuggestion(R.id.age_suggestion, manager)
        replaceChildFragment(R.id.age_suggestion, ageFragment)
        val heightFragment = findOrCreateSuggestion(R.id.height_suggestion, manager)
        replaceChildFragment(R.id.height_suggestion, heightFragment)
        val cityFragment = findOrCreateSuggestion(R.id.city_suggestion, manager)
        replaceChildFragment(R.id.city_suggestion, cityFragment)
    }

    private fun attachSuggestionListeners() {
        ageSuggestion?.setListener(suggestionListener)
        heightSuggestion?.setListener(suggestionListener)
        citySuggestion?.setListener(suggestionListener)
    }

    /**
     * Throws if either the presenter or the profile state is null. Spinner listeners are attached
     * only after the section is loaded.
     */
    override fun initPresenter(presenter: LookingForBasicDetailPresenter?, restoreAction: Boolean) {
        super.initPresenter(presenter, restoreAction)
        presenter!!.loadSection(getEditProfileData()!!)
        setupMinMaxListeners()
    }

    /**
     * Needs mActivity for the TemplateAcceptChecker, so it can only run after onAttach. The
     * repository is built with "EDIT_API", and the other collaborators come from the shared
     * factory.
     */
    override fun createPresenter(): LookingForBasicDetailPresenter {

        val factory: AppComponent = JS.getInstance().factory

        val acceptChecker = TemplateAcceptChecker(mActivity)

        val repo = EditProfileRepository(acceptChecker, "EDIT_API")

        val filterRepository = factory.searchFilterRepository
        val tracker = factory.eventTracker
        val userSessionStore = factory.userSessionStore
        val uiStringRepository = factory.stringResolver

        val presenter = BasicDetailPresenter(
            repo,
            userSessionStore,
            uiStringRepository,
            factory.fieldValidator,
            factory.staticDataRepository,
            filterRepository,
            factory.lookupRepository,
            tracker)

        return presenter
    }

    @OnClick
    @Optional
    override fun onClick(view: View) {
        val presenter = presenter
        when (view.id) {
            R.id.saveButton -> {
                // The tracked event name depends on whether the profile state is expanded. In both
                // cases the same presenter refresh runs afterwards.
                if (getEditProfileData()!!.isExpanded) {
                    notifySaveTapped(mActivity, "AR_LR_DPP_Save")
                } else {
                    notifySaveTapped(mActivity, "Edit DPP Basic Details")
                }
                presenter?.refresh()
            }

            R.id.inf_maritial_status -> presenter?.selectMaritalStatus()

            R.id.inf_have_children -> presenter?.selectHaveChildren()

            R.id.inf_city_state -> presenter?.selectCity()

            // The country picker always starts at index 0.
            R.id.inf_country -> presenter?.selectCountry(0)
            else -> {
            }
        }
    }

    /**
     * Request codes 8, 10, 11 and 12 tell the fields apart when the dialog reports back.
     * onSelection passes the code unchanged to the presenter.
     */
    override fun showCountryOptions(values: List<FieldValue>?, selectedIndex: Array<Int>?) {
        showMultiChoiceDialog(8, getString(R.string.country),
            selectedIndex, values, true, this, true, true)
    }

    override fun showCityOptions(values: List<FieldValue>?, selectedIndex: Array<Int>?) {
        showMultiChoiceDialog(10, getString(R.string.city_state),
            selectedIndex, values, true, this, true, true)
    }

    override fun showCity() {
        infCity?.visibility = View.VISIBLE
    }

    override fun hideCity() {
        infCity?.visibility = View.GONE
    }

    /**
     * The flag goes straight to showProgress with a "Saving.." message.
     */
    override fun setSaveEnabled(state: Boolean) {
        showProgress(state, getString(R.string.app_name), "Saving..")
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    override fun setMaritalStatusText(status: String?) {
        infMaritialStatus?.setText(status)
    }

    override fun showMaritalStatusOptions(values: List<FieldValue>?, selectedIndex: Array<Int>?) {
        showMultiChoiceDialog(11, getString(R.string.marital_status),
            selectedIndex, values, true, this, true, true)
    }

    override fun setAgeMinValue(value: String?) {
        ageMinMaxSpinner?.setMinSpinnerValue(value)
    }

    override fun setAgeMaxValue(value: String?) {
        ageMinMaxSpinner?.setMaxSpinnerValue(value)
    }

    override fun setAgeOptions(ageList: List<SearchAge>?) {
        ageMinMaxSpinner?.setAdapterData(SearchAge.mapToSpinnerFieldValue(ageList))
    }

    override fun setHeightOptions(heightList: List<SearchHeight>?) {
        heighMinMaxSpinner?.setAdapterData(SearchHeight.mapToSpinnerFieldValue(heightList))
    }

    override fun setHeightMinValue(value: String?) {
        heighMinMaxSpinner?.setMinSpinnerValue(value)
    }

    override fun setHeightMaxValue(value: String?) {
        heighMinMaxSpinner?.setMaxSpinnerValue(value)
    }

    override fun setHaveChildrenText(value: String?) {
        infHaveChildren?.setText(value)
    }

    override fun setCountryText(country: String?) {
        infCountry?.setText(country)
    }

    override fun setCityText(city: String?) {
        infCity?.setText(city)
    }

    override fun showHaveChildrenOptions(values: List<FieldValue>?, selectedIndex: Array<Int>?) {
        showMultiChoiceDialog(12, getString(R.string.have_children),
            selectedIndex, values, true, this, true, true)
    }

    override fun showHaveChildren() {
        infHaveChildren?.visibility = View.VISIBLE
    }

    override fun hideHaveChildren() {
        infHaveChildren?.visibility = View.GONE
    }

    /**
     * Uses the same section keys as the suggestion listener. An unknown section changes nothing.
     */
    override fun hideSuggestion(section: String?) {
        if ("AGE".equals(section, ignoreCase = true)) {
            ageSuggestion?.setSuggestionVisibility(View.GONE)
        } else if ("HEIGHT".equals(section, ignoreCase = true)) {
            heightSuggestion?.setSuggestionVisibility(View.GONE)
        } else if ("CITY".equals(section, ignoreCase = true)) {
            citySuggestion?.setSuggestionVisibility(View.GONE)
        }
    }

    /**
     * For a matched section status must be non-null, or the !! throws. Only the city suggestion
     * receives the extra mapped parameters.
     */
    override fun updateSuggestion(section: String?, status: String?, mappedData: Map<String, String>?) {
        if ("AGE".equals(section, ignoreCase = true)) {
            ageSuggestion?.requestSuggestions(status!!)
        } else if ("HEIGHT".equals(section, ignoreCase = true)) {
            heightSuggestion?.requestSuggestions(status!!)
        } else if ("CITY".equals(section, ignoreCase = true)) {
            citySuggestion?.requestSuggestionsWithParams(status!!, mappedData)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Accepting the save/discard dialog runs the same refresh as the save button. Declining closes
     * the activity without setting a result.
     */
    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    override fun onSaveDiscardNegativeButtonClick() {
        closeActivity()
    }

    /**
     * Only a saved edit replaces the entries and returns the whole ProfileState with RESULT_OK.
     * The activity is finished either way.
     */
    override fun showEditValues(isSaved: Boolean, editedValues: Map<String, EditListingItem>?) {
        if (isSaved) {
            getEditProfileData()?.entries = editedValues

            val returnIntent = Intent()
            returnIntent.putExtra("KEY_DATA_EDIT_PROFILE_LF_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, returnIntent)
        }
        closeActivity()
    }

    override fun onEditComplete() {
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you),
            getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
            getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, true)
    }

    /**
     * Returns true when there is no presenter; otherwise the presenter's validation decides.
     */
    override fun onHomePressed(): Boolean {
        return presenter?.validate() ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binding must happen before the suggestions are set up. The arguments are read here so
        // that getEditProfileData has a value for initPresenter and the save handling.
        val view = inflater.inflate(R.layout.edit_fragment_dpp_basic_detail, null)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        if (arguments != null) {
            setEditProfileData(arguments?.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }
        setupSuggestions()
        attachSuggestionListeners()
        return view
    }

    override fun onSelection(requestCode: Int, dialog: ListDialog?, selectedValues: Array<Int>?, ageList: List<FieldValue>?): Boolean {

        // Forwards the dialog's request code along with the selected indexes. Returns false when
        // there is no presenter.
        return presenter?.onMultiSelection(requestCode, selectedValues, ageList) ?: false
    }

    override fun onSelection(requestCode: Int, adapter: View?, selectedPosition: Int, value: FieldValue?, dialog: ListDialog?): Boolean {
        return presenter?.onItemSelected(requestCode, selectedPosition, value) ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is cast to Activity, so the fragment must be attached to an Activity.
        mActivity = context as Activity
    }
}
