/*
 * Edits a profile's contact details: mobile, landline and alternate numbers with their ISD and
 * area codes, two email fields and two number-owner pickers, all bound by ButterKnife. A
 * ProfileState that newInstance puts in the arguments is stored in onCreateView and handed to the
 * presenter in initPresenter. The presenter then fills or flags each widget through the
 * LifestyleView callbacks, each of which maps to one widget below. FieldTextWatcher sends every
 * edit back to a presenter setter chosen by view id. Saving calls presenter.refresh, and
 * showEditValues ends the screen.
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
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.PrivacySettingsActivity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter.ContactDetailsPresenter
import com.telmelia.android.edit.editprofile.presenter2.LifestylePresenter2
import com.telmelia.android.edit.editprofile.presenter2.LifestyleView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView

class AboutMeContactFragment : BaseEditFragment<LifestyleView, LifestylePresenter2>(), LifestyleView, View.OnClickListener {

    /**
     * Set in onAttach and read by createPresenter, the save click and every finish path, so
     * reading it before the fragment is attached throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: Activity

    @BindView(R.id.et_phone_number)
    @JvmField
    var etPhoneNumber: EditText? = null

    @BindView(R.id.et_landline_number)
    @JvmField
    var landlineNumber: EditText? = null

    @BindView(R.id.et_alternate_number)
    @JvmField
    var alternateNoEditText: EditText? = null

    @BindView(R.id.et_isd_code_phone_number)
    @JvmField
    var isdCodePhoneNoEditText: EditText? = null

    @BindView(R.id.et_isd_code_landline_number)
    @JvmField
    var isdCodeLandlineNoEditText: EditText? = null

    @BindView(R.id.et_area_code_landline_number)
    @JvmField
    var areaCodeLandline: EditText? = null

    @BindView(R.id.inf_email)
    @JvmField
    var emailLayout: InputOpenFieldView? = null

    @BindView(R.id.inf_alt_email)
    @JvmField
    var altEmailLayout: InputOpenFieldView? = null

    @BindView(R.id.inf_phone_number_owner)
    @JvmField
    var mPhoneOwner: InputFieldView? = null

    @BindView(R.id.inf_alt_number_owner)
    @JvmField
    var mAlternatePhoneOwner: InputFieldView? = null

    @BindView(R.id.txv_suitable_time_to_call)
    @JvmField
    var mTxvSuitableTimeToCallLink: TextView? = null

    @BindView(R.id.et_isd_code_alternate_number)
    @JvmField
    var isdCodeAltNoEditText: EditText? = null

    @BindView(R.id.layout_phone)
    @JvmField
    var phoneNumberIllusion: TextInputLayout? = null

    @BindView(R.id.layout_landline)
    @JvmField
    var landlineNumberIllusion: TextInputLayout? = null

    @BindView(R.id.layout_alternate)
    @JvmField
    var altPhoneNumberIllusion: TextInputLayout? = null

    /**
     * Profile being edited. It comes from the fragment arguments, and initPresenter and the save
     * click read it with !!. After a successful save it receives the new entries and is returned
     * as the activity result.
     */
    private var editProfileData: ProfileState? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        mActivity = context as Activity
    }

    @OnClick(R.id.inf_alt_number_owner, R.id.inf_phone_number_owner, R.id.txv_suitable_time_to_call, R.id.saveButton)

    @Optional
    override fun onClick(view: View) {
        // Each of the first three ids calls one presenter method; only saveButton also reports a
        // save tap.
        when (view.id) {
            R.id.txv_suitable_time_to_call -> presenter?.clearAll()
            R.id.inf_phone_number_owner -> presenter?.clearSports()
            R.id.inf_alt_number_owner -> presenter?.clearDrinking()
            R.id.saveButton -> {
                // Throws NullPointerException when no profile state was set. isExpanded picks the
                // tracking label: true sends "AR_LR_DPP_Save", false sends "Edit Profile Contact".
                val isLRDPP = getEditProfileData()!!.isExpanded()
                val trackActivitySource = if (isLRDPP) "AR_LR_DPP_Save" else "Edit Profile Contact"
                notifySaveTapped(mActivity, trackActivitySource)
                // This is the same call the positive button of the save-or-discard dialog makes,
                // but without the tracking event.
                presenter?.refresh()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frament_edit_contact, null)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        // The key must match the one newInstance writes. A fragment built without arguments keeps
        // a null state, which the !! in initPresenter then rejects.
        if (null != arguments) {
            setEditProfileData(arguments?.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }

        return view
    }

    override fun setEditProfileData(profileState: ProfileState?) {
        editProfileData = profileState
    }

    override fun hideSection() {
        // Does nothing when the fragment is detached, because context is null then.
        context?.let {
            startActivity(Intent(it, PrivacySettingsActivity::class.java))
        }
    }

    override fun showDrinking(value: String?) {
        mAlternatePhoneOwner?.setText(value)
    }

    override fun showMusic(value: String?) {
        altPhoneNumberIllusion?.error = value
    }

    override fun showSmoking(value: String?) {
        isdCodeLandlineNoEditText?.setText(value)
    }

    override fun showSports(value: String?) {
        isdCodeAltNoEditText?.setText(value)
    }

    override fun showMessage(value: String?) {
        showSnackbar(value)
    }

    override fun showPets(value: String?) {
        mPhoneOwner?.setText(value)
    }

    override fun showLanguage(value: String?) {
        isdCodePhoneNoEditText?.setText(value)
    }

    override fun clearOptions() {
        // Turns off the alternate-email error state that showReading sets.
        altEmailLayout?.isErrorEnabled = false
    }

    override fun hideProgress() {
        // Turns off the alternate-number layout error that showMusic sets.
        altPhoneNumberIllusion?.isErrorEnabled = false
    }

    override fun showEditValues(success: Boolean, result: Map<String, EditListingItem>?) {
        // The activity finishes in both cases, but only success stores the entries and sets
        // RESULT_OK with the state under "KEY_DATA_EDIT_PROFILE_FRAGMENT_OK". A failed save
        // therefore leaves the default cancelled result unless one was set earlier.
        if (success) {
            getEditProfileData()?.setEntries(result)
            val intent = Intent()
            val key = "KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"
            intent.putExtra(key, getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, intent)
        }
        mActivity.finish()
    }

    override fun setSaveEnabled(enable: Boolean) {
        // Passes the flag straight to showProgress, with the app name as title and a fixed
        // message.
        showProgress(enable, getString(R.string.app_name), "Saving..")
    }

    override fun setPetsChecked(checked: Boolean) {
        // GONE removes the link and also frees its space in the layout, unlike INVISIBLE.
        mTxvSuitableTimeToCallLink?.visibility = if (checked) View.VISIBLE else View.GONE
    }

    override fun setDietChecked(value: String?, checked: Boolean) {
        landlineNumber?.setText(value)
    }

    override fun setMusicChecked(value: String?, checked: Boolean) {
        alternateNoEditText?.setText(value)
    }

    override fun showHobbies(value: String?) {
        areaCodeLandline?.setText(value)
    }

    override fun showReading(value: String?) {
        altEmailLayout?.error = value
    }

    override fun setSportsChecked(value: String?, checked: Boolean) {
        etPhoneNumber?.setText(value)
    }

    override fun getEditProfileData(): ProfileState? {
        return editProfileData
    }

    override fun showDiet(value: String?) {
        emailLayout?.error = value
    }

    override fun clearDiet() {
        // Turns off the email error state that showDiet sets.
        emailLayout?.isErrorEnabled = false
    }

    override fun setEmail(value: String?, checked: Boolean) {
        emailLayout?.setText(value)
    }

    override fun setReadingChecked(value: String?, checked: Boolean) {
        altEmailLayout?.setText(value)
    }

    override fun showDrinkingOptions(values: List<FieldValue>?, selectedId: Int?) {
        // Title, values, selection and flags match showOptions; only the first argument differs,
        // 74 here and 73 there.
        showSingleSelectDialog(
                74,
                getString(R.string.number_owner),
                selectedId,
                values,
                false,
                this)
    }

    override fun showOptions(values: List<FieldValue>?, selectedId: Int?) {
        showSingleSelectDialog(
                73,
                getString(R.string.number_owner),
                selectedId,
                values,
                false,
                this)
    }

    override fun onSaveDiscardNegativeButtonClick() {
        // Discard closes the activity without setting a result here.
        mActivity.finish()
    }

    override fun onEditComplete() {
        // Asks whether to save or discard. This fragment receives both button callbacks, defined
        // just below.
        showSaveDiscardDialog(
                getString(R.string.warning),
                getString(R.string.do_you),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel),
                this,
                false)
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    override fun onSelection(id: Int, dialog: ListDialog?, items: Array<Int>?, values: List<FieldValue>?): Boolean {
        // The checked items go to onMultiSelection; with no presenter the selection reports false.
        return presenter?.onMultiSelection(id, items, values) ?: false
    }

    override fun onSelection(id: Int, menu: View?, itemId: Int, value: FieldValue?, dialog: ListDialog?): Boolean {
        // The single chosen item goes to onItemSelected; with no presenter the selection reports
        // false.
        return presenter?.onItemSelected(id, itemId, value) ?: false
    }

    override fun createPresenter(): LifestylePresenter2 {
        // Reads mActivity, so it depends on onAttach having run. EditProfileRepository gets a
        // fresh TemplateAcceptChecker and the fixed "EDIT_API" string; the other six collaborators
        // are taken from JS.getInstance().factory.
        val orderId = "EDIT_API"
        val templateAcceptChecker = TemplateAcceptChecker(mActivity)
        val editProfileRepository = EditProfileRepository(templateAcceptChecker, orderId)
        val profileSessionManager = JS.getInstance().factory.userSessionStore
        val lookupRepository = JS.getInstance().factory.lookupRepository
        val stringres = JS.getInstance().factory.stringResolver
        val fieldsValidator = JS.getInstance().factory.fieldValidator
        val staticDataRepository = JS.getInstance().factory.staticDataRepository
        val eventTracker = JS.getInstance().factory.eventTracker
        // Returned as LifestylePresenter2, so the fragment reaches it only through that type's
        // methods.
        return ContactDetailsPresenter(editProfileRepository, profileSessionManager,
                lookupRepository, stringres, fieldsValidator, staticDataRepository, eventTracker)
    }

    override fun initPresenter(presenter: LifestylePresenter2?, shouldLoadFromPresistance: Boolean) {
        super.initPresenter(presenter, shouldLoadFromPresistance)
        // Both !! operators throw if the base call leaves no presenter or if no profile state was
        // passed in. The section is loaded before any watcher is attached, so text the presenter
        // writes into the fields during a synchronous load is not echoed back through the setters.
        presenter!!.loadSection(getEditProfileData()!!)

        emailLayout?.let {
            // The email watchers are keyed by the wrapper view ids inf_email and inf_alt_email,
            // not by the inner EditText id, because afterTextChanged matches those wrapper ids.
            it.editText?.addTextChangedListener(FieldTextWatcher(it.id))
        }

        altEmailLayout?.let {
            it.editText?.addTextChangedListener(FieldTextWatcher(it.id))
        }

        etPhoneNumber?.let {
            // The plain EditTexts register under their own ids; a field missing from the layout
            // stays null and gets no watcher.
            it.addTextChangedListener(FieldTextWatcher(it.id))
        }

        landlineNumber?.let {
            it.addTextChangedListener(FieldTextWatcher(it.id))
        }

        alternateNoEditText?.let {
            it.addTextChangedListener(FieldTextWatcher(it.id))
        }

        isdCodePhoneNoEditText?.let {
            it.addTextChangedListener(FieldTextWatcher(it.id))
        }

        isdCodeAltNoEditText?.let {
            it.addTextChangedListener(FieldTextWatcher(it.id))
        }

        isdCodeLandlineNoEditText?.let {
            it.addTextChangedListener(FieldTextWatcher(it.id))
        }

        areaCodeLandline?.let {
            it.addTextChangedListener(FieldTextWatcher(it.id))
        }
    }

    override fun onHomePressed(): Boolean {
        // Returns the answer from validate(), or true when no presenter exists.
        return presenter?.validate() ?: true
    }

    /**
     * Sends the full text after every change to the setter chosen by viewId, so typing "98" calls
     * it with "9" and then "98". Ids not listed in afterTextChanged are ignored, and the other two
     * callbacks do nothing.
     */
    inner class FieldTextWatcher(private val viewId: Int) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            when (viewId) {
                R.id.et_phone_number -> {
                    presenter?.setReading(editable.toString())
                }
                R.id.et_landline_number -> {
                    presenter?.setLandlineNumber(editable.toString())
                }
                R.id.et_alternate_number -> {
                    presenter?.setSmoking(editable.toString())
                }
                R.id.et_area_code_landline_number -> {
                    presenter?.setLanguage(editable.toString())
                }
                R.id.et_isd_code_landline_number -> {
                    presenter?.setMusic(editable.toString())
                }
                R.id.et_isd_code_alternate_number -> {
                    presenter?.setDiet(editable.toString())
                }
                R.id.et_isd_code_phone_number -> {
                    presenter?.setSports(editable.toString())
                }
                R.id.inf_alt_email -> {
                    presenter?.setDrinking(editable.toString())
                }
                R.id.inf_email -> {
                    presenter?.setHobbies(editable.toString())
                }
            }
        }
    }

    companion object {

        fun newInstance(profileState: ProfileState?): AboutMeContactFragment {
            // Stores the state, possibly null, under the key onCreateView reads. Unlike a
            // constructor parameter, fragment arguments survive when the system recreates the
            // fragment.
            val fragment = AboutMeContactFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profileState)
            fragment.arguments = bundle
            return fragment
        }

    }
}
