/*
 * Hosts the about-partner edit screen and implements AboutPartnerView for
 * AboutPartnerPresenterImpl. The partner text is not typed here: tapping its row opens
 * CommonAboutMeActivity, and the text it returns is shown and passed to the presenter. The save
 * button and the dialog's save choice both call presenter.refresh. Its callbacks show progress,
 * show a snackbar, or set the activity result and finish. The ProfileState arrives in the fragment
 * arguments, and home navigation goes through presenter.validate.
 */
package com.telmelia.android.edit.lookingfor.aboutpartner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.CommonAboutMeActivity
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment

class LookingForAboutPartnerFragment : BaseEditFragment<AboutPartnerView, AboutPartnerPresenter>(), AboutPartnerView, View.OnClickListener {

    companion object {
        /**
         * A null profile is stored as is and later fails the !! check in initPresenter.
         */
        fun newInstance(profile: ProfileState?): LookingForAboutPartnerFragment {
            val frag = LookingForAboutPartnerFragment()
            val args = Bundle()
            args.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", profile)
            frag.arguments = args
            return frag
        }
    }

    /**
     * Set in onAttach; createPresenter and finishActivity read it, so neither may run before
     * attach.
     */
    lateinit var mActivity: Activity
    @BindView(R.id.ll_looking_for)
    @JvmField
    var lookingForLayout: LinearLayout? = null
    @BindView(R.id.et_looking_for_partner)
    @JvmField
    var etLookingForPartner: EditText? = null

    private var editProfileSection: ProfileState? = null

    override fun createPresenter(): AboutPartnerPresenter {
        val authorizationManager = TemplateAcceptChecker(mActivity)
        val apiManager = EditProfileRepository(authorizationManager, "EDIT_API")
        return AboutPartnerPresenterImpl(apiManager, JS.getInstance().factory.userSessionStore, JS.getInstance().factory.stringResolver, JS.getInstance().factory.fieldValidator, JS.getInstance().factory.staticDataRepository, JS.getInstance().factory.searchFilterRepository, JS.getInstance().factory.lookupRepository)
    }

    override fun initPresenter(presenter: AboutPartnerPresenter?, refresh: Boolean) {
        super.initPresenter(presenter, refresh)
        // Throws if no ProfileState has been set, so the arguments must carry one by the time the
        // presenter is initialised.
        presenter!!.loadSection(getEditProfileData()!!)
    }

    @OnClick
    @Optional
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_looking_for -> {
                // The field's current text seeds the editor screen; the reply comes to
                // onActivityResult, which checks only the result code.
                val i = Intent(activity, CommonAboutMeActivity::class.java)
                i.putExtra("KEY_DATA_ABOUT_INFO", etLookingForPartner?.text.toString())
                i.putExtra("KEY_DATA_ABOUT_TITTLE", getString(R.string.about_partner))
                startActivityForResult(i, 200)
            }
            R.id.saveButton -> {

                // The save tap is reported only for an expanded section; the save itself runs
                // either way.
                if (getEditProfileData()!!.isExpanded)
                    notifySaveTapped(mActivity, "AR_LR_DPP_Save")
                presenter?.refresh()
            }
        }
    }

    /**
     * Both list-dialog callbacks forward to the presenter and fall back to false when there is
     * none.
     */
    override fun onSelection(id: Int, dialog: ListDialog?, selection: Array<Int>?, fieldValues: List<FieldValue>?): Boolean {
        return presenter?.onMultiSelection(id, selection, fieldValues) ?: false
    }

    override fun onSelection(id: Int, rowView: View?, index: Int, fieldValue: FieldValue?, dialog: ListDialog?): Boolean {
        return presenter?.onItemSelected(id, index, fieldValue) ?: false
    }

    override fun setEditProfileData(data: ProfileState?) {
        editProfileSection = data
    }

    override fun getEditProfileData(): ProfileState? {
        return editProfileSection
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root is returned unattached.
        val root = inflater.inflate(R.layout.edit_fragment_looking_for_partner, null)
        ButterKnife.bind(this, root)
        setHasOptionsMenu(true)
        if (arguments != null) {
            setEditProfileData(arguments?.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
        }
        return root
    }

    /**
     * Called by presenter.validate when edits are unsaved: the positive button saves via refresh
     * and the negative one closes without saving.
     */
    override fun onEditComplete() {
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, true)
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    override fun onSaveDiscardNegativeButtonClick() {
        finishActivity()
    }

    /**
     * False while edits are unsaved and the prompt is open; true when there is no presenter.
     */
    override fun onHomePressed(): Boolean = presenter?.validate() ?: true

    private fun finishActivity() {
        mActivity.finish()
    }

    /**
     * The flag drives a progress dialog rather than a button: true shows it while a save runs and
     * false hides it.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        showProgress(enabled, getString(R.string.app_name), "Saving..")
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    /**
     * Only a saved result writes the new entries into the section and returns it with RESULT_OK;
     * an unsaved close finishes without setting a result.
     */
    override fun showEditValues(isSaved: Boolean, values: Map<String, EditListingItem>?) {
        if (isSaved) {
            getEditProfileData()?.entries = values
            val i = Intent()
            i.putExtra("KEY_DATA_EDIT_PROFILE_LF_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, i)
        }
        finishActivity()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the host context is not an Activity.
        mActivity = context as Activity
    }

    override fun setLookingForText(value: String?) {
        etLookingForPartner?.setText(value)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result is accepted whatever its request code, and the text goes to both the field
        // and the presenter so a later save includes it.
        if (resultCode == Activity.RESULT_OK) {
            val text = data?.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK")
            etLookingForPartner?.setText(text)
            presenter?.setPartnerText(text)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
