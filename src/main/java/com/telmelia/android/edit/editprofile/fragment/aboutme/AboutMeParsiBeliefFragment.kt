/*
 * Edits one belief section of a profile through a presenter, then hands the updated profile back
 * to the calling activity. The profile comes in through the arguments bundle, which onCreateView
 * reads. initPresenter loads the profile into the presenter and then attaches the two radio-group
 * listeners. The presenter reports state back through the view callbacks: the set...Enabled
 * methods tick a radio button, and showEditValues ends the screen. initPresenter dereferences the
 * bound layouts and the profile with !!, so onCreateView must have run before it.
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
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.ParsiPresenter
import com.telmelia.android.edit.editprofile.presenter2.SunnahPresenter
import com.telmelia.android.edit.editprofile.presenter2.SunnahView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment

class AboutMeParsiBeliefFragment :
    BaseEditFragment<SunnahView, SunnahPresenter>(), SunnahView, View.OnClickListener {
    /**
     * Null until onCreateView finds a profile under "KEY_DATA_EDIT_PROFILE_FRAGMENT" in the
     * arguments.
     */
    private var profileData: ProfileState? = null
    private var viewCache: HashMap<String?, View?>? = null
    /**
     * Set in onAttach. createPresenter, result delivery and finishing all go through it.
     */
    private var activity: Activity? = null

    @JvmField
    @BindView(R.id.zarathustriLayout)
    var zarathustriLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.parentZarathustriLayout)
    var parentZarathustriLayout: LinearLayout? = null

    // Forwards the answer of whichever radio group changed to the presenter.
    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { radioGroup, i ->
        when (radioGroup.id) {
            // The parent group saves through saveSunnahBeard and the own-belief group through
            // saveSunnahCap. Swapping the ids would store each answer in the other field.
            R.id.rg_both_parent_zarathustri -> presenter?.saveSunnahBeard(toYesNo(i))
            R.id.rg_zarathustri -> presenter?.saveSunnahCap(toYesNo(i))
        }
    }

    override fun onSelection(
        mdColumnId: Int,
        dialog: ListDialog?,
        selectedItems: Array<Int>?,
        selectedValues: List<FieldValue>?,
    ): Boolean {
        // Returns false when no presenter exists yet, so the selection is not treated as handled.
        return presenter?.onMultiSelection(mdColumnId, selectedItems, selectedValues)
            ?: false
    }

    override fun initPresenter(presenter: SunnahPresenter?, vondage: Boolean) {
        super.initPresenter(presenter, vondage)
        // Loading runs before the listeners below are attached, so any check() made synchronously
        // while loading is not sent back as a save.
        presenter?.loadSection(getEditProfileData()!!)
        zarathustriLayout!!.findViewById<RadioGroup>(R.id.rg_zarathustri)
            .setOnCheckedChangeListener(checkedChangeListener)
        parentZarathustriLayout!!.findViewById<RadioGroup>(R.id.rg_both_parent_zarathustri)
            .setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun createPresenter(): SunnahPresenter {
        // The repository is built with the activity set in onAttach, so this needs onAttach to
        // have run first.
        return ParsiPresenter(
            EditProfileRepository(
                TemplateAcceptChecker(
                    activity
                ), "EDIT_API"
            ),
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.fieldValidator
        )
    }

    override fun setSunnahCapEnabled(enabled: Boolean) {
        // RadioGroup.check notifies the listener when the checked id changes. A call made after
        // initPresenter therefore also reaches the presenter's save method.
        zarathustriLayout!!.findViewById<RadioGroup>(R.id.rg_zarathustri)
            .check(if (enabled) R.id.rb_yes else R.id.rb_no)
    }

    override fun setSunnahBeardEnabled(enabled: Boolean) {
        parentZarathustriLayout!!.findViewById<RadioGroup>(R.id.rg_both_parent_zarathustri)
            .check(if (enabled) R.id.rb_yes else R.id.rb_no)
    }

    override fun setEditProfileData(editProfileData: ProfileState?) {
        profileData = editProfileData
    }

    override fun getEditProfileData(): ProfileState? {
        return profileData
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    override fun onSelection(
        mdColumnId: Int,
        v: View?,
        position: Int,
        selectedValue: FieldValue?,
        dialog: ListDialog?,
    ): Boolean {
        return presenter?.onItemSelected(mdColumnId, position, selectedValue) ?: false
    }

    override fun setSaveEnabled(enabled: Boolean) {
        // The flag is passed straight to showProgress, so true shows the saving progress and false
        // hides it.
        showProgress(enabled, getString(R.string.app_name), "Saving..")
    }

    override fun onEditComplete() {
        // This fragment listens to the dialog. Its positive button re-runs the presenter's refresh
        // and its negative button closes without saving.
        showSaveDiscardDialog(
            getString(R.string.warning), getString(R.string.do_you),
            getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
            getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, false
        )
    }

    override fun showEditValues(
        status: Boolean,
        entriesMap: Map<String, EditListingItem>?,
    ) {
        // Only on success is RESULT_OK set with the updated profile. On failure the activity
        // closes with whatever result it already had.
        if (status) {
            getEditProfileData()?.setEntries(entriesMap)
            val output = Intent()
            output.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileData())
            activity?.setResult(Activity.RESULT_OK, output)
        }
        activity?.finish()
    }

    override fun onHomePressed(): Boolean {
        // With no presenter, home navigation is allowed (true).
        return presenter?.validate() ?: true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        activity = context as Activity
    }

    @Optional
    @OnClick(R.id.saveButton)
    override fun onClick(view: View) {
        if (view.id == R.id.saveButton) {
            // Picks the event label from isExpanded: an expanded profile reports "AR_LR_DPP_Save",
            // any other reports "Edit Profile Belief".
            val entryText =
                if (getEditProfileData()!!.isExpanded) "AR_LR_DPP_Save" else "Edit Profile Belief"
            notifySaveTapped(activity, entryText)
            presenter?.refresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with a null root, so the layout's root layout params are not resolved against
        // the container.
        val view = inflater.inflate(R.layout.edit_fragment_parsi_belief, null)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        val intent = arguments
        intent?.let {
            // If the key is missing, profileData stays null and the !! in initPresenter will
            // throw.
            setEditProfileData(intent.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }
        return view
    }

    fun clearCache() {
        viewCache?.clear()
    }

    override fun onSaveDiscardNegativeButtonClick() {
        activity?.finish()
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {

        /**
         * Stores the profile under the same key onCreateView reads back.
         */
        fun newInstance(editProfile: ProfileState?): AboutMeParsiBeliefFragment {
            val fragment = AboutMeParsiBeliefFragment()
            val args = Bundle()
            args.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", editProfile)
            fragment.arguments = args
            return fragment
        }
    }
}
