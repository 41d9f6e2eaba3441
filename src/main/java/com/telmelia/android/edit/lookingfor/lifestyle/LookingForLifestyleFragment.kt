/*
 * Edits a set of lifestyle fields for a profile. Five FieldLabelLayout rows (diet, drinking,
 * smoking, challenged, challenged nature) each ask the presenter to open a multi-choice dialog,
 * and the presenter writes the chosen summary text back through the setter methods. Two child
 * DppSuggestionFragments, tagged SMOKE and DRINK, show suggested values: their selections go to
 * the presenter, and the presenter sends them new values through addSuggestionValue. The
 * ProfileState comes in through the arguments, is kept in profileData and is passed to the
 * presenter in initPresenter. Saving runs presenter.refresh, and showEditValues ends the flow by
 * returning the updated state to the calling activity and finishing it.
 */
package com.telmelia.android.edit.lookingfor.lifestyle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.annotation.IdRes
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
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment

class LookingForLifestyleFragment : BaseEditFragment<LookingForLifestyleView, LookingForLifestylePresenter>(), LookingForLifestyleView, View.OnClickListener {

    @JvmField @BindView(R.id.fll_looking_for_diet_habit) var dietHabitLayout: FieldLabelLayout? = null
    @JvmField @BindView(R.id.fll_looking_for_drinking_habit) var drinkingHabitLayout: FieldLabelLayout? = null
    @JvmField @BindView(R.id.fll_looking_for_smoking_habit) var smokingHabitLayout: FieldLabelLayout? = null
    @JvmField @BindView(R.id.fll_looking_for_challenged) var challengedLayout: FieldLabelLayout? = null
    @JvmField @BindView(R.id.fll_looking_for_challenged_nature) var challengedNatureLayout: FieldLabelLayout? = null
    @JvmField @BindView(R.id.scrollView) var scrollView: ScrollView? = null


    /**
     * Set by findOrCreateSuggestion, not by the fragment manager, so these stay null until
     * setupSuggestions has run.
     */
    private var smokeSuggestion: DppSuggestionFragment? = null
    private var drinkSuggestion: DppSuggestionFragment? = null

    /**
     * One listener is shared by both suggestion fragments, and the tag decides whether a selection
     * goes to the smoke or the drink handler on the presenter.
     */
    private val dppSuggestionListener = object : DppSuggestionListener {
        override fun showMessage(msg: String?) {
            showSnackbar(msg);
        }

        override fun onSuggestionSelected(model: DppSuggestionModel?, tag: String?) {

            // Tags are compared case-insensitively against the "SMOKE" and "DRINK" tags given to
            // newInstance. Any other tag is ignored.
            if ("SMOKE".equals(tag, true))
                presenter?.onSmokeSuggestionSelected(model)
            else if ("DRINK".equals(tag, true))
                presenter?.onDrinkSuggestionSelected(model)
        }
    }

    /**
     * Assigned in onAttach, so createPresenter, finishActivity and the save paths must not run
     * before the fragment is attached.
     */
    lateinit var mActivity: Activity
    private var profileData: ProfileState? = null

    private fun finishActivity() {
        mActivity.finish()
    }

    /**
     * Finds or creates the smoke and drink suggestion fragments and places each one in its
     * container; it must run before registerSuggestionListeners, because that reads the fields
     * filled here.
     */
    private fun setupSuggestions() {
        val smoke = findOrCreateSuggestion(R.id.smoke_suggestion, childFragmentManager)
        replaceChildFragment(R.id.smoke_suggestion, smoke)
        val drink = findOrCreateSuggestion(R.id.drink_suggestion, childFragmentManager)
        replaceChildFragment(R.id.drink_suggestion, drink)
    }

    private fun registerSuggestionListeners() {
        smokeSuggestion?.setListener(dppSuggestionListener)
        drinkSuggestion?.setListener(dppSuggestionListener)
    }

