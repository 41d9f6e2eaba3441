/*
 * Shows the religion-related partner preference fields (religion, caste, sect, manglik, mother
 * tongue) and acts as the passive view for a presenter. A tap on a field goes to the presenter,
 * which calls back a show…Options method to open a choice dialog. The dialog's picks return
 * through the onSelection overloads, and the presenter then pushes text and visibility back
 * through the setters. Three child suggestion fragments (religion, caste, mother tongue) share one
 * listener that forwards picks by source tag. The ProfileState comes in through the arguments and
 * is read by initPresenter; when editing ends, the changed entries go back to the host activity as
 * its result.
 */
package com.telmelia.android.edit.lookingfor.religion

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
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.ui.InputFieldView

class LookingForReligionFragment : BaseEditFragment<LookingForReligionView, LookingForReligionPresenter>(), LookingForReligionView, View.OnClickListener {

    /**
     * Captured in onAttach. Used for the repository's TemplateAcceptChecker, save tracking,
     * setting the result and finishing.
     */
    private var activity: Activity? = null

    /**
     * Child suggestion panels, assigned only in getOrCreateSuggestionFragment. Each stays null for
     * a container that yields no fragment, and every use below checks for null first.
     */
    private var religionSuggestion: DppSuggestionFragment? = null
    private var casteSuggestion: DppSuggestionFragment? = null
    private var mTongueSuggestion: DppSuggestionFragment? = null

