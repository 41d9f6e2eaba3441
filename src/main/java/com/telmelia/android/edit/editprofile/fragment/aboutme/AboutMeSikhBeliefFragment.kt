/*
 * Shows and edits the Sikh-belief answers of a profile as four yes/no radio groups and a turban
 * row, acting as the view for a SikhBasePresenter. The profile arrives as a parcelable argument
 * and is stored by onCreateView. initPresenter then passes it to the presenter and attaches the
 * radio listener. Each radio change goes to the presenter as "Y" or "N". The presenter calls back
 * to set radios, show or hide layouts and open the turban dialog. After a save, showEditValues
 * writes the updated entries into the profile and returns it to the host activity.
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
import com.telmelia.android.edit.editprofile.presenter2.SikhBasePresenter
import com.telmelia.android.edit.editprofile.presenter2.SikhPresenter
import com.telmelia.android.edit.editprofile.presenter2.SikhView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment

/**
 * The fragment is its own listener for clicks and list-dialog selections; its TextWatcher
 * callbacks do nothing.
 */
class AboutMeSikhBeliefFragment : BaseEditFragment<SikhView, SikhBasePresenter>(), SikhView,
        TextWatcher, View.OnClickListener {
    /**
     * Set in onCreateView, read with !! by initPresenter and by the save branch of onClick, and
     * updated by showEditValues.
     */
    private var profileData: ProfileState? = null

    /**
     * Each of the four layouts wraps one yes/no RadioGroup found by id, and every rb_yes/rb_no
     * lookup depends on that. They must be bound before any call that casts the lookup, because a
     * null result fails the cast to RadioGroup.
     */
    @JvmField
    @BindView(R.id.amritdhari_lay)
    var amritDharLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.cut_hair_lay)
    var cutHairLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.trim_bread_lay)
    var trimBreadLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.clean_shaven_lay)
    var cleanShavemLayout: LinearLayout? = null

    /**
     * Displays the chosen turban answer; tapping it asks the presenter for the options.
     */
    @JvmField
    @BindView(R.id.fll_wear_turban)
    var wearTurban: FieldLabelLayout? = null



    /**
     * Assigned in onAttach; createPresenter, setResult and finish all need it set first.
     */
    lateinit var mActivity: Activity
    private var viewCache: HashMap<*, *>? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host context is not an Activity.
        mActivity = context as Activity
    }

    override fun createPresenter(): SikhBasePresenter {
        // The repository is tagged "EDIT_API", and the remaining dependencies come from
        // JS.getInstance().factory.
        return SikhPresenter(EditProfileRepository(TemplateAcceptChecker(mActivity), "EDIT_API"), JS.getInstance().factory.userSessionStore,JS.getInstance().factory.stringResolver, JS.getInstance().factory.fieldValidator,JS.getInstance().factory.lookupRepository, JS.getInstance().factory.staticDataRepository )
    }

    override fun getEditProfileData(): ProfileState? {
        return this.profileData
    }

    override fun initPresenter(presenter: SikhBasePresenter?, isRestore: Boolean) {
        super.initPresenter(presenter, isRestore)
        // The !! needs the profile stored by onCreateView. The listener is attached after
        // loadSection, so radios the presenter sets synchronously while loading are not echoed
        // back.
        presenter?.loadSection(this.getEditProfileData()!!)
        (amritDharLayout?.findViewById<View>(R.id.rg_amritdhari) as RadioGroup).setOnCheckedChangeListener(checkedListener)
        (cutHairLayout?.findViewById<View>(R.id.rg_cut_hair) as RadioGroup).setOnCheckedChangeListener(checkedListener)
        (trimBreadLayout?.findViewById<View>(R.id.rg_trim_bread) as RadioGroup).setOnCheckedChangeListener(checkedListener)
        (cleanShavemLayout?.findViewById<View>(R.id.rg_clean_shaven) as RadioGroup).setOnCheckedChangeListener(checkedListener)
    }

    /**
     * Routes by group id: checking rb_yes in rg_cut_hair calls setCutHair("Y"). clearCheck also
     * fires this listener, with id -1, which radioValueOf turns into "N".
     */
    private val checkedListener= RadioGroup.OnCheckedChangeListener { radioGroup, itemId ->
        when(radioGroup.id){
            R.id.rg_amritdhari -> presenter?.setAmritdhari(radioValueOf(itemId))
            R.id.rg_clean_shaven -> presenter?.setCleanShaven(radioValueOf(itemId))
            R.id.rg_cut_hair -> presenter?.setCutHair(radioValueOf(itemId))
            R.id.rg_trim_bread -> presenter?.setTrimBeard(radioValueOf(itemId))
        }
    }

    fun clearCache() {
        viewCache?.clear()
    }

    override fun setEditProfileData(profileData: ProfileState?) {
        this.profileData = profileData
    }

    /**
     * Save results arrive here with isSaved true; any other call just closes the activity without
     * setting a result.
     */
    override fun showEditValues(isSaved: Boolean, updatedValues: Map<String, EditListingItem>?) {
        //After saving the data showEditValues is called
        if (isSaved) {
            // Merges the saved entries into the same ProfileState that is returned below.
            getEditProfileData()?.setEntries(updatedValues)
            // Hand the updated profile data back to the calling activity
            val intent = Intent()
            intent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, intent)
        }
        // Runs in both branches, so this screen always closes after the call.
        mActivity.finish()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun onHomePressed(): Boolean {
        // When no presenter exists, home navigation is allowed (true).
        return presenter?.validate() ?: true
    }

    /**
     * Clearing the clean-shaven group fires the listener with -1, so the presenter also receives
     * setCleanShaven("N").
     */
    override fun hideAmritdhariDetails() {
        (cleanShavemLayout?.findViewById<View>(R.id.rg_clean_shaven) as RadioGroup).clearCheck()
    }

    override fun showWearTurban(text: String?) {
        wearTurban?.setValueText(text)
    }

    /**
     * Clearing also makes the listener send setCutHair("N").
     */
    override fun hideTurbanSection() {
        (cutHairLayout?.findViewById<View>(R.id.rg_cut_hair) as RadioGroup).clearCheck()
    }

    /**
     * Clearing also makes the listener send setTrimBeard("N").
     */
    override fun hideBeardSection() {
        (trimBreadLayout?.findViewById<View>(R.id.rg_trim_bread) as RadioGroup).clearCheck()
    }

    override fun onSelection(id: Int, view: View?, position: Int, value: FieldValue?, dialog: ListDialog?): Boolean {
        // Single-select picks, including the turban dialog opened below, go to onItemSelected.
        return presenter?.onItemSelected(id, position, value) ?: false
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    @OnClick(R.id.saveButton, R.id.fll_wear_turban)
    @Optional
    override fun onClick(view: View) {
        when (view.id) {
            R.id.saveButton -> {
                // The !! needs the profile data; isExpanded only selects which label
                // notifySaveTapped receives.
                if (getEditProfileData()!!.isExpanded) {
                    notifySaveTapped(mActivity, "AR_LR_DPP_Save")

                } else {
                    notifySaveTapped(mActivity, "Edit Profile Belief")

                }
                // Saving is started by the presenter, which is the same path as the positive
                // button of the save/discard dialog.
                presenter?.refresh()
            }

            R.id.fll_wear_turban -> presenter?.loadWearTurbanOptions()
        }
    }

    override fun showWearTurbanOptions(turbans: List<FieldValue>?, id: Int) {
        // Passing this as listener sends the choice back through onSelection to the presenter.
        showSingleSelectDialog(56, getString(R.string.do_you_wear_turban),id, turbans ,false, this)
    }

    override fun setAmritdhariChecked(checked: Boolean) {
        (amritDharLayout?.findViewById<View>(R.id.rg_amritdhari) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    override fun setCutHairChecked(checked: Boolean) {
        (cutHairLayout?.findViewById<View>(R.id.rg_cut_hair) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    override fun setTrimBeardChecked(checked: Boolean) {
        (trimBreadLayout?.findViewById<View>(R.id.rg_trim_bread) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    override fun setBeardChecked(checked: Boolean) {
        (cleanShavemLayout?.findViewById<View>(R.id.rg_clean_shaven) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    /**
     * Shows or hides three answer layouts and the turban row together; GONE means hidden rows take
     * no space.
     */
    override fun setTurbanChecked(visible: Boolean) {
        cutHairLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        trimBreadLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        wearTurban?.visibility = if (visible) View.VISIBLE else View.GONE
        cleanShavemLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only the cut-hair layout changes visibility here.
     */
    override fun setCleanShavenChecked(visible: Boolean) {
        cutHairLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    /**
     * Discarding closes the screen without setting a result.
     */
    override fun onSaveDiscardNegativeButtonClick() {
        mActivity.finish()
    }

    override fun onEditComplete() {
        // The save/discard dialog uses this fragment as its callback, so the two handlers above
        // receive the user's choice.
        showSaveDiscardDialog(getString(R.string.warning),getString(R.string.do_you),getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, false)
    }

    override fun setSaveEnabled(show: Boolean) {
        // The show flag turns the progress indicator with "Saving.." on or off.
        showProgress(show, getString(R.string.app_name), "Saving..")
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent, the root's layout_ attributes from the XML are not applied.
        val view = inflater.inflate(R.layout.edit_fragment_sikh_belief, null)

        ButterKnife.bind(this, view)
        setHasOptionsMenu(true);
        if (arguments != null) {
            // Reads the key written by createWithData; without arguments the profile stays null
            // and initPresenter's !! throws.
            setEditProfileData(arguments?.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }



    override fun onSelection(id: Int, dialog: ListDialog?, position: Array<Int>?, list: List<FieldValue>?): Boolean {
        // Multi-select results are forwarded unchanged; false when there is no presenter.
        return presenter?.onMultiSelection(id, position, list) ?: false

    }

    // Maps the checked radio button to the value sent to the presenter
    private fun radioValueOf(itemId: Int): String {
        // Any id other than rb_yes, including -1 from clearCheck, maps to "N".
        return when(itemId) {
            R.id.rb_yes -> "Y"
            R.id.rb_no -> "N"
            else -> "N"
        }
    }


    companion object {

        /**
         * Use this factory so the profile reaches onCreateView under the key it reads.
         */
        fun createWithData(profileData: ProfileState?): AboutMeSikhBeliefFragment {
            val fragment = AboutMeSikhBeliefFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profileData)
            fragment.arguments = bundle
            return fragment
        }
    }


}