    /**
     * Reuses a fragment already held in the container (for example one restored by the fragment
     * manager), or else builds a new one with the matching tag and title. The matching field is
     * assigned in both branches. The method returns null when nothing is found and the id is
     * neither container.
     */
    private fun findOrCreateSuggestion(@IdRes id: Int, fragmentManager: FragmentManager): DppSuggestionFragment? {
        var suggestion: DppSuggestionFragment? = fragmentManager.findFragmentById(id) as DppSuggestionFragment?
        if (suggestion == null) {
            when (id) {
                R.id.smoke_suggestion -> {
                    suggestion = DppSuggestionFragment.newInstance("SMOKE", "Suggested Smoke(s) to add:")
                    smokeSuggestion = suggestion
                }
                R.id.drink_suggestion -> {
                    suggestion = DppSuggestionFragment.newInstance("DRINK", "Suggested Drink(s) to add:")
                    drinkSuggestion = suggestion
                }
            }
        } else if (R.id.smoke_suggestion == id) {
            smokeSuggestion = suggestion
        } else if (R.id.drink_suggestion == id) {
            drinkSuggestion = suggestion
        }
        return suggestion
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    /**
     * The presenter's validate result decides how the home press is handled; with no presenter it
     * returns true.
     */
    override fun onHomePressed(): Boolean {
        return if (presenter != null) (presenter as LookingForLifestylePresenter).validate() else true
    }

    override fun onEditComplete() {
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you), getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok), getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, true)
    }

    /**
     * Choosing save in the save/discard dialog runs the same refresh as the save button, without
     * the analytics event.
     */
    override fun onSaveDiscardPositiveButtonClick() {
        if (presenter != null)
            presenter!!.refresh()

    }

    /**
     * Discarding closes the activity without setting a result.
     */
    override fun onSaveDiscardNegativeButtonClick() {
        finishActivity()

    }

    override fun getEditProfileData(): ProfileState? {
        return profileData
    }

    override fun createPresenter(): LookingForLifestylePresenter {
        // The repository is built with the attached activity and the "EDIT_API" label, and the
        // other dependencies come from the JS singleton's factory.
        return LifestyleEditPresenter(EditProfileRepository(TemplateAcceptChecker(mActivity), "EDIT_API"), JS.getInstance().getFactory().stringResolver, JS.getInstance().getFactory().fieldValidator, JS.getInstance().getFactory().staticDataRepository)
    }

    override fun showMessage(msg: String?) {
        showSnackbar(msg)
    }

    override fun showDrinkingHabits(options: List<FieldValue>?, checked: Array<Int>?) {
        // Each field opens the same kind of dialog with the options and the indices already
        // checked. Only the number and the title differ between the five fields.
        showMultiChoiceDialog(20, getString(R.string.drinking_habits), checked, options, false, this, true, true)
    }

    override fun showSmokingHabits(options: List<FieldValue>?, which: Array<Int>) {
        showMultiChoiceDialog(21, getString(R.string.smoking_habits), which, options, false, this, true, true)
    }

    override fun showDietaryOptions(options: List<FieldValue>?, which: Array<Int>) {
        showMultiChoiceDialog(19, getString(R.string.dietary_habits), which, options, false, this, true, true)
    }

    override fun showChallengedOptions(options: List<FieldValue>?, checked: Array<Int>?) {
        showMultiChoiceDialog(24, getString(R.string.challenged), checked, options, false, this, true, true)

    }

    override fun showNatureHandicapOptions(options: List<FieldValue>?, checked: Array<Int>?) {
        showMultiChoiceDialog(25, getString(R.string.nature_handicap), checked, options, false, this, true, true)
    }

    override fun setDietHabitValue(value: String?) {
        dietHabitLayout?.setValueText(value)
    }

    override fun setDrinkingHabitValue(value: String?) {
        drinkingHabitLayout?.setValueText(value)
    }

    override fun setSmokingHabitValue(value: String?) {
        smokingHabitLayout?.setValueText(value)
    }

    override fun setChallengedValue(value: String?) {
        challengedLayout?.setValueText(value)
    }

    override fun setChallengedNatureValue(value: String?) {
        challengedNatureLayout?.setValueText(value)
    }

    override fun setSaveEnabled(enabled: Boolean) {
        // The save flag goes straight to showProgress, with the app name as title and "Saving.."
        // as message.
        showProgress(enabled, getString(R.string.app_name), "Saving..")
    }

    override fun hideMessage(message: String?) {}

    /**
     * Called when the save finishes. On success the returned entries are written into the held
     * ProfileState, which is sent back under "KEY_DATA_EDIT_PROFILE_LF_FRAGMENT_OK" with
     * RESULT_OK. On failure no result is set, but the activity still finishes.
     */
    override fun showEditValues(success: Boolean, data: Map<String, EditListingItem>?) {
        if (success) {
            getEditProfileData()?.entries = data
            val intent = Intent()
            intent.putExtra("KEY_DATA_EDIT_PROFILE_LF_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, intent)
        }
        finishActivity()
    }

    override fun scrollToBottom() {
        // Posting defers the scroll until the queued layout work has run, so getBottom reflects
        // the current content.
        scrollView?.post {
            scrollView?.scrollTo(0, scrollView!!.getBottom())
        }
    }

    override fun showChallengedNature() {
        challengedNatureLayout?.visibility = View.VISIBLE
    }

    override fun hideChallengedNature() {
        challengedNatureLayout?.visibility = View.GONE
    }

    override fun onSelection(section: Int, menu: ListDialog?, which: Array<Int>?, options: List<FieldValue>?): Boolean {
        // Both dialog callbacks hand the selection to the presenter and return false when there is
        // no presenter.
        return presenter?.onMultiSelection(section, which, options) ?: false
    }

    override fun onSelection(section: Int, view: View?, position: Int, item: FieldValue?, menu: ListDialog?): Boolean {
        return presenter?.onItemSelected(section, position, item) ?: false

    }

    /**
     * Sends the value string to the suggestion fragment whose tag matches the option, ignoring
     * case. Any other option is ignored.
     */
    override fun addSuggestionValue(option: String?, values: String?) {
        if ("SMOKE".equals(option, true))
            smokeSuggestion?.requestSuggestions(values!!)
        else if ("DRINK".equals(option, true))
            drinkSuggestion?.requestSuggestions(values!!)
    }

    @Optional
    @OnClick(R.id.fll_looking_for_diet_habit,R.id.fll_looking_for_drinking_habit,R.id.fll_looking_for_smoking_habit,R.id.fll_looking_for_challenged,R.id.fll_looking_for_challenged_nature,R.id.saveButton)
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fll_looking_for_diet_habit -> {
                presenter?.loadDietOptions()
            }
            R.id.fll_looking_for_drinking_habit -> {
                presenter?.loadDrinkOptions()
            }
            R.id.fll_looking_for_smoking_habit -> {
                presenter?.loadSmokeOptions()
            }
            R.id.fll_looking_for_challenged -> {
                presenter?.loadHandicappedOptions()
            }
            R.id.fll_looking_for_challenged_nature -> {
                presenter?.loadNatureHandicappedOptions()
            }

            R.id.saveButton -> {
                var eventValue = "Edit DPP Lifestyle"
                // The event name depends on the profile state: an expanded profile logs
                // "AR_LR_DPP_Save", otherwise "Edit DPP Lifestyle".
                if (profileData!!.isExpanded) {
                    eventValue = "AR_LR_DPP_Save"
                }
                notifySaveTapped(mActivity, eventValue)
                presenter?.refresh()
            }

        }

    }

    override fun setEditProfileData(profileData: ProfileState?) {
        this.profileData = profileData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.edit_fragment_looking_for_life_style, null)
        setHasOptionsMenu(true)
        ButterKnife.bind(this, view)

        // The profile state is read from the arguments before the suggestions are set up, so
        // getEditProfileData is filled before initPresenter asks for it.
        val args = arguments
        if (args != null) {
            setEditProfileData(args.getParcelable<ProfileState>("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }

        setupSuggestions()
        registerSuggestionListeners()

        return view
    }


    override fun initPresenter(presenter: LookingForLifestylePresenter?, retain: Boolean) {
        super.initPresenter(presenter, retain)
        // Loading the section needs a non-null profile state, so this depends on
        // setEditProfileData having already run from the arguments.
        presenter!!.loadSection(getEditProfileData()!!)
    }

    companion object {

        /**
         * Stores the state under "KEY_DATA_EDIT_PROFILE_FRAGMENT", the same key that onCreateView
         * reads back.
         */
        fun newInstance(pd: ProfileState?): LookingForLifestyleFragment {
            val fragment = LookingForLifestyleFragment()
            val args = Bundle()
            args.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", pd)
            fragment.arguments = args
            return fragment
        }
    }

}
