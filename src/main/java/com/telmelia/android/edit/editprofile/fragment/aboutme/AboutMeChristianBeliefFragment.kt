/*
 * Edits four yes/no answers of a profile's belief section and returns the edited profile to the
 * hosting activity. The flow runs in order: create() puts a ProfileState into the arguments, and
 * onCreateView reads it back. Then initPresenter hands it to the presenter and connects the four
 * radio groups. Each radio change goes to a presenter select method, and the check methods set a
 * group to yes or no. Saving from the button or the dialog calls refresh on the presenter, and
 * showEditValues writes the entries back, sets the result and finishes the activity.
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
import com.telmelia.android.edit.editprofile.presenter2.ChristianPresenter
import com.telmelia.android.edit.editprofile.presenter2.ReligionPresenter
import com.telmelia.android.edit.editprofile.presenter2.ReligionView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment

class AboutMeChristianBeliefFragment : BaseEditFragment<ReligionView, ReligionPresenter>(), ReligionView, View.OnClickListener {
    @JvmField
    @BindView(R.id.baptised)
    var baptisedLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.bibble_everyday)
    var bibleEveryDayLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.tithe_regularly)
    var titheRegularlyLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.spreading_gospel)
    var gospelLayout: LinearLayout? = null
    /**
     * Set in onAttach. createPresenter, showEditValues and the finish calls read it, so they must
     * run after attach or the lateinit access throws.
     */
    lateinit var mActivity: Activity
    private var profile: ProfileState? = null

    override fun createPresenter(): ReligionPresenter {
        val templateAcceptChecker = TemplateAcceptChecker(mActivity)
        val editRepository = EditProfileRepository(templateAcceptChecker, "EDIT_API")
        return ChristianPresenter(editRepository, JS.getInstance().factory.userSessionStore, JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.fieldValidator, JS.getInstance().factory.lookupRepository, JS.getInstance().factory.staticDataRepository)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.edit_fragment_christian_belief, null)
        ButterKnife.bind(this, rootView)
        setHasOptionsMenu(true)
        // Reads the key that create() writes. With no arguments the profile stays null, and the
        // getEditProfileData()!! in initPresenter then throws.
        arguments?.let { setEditProfileData(it.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT")) }
        return rootView
    }

    /**
     * One listener serves all four groups and dispatches on the group id. checkedId goes through
     * toYesNo, and the result goes to the presenter method paired here. For example, rg_baptised
     * goes to selectJamaat and rg_spreading_gospel goes to selectNamaz. Ids outside these four are
     * ignored.
     */
    private val checkedListener = RadioGroup.OnCheckedChangeListener { radioGroup, checkedId ->
        when (radioGroup.id) {
            R.id.rg_baptised -> presenter?.selectJamaat(toYesNo(checkedId))
            R.id.rg_bibble_everyday -> presenter?.selectFasting(toYesNo(checkedId))
            R.id.rg_tithe_regularly -> presenter?.selectUmrahHajj(toYesNo(checkedId))
            R.id.rg_spreading_gospel -> presenter?.selectNamaz(toYesNo(checkedId))
        }
    }

    override fun initPresenter(presenter: ReligionPresenter?, isRestored: Boolean) {
        super.initPresenter(presenter, isRestored)
        // Listeners are attached only after loadSection. Any check call made during loading
        // happens before a listener exists, so it is not echoed back into the select methods. The
        // casts below throw if a row layout is null or lacks its group.
        presenter!!.loadSection(getEditProfileData()!!)
        (baptisedLayout?.findViewById<View>(R.id.rg_baptised) as RadioGroup).setOnCheckedChangeListener(checkedListener)
        (bibleEveryDayLayout?.findViewById<View>(R.id.rg_bibble_everyday) as RadioGroup).setOnCheckedChangeListener(checkedListener)
        (titheRegularlyLayout?.findViewById<View>(R.id.rg_tithe_regularly) as RadioGroup).setOnCheckedChangeListener(checkedListener)
        (gospelLayout?.findViewById<View>(R.id.rg_spreading_gospel) as RadioGroup).setOnCheckedChangeListener(checkedListener)
    }

    /**
     * true checks rb_yes and false checks rb_no. Each of the four rows reuses the same button ids,
     * so the lookup starts from that row's own layout to reach the right group.
     */
    override fun checkBibleEveryDay(checked: Boolean) {
        (bibleEveryDayLayout?.findViewById<View>(R.id.rg_bibble_everyday) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    override fun checkTitheRegularly(checked: Boolean) {
        (titheRegularlyLayout?.findViewById<View>(R.id.rg_tithe_regularly) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    override fun checkBaptised(checked: Boolean) {
        (baptisedLayout?.findViewById<View>(R.id.rg_baptised) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    override fun checkSpreadingGospel(checked: Boolean) {
        (gospelLayout?.findViewById<View>(R.id.rg_spreading_gospel) as RadioGroup).check(if (checked) R.id.rb_yes else R.id.rb_no)
    }

    override fun setEditProfileData(profile: ProfileState?) {
        this.profile = profile
    }

    override fun getEditProfileData(): ProfileState? {
        return profile
    }

    override fun onEditComplete() {
        // The dialog's choices arrive at onSaveDiscardPositiveButtonClick, which refreshes the
        // presenter, and onSaveDiscardNegativeButtonClick, which finishes without a result.
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you), getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok), getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this!!, false)
    }

    /**
     * Only when toSave is true do the new entries replace the profile's entries and go back with
     * RESULT_OK under the _OK key. Otherwise the activity finishes with no result set here. With a
     * null profile, no entries are written and a null extra is sent.
     */
    override fun showEditValues(toSave: Boolean, data: Map<String, EditListingItem>?) {
        if (toSave) {
            getEditProfileData()?.entries = data
            val intent = Intent()
            intent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, intent)
        }
        mActivity.finish()
    }

    override fun setSaveEnabled(enabled: Boolean) {
        // enabled shows or hides a progress indicator with a fixed "Saving.." text.
        showProgress(enabled, getString(R.string.app_name), "Saving..")
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    @OnClick
    @Optional
    override fun onClick(view: View) {
        when (view.id) {
            R.id.saveButton -> {
                // The tag depends on the profile's isExpanded flag: "AR_LR_DPP_Save" when it is
                // expanded and "Edit Profile Belief" otherwise. The !! throws if the profile is
                // null.
                notifySaveTapped(mActivity, if (getEditProfileData()!!.isExpanded) "AR_LR_DPP_Save" else "Edit Profile Belief")
                presenter?.refresh()
            }
        }
    }

    override fun onSaveDiscardNegativeButtonClick() {
        mActivity.finish()
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    override fun onHomePressed(): Boolean {
        // Without a presenter, home navigation is allowed by returning true.
        return presenter?.validate() ?: true
    }

    override fun onSelection(i: Int, listDialog: ListDialog?, list: Array<Int>?, list2: List<FieldValue>?): Boolean {
        // Forwards a multi-choice dialog result to the presenter and returns false when there is
        // no presenter.
        return presenter?.onMultiSelection(i, list, list2) ?: false
    }

    override fun onSelection(position: Int, v: View?, i: Int, value: FieldValue?, listDialog: ListDialog?): Boolean {
        // Forwards a single-item dialog pick to the presenter, with the same false fallback.
        return presenter?.onItemSelected(position, i, value) ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host context is not an Activity.
        mActivity = context as Activity
    }

    companion object {
        /**
         * Storing the profile in the arguments keeps it across fragment recreation, since
         * onCreateView reads it from there rather than from a field.
         */
        fun create(profile: ProfileState?): AboutMeChristianBeliefFragment {
            val fragment = AboutMeChristianBeliefFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profile)
            fragment.arguments = bundle
            return fragment
        }
    }
}