    @JvmField
    @BindView(R.id.inf_dpp_religion)
    var infReligion: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_dpp_caste)
    var infCaste: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_dpp_sect)
    var infSect: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_dpp_manglik)
    var infManglik: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_dpp_mother_tongue)
    var infMotherTongue: InputFieldView? = null

    /**
     * Read from the arguments in onCreateView. initPresenter asserts it is non-null, and the save
     * button reads its isExpanded flag. showEditValues overwrites its entries before returning it
     * to the activity.
     */
    private var editProfileData: ProfileState? = null

    /**
     * One listener serves all three panels, so the source tag picks the presenter callback. The
     * tags must match those given to newInstance in getOrCreateSuggestionFragment. Matching
     * ignores case, and a null or unknown source does nothing.
     */
    private val suggestionListener = object: DppSuggestionListener {
        override fun onSuggestionSelected(suggestionModel: DppSuggestionModel?, source: String?) {
            when {
                source.equals("RELIGION", ignoreCase = true) ->
                    presenter?.onReligionSelected(suggestionModel)
                source.equals("CASTE", ignoreCase = true) ->
                    presenter?.onCasteSelected(suggestionModel)
                source.equals("MTONGUE", ignoreCase = true) ->
                    presenter?.onMotherTongueSelected(suggestionModel)
            }
        }

        override fun showMessage(message: String?) {
            this@LookingForReligionFragment.showSnackbar(message)
        }

    }

    /**
     * Builds the concrete ReligionPresenter from the shared factory's dependencies and a new
     * EditProfileRepository tagged "EDIT_API".
     */
    override fun createPresenter(): LookingForReligionPresenter {
        val withFactory = JS.getInstance().factory
        return ReligionPresenter(
                EditProfileRepository(TemplateAcceptChecker(activity), "EDIT_API"),
                withFactory.preferenceStore, withFactory.stringResolver, withFactory.fieldValidator,
                withFactory.staticDataRepository, withFactory.searchFilterRepository, withFactory.lookupHelper,
                withFactory.eventTracker)
    }

    override fun setCasteText(value: String?) {
        infCaste?.text = value
    }

    override fun hideCasteField() {
        infCaste?.visibility = View.GONE
    }

    override fun setSectText(value: String?) {
        infSect?.text = value
    }

    override fun hideSectField() {
        infSect?.visibility = View.GONE
    }

    /**
     * Each option dialog passes its own first value (religion 15, caste 16, mother tongue 17,
     * manglik 18, sect 26). Each passes this fragment as the callback, so the picks come back
     * through the onSelection overloads below.
     */
    override fun showCasteOptions(list: List<FieldValue>?, selectedPos: Array<Int>?) {
        showMultiChoiceDialog(16, this.getString(R.string.caste), selectedPos, list, true, this, true, true)
    }

    override fun setMotherTongueText(value: String?) {
        infMotherTongue?.text = value
    }

    override fun showMotherTongueOptions(list: List<FieldValue>?, selectedPos: Array<Int>?) {
        showMultiChoiceDialog(17, this.getString(R.string.mother_tongue), selectedPos, list, true, this, true, true)
    }

    override fun setCasteHint(hint: String?) {
        infCaste?.setHint(hint)
    }

    override fun getEditProfileData(): ProfileState? {
        return editProfileData
    }

    override fun setEditProfileData(editProfileData: ProfileState?) {
        this.editProfileData = editProfileData
    }

    override fun setReligionText(text: String?) {
        infReligion?.text = text
    }

    /**
     * The positive button calls presenter.refresh(), the same path as the save button. The
     * negative button finishes the activity without setting a result here.
     */
    override fun onEditComplete() {
        val title = getString(R.string.warning)
        val message = getString(R.string.do_you)
        val positiveBtnText = getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok)
        val negativeBtnText = getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel)
        showSaveDiscardDialog(
                title,
                message,
                positiveBtnText,
                negativeBtnText,
                this,
                true)
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    override fun showManglikField() {
        infManglik?.visibility = View.VISIBLE
    }

    override fun showReligionOptions(list: List<FieldValue>?, selectedPos: Array<Int>?) {
        showMultiChoiceDialog(15, this.getString(R.string.religion), selectedPos, list, true, this, true, true)
    }

    override fun setManglikText(value: String?) {
        infManglik?.text = value
    }

    override fun showSectField() {
        infSect?.visibility = View.VISIBLE
    }

    override fun hideManglikField() {
        infManglik?.visibility = View.GONE

    }

    /**
     * Only when shouldEditProfile is true are the changed items stored on the shared ProfileState
     * and returned under the result key with RESULT_OK. In both cases the activity finishes, so a
     * false flag leaves whatever result was already set.
     */
    override fun showEditValues(shouldEditProfile: Boolean, changedData: Map<String, EditListingItem>?) {
        if (shouldEditProfile) {
            getEditProfileData()?.entries= changedData
            val resultIntent = Intent()
            resultIntent.putExtra("KEY_DATA_EDIT_PROFILE_LF_FRAGMENT_OK", getEditProfileData())
            activity?.setResult(Activity.RESULT_OK, resultIntent)
        }

        finishActivity()
    }

    /**
     * The answer comes from presenter.validate(). It falls back to true when no presenter is
     * attached.
     */
    override fun onHomePressed(): Boolean {
        return presenter?.validate() ?: true
    }

    /**
     * Passes the flag straight to showProgress with a fixed title and message.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        showProgress(enabled, getString(R.string.app_name), "Saving..")
    }

    /**
     * If the child manager already holds a fragment in this container, it is reused; otherwise a
     * new one is made with the matching source tag and heading. Either way it is stored in the
     * matching field, so listener wiring and the hide and apply calls reach it. A container id
     * other than the three known ones creates nothing and returns null. A
     * non-DppSuggestionFragment in the container makes the cast throw.
     */
    private fun getOrCreateSuggestionFragment(viewId: Int, fragmentManager: FragmentManager): Fragment? {
        var fragment = fragmentManager.findFragmentById(viewId) as DppSuggestionFragment?
        if (fragment == null) {
            if (R.id.religion_suggestion == viewId) {
                fragment = DppSuggestionFragment.newInstance("RELIGION", "Suggested Religion(s) to add:")
                religionSuggestion = fragment
            } else if (R.id.caste_suggestion == viewId) {
                fragment = DppSuggestionFragment.newInstance("CASTE", "Suggested Caste(s) to add:")
                casteSuggestion = fragment
            } else if (R.id.mTongue_suggestion == viewId) {
                fragment = DppSuggestionFragment.newInstance("MTONGUE", "Suggested MTongue(s) to add:")
                mTongueSuggestion = fragment
            }
        } else {
            if (R.id.religion_suggestion == viewId) {
                religionSuggestion = fragment
            } else if (R.id.caste_suggestion == viewId) {
                casteSuggestion = fragment
            } else if (R.id.mTongue_suggestion == viewId) {
                mTongueSuggestion = fragment
            }
        }
        return fragment
    }

    /**
     * Uses the cached activity, so nothing happens before onAttach.
     */
    private fun finishActivity() {
        activity?.finish()
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    override fun onSaveDiscardNegativeButtonClick() {
        finishActivity()
    }

    /**
     * Must run before registerSuggestionListeners, because that only wires fields these calls have
     * assigned.
     */
    private fun addSuggestionFragments() {
        val fragmentManager = childFragmentManager
        replaceChildFragment(
                R.id.religion_suggestion,
                getOrCreateSuggestionFragment(
                        R.id.religion_suggestion,
                        fragmentManager))
        replaceChildFragment(
                R.id.caste_suggestion,
                getOrCreateSuggestionFragment(
                        R.id.caste_suggestion,
                        fragmentManager))
        replaceChildFragment(
                R.id.mTongue_suggestion,
                getOrCreateSuggestionFragment(
                        R.id.mTongue_suggestion,
                        fragmentManager))
    }

    /**
     * A panel still null at this point gets no listener, and its picks never reach the presenter.
     */
    private fun registerSuggestionListeners() {
        if (this.religionSuggestion != null) {
            this.religionSuggestion!!.setListener(suggestionListener)
        }
        if (this.casteSuggestion != null) {
            this.casteSuggestion!!.setListener(suggestionListener)
        }
        if (this.mTongueSuggestion != null) {
            this.mTongueSuggestion!!.setListener(suggestionListener)
        }
    }

    /**
     * The tag picks one panel. An unmatched tag, or a panel that was never created, leaves
     * everything unchanged.
     */
    override fun hideSuggestion(type: String?) {
        if (type.equals("RELIGION", ignoreCase = true) && religionSuggestion != null) {
            religionSuggestion!!.setSuggestionVisibility(View.GONE)
        } else if (type.equals("CASTE", ignoreCase = true) && casteSuggestion != null) {
            casteSuggestion!!.setSuggestionVisibility(View.GONE)
        } else if (type.equals("MTONGUE", ignoreCase = true) && mTongueSuggestion != null) {
            mTongueSuggestion!!.setSuggestionVisibility(View.GONE)
        }
    }

    /**
     * The cast throws ClassCastException if the fragment is attached to a context that is not an
     * Activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as Activity
    }

    @Optional
    @OnClick
    override fun onClick(view: View) {
        // Field taps only notify the presenter, which decides which dialog to open.
        when (view.id) {
            R.id.inf_dpp_religion -> presenter?.onReligionFieldClicked()
            R.id.inf_dpp_caste -> presenter?.onCasteFieldClicked()
            R.id.inf_dpp_sect -> presenter?.onSectFieldClicked()
            R.id.inf_dpp_manglik -> presenter?.onManglikFieldClicked()
            R.id.inf_dpp_mother_tongue -> presenter?.onMotherTongueFieldClicked()
            // The tracking label depends on whether the profile section is expanded. The !! throws
            // if no ProfileState came in the arguments. The tap then refreshes, the same way the
            // dialog's positive button does.
            R.id.saveButton -> {
                if (getEditProfileData()!!.isExpanded)
                    notifySaveTapped(activity, "AR_LR_DPP_Save")
                else
                    notifySaveTapped(activity, "Edit DPP Religion Ethnicity")
                presenter?.refresh()
            }
        }
    }

    /**
     * Only caste requests suggestions with encodedToIdMap; religion and mother tongue send just
     * the text. text!! throws on null whenever a tag matches a panel that exists.
     */
    override fun applySuggestionResult(type: String?, text: String?, encodedToIdMap: Map<String, String>?) {
        if (type.equals("RELIGION", ignoreCase = true) && religionSuggestion != null) {
            religionSuggestion!!.requestSuggestions(text!!)
        } else if (type.equals("CASTE", ignoreCase = true) && casteSuggestion != null) {
            casteSuggestion!!.requestSuggestionsWithParams(text!!, encodedToIdMap)
        } else if (type.equals("MTONGUE", ignoreCase = true) && mTongueSuggestion != null) {
            mTongueSuggestion!!.requestSuggestions(text!!)
        }
    }

    override fun showManglikOptions(list: List<FieldValue>?, selectedPos: Array<Int>?) {
        showMultiChoiceDialog(18, this.getString(R.string.manglik), selectedPos, list, false, this, true, true)
    }

    override fun showSectOptions(list: List<FieldValue>?, selectedPos: Array<Int>?) {
        showMultiChoiceDialog(26, this.getString(R.string.sect), selectedPos, list, true, this, true, true)
    }

    override fun showCasteField() {
        infCaste?.visibility = View.VISIBLE
    }

    /**
     * Single-choice pick, forwarded with its dialog type. It returns false when no presenter is
     * attached.
     */
    override fun onSelection(type: Int, anchor: View?, selectedPos: Int, item: FieldValue?, h: ListDialog?): Boolean {
        return presenter?.onItemSelected(type, selectedPos, item) ?: false
    }

    /**
     * Multi-choice counterpart of the overload above, with the same false fallback.
     */
    override fun onSelection(type: Int, h: ListDialog?, selectedPos: Array<Int>?, item: List<FieldValue>?): Boolean {
        return presenter?.onMultiSelection(type, selectedPos, item) ?: false
    }

    /**
     * Order matters here: binding fills the fields, the ProfileState is read from the arguments,
     * then the suggestion panels are created and only after that given their listener.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.edit_fragment_dpp_religion, null)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        if (arguments != null) {
            val bundleArgs = arguments
            setEditProfileData(if (bundleArgs != null) bundleArgs
                    .getParcelable<ProfileState>("KEY_DATA_EDIT_PROFILE_FRAGMENT") else null)
        }
        addSuggestionFragments()
        registerSuggestionListeners()
        return view
    }


    /**
     * Runs after the base setup and loads the section from the profile data. Both the presenter
     * and the ProfileState are asserted non-null here.
     */
    override fun initPresenter(presenter: LookingForReligionPresenter?, init: Boolean) {
        super.initPresenter(presenter, init)
        presenter!!.loadSection(getEditProfileData()!!)
    }

    companion object {
        /**
         * Stores the state under the same key onCreateView reads; the two strings must stay
         * identical. The result goes back under a different key in showEditValues.
         */
        fun newInstance(mProfileDataEditable: ProfileState?): LookingForReligionFragment {
            val fragment = LookingForReligionFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", mProfileDataEditable)
            fragment.arguments = bundle
            return fragment
        }
    }
}
