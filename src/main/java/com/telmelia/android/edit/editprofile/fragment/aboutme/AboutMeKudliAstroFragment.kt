/*
 * Edits the horoscope section of a profile: the manglik, moon sign and nakshatra fields, the
 * kundli match yes/no choice, and the create or delete horoscope actions. The factory methods
 * store a ProfileState, and optionally a flag, in the arguments. onCreateView binds the views and
 * reads them back, and onAttach keeps the host Activity that createPresenter and the navigation
 * methods rely on. initPresenter loads the section, wires the radio group and may open horoscope
 * creation at once. After that, clicks and dialog picks are forwarded to the presenter, which
 * answers through the show* callbacks and finally showEditValues, which returns the edited profile
 * to the activity and finishes it.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.telmelia.android.R
import com.telmelia.android.activities.CreateHoroscopeWebActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.BaseHoroscopeEditPresenter
import com.telmelia.android.edit.editprofile.presenter2.HoroscopeEditPresenter
import com.telmelia.android.edit.editprofile.presenter2.HoroscopeEditView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment
import java.util.Locale

class AboutMeKudliAstroFragment : BaseEditFragment<HoroscopeEditView, BaseHoroscopeEditPresenter>(),
        HoroscopeEditView, View.OnClickListener {

    companion object {

        /**
         * Only stores the profile, so isFromHoroscopeCal stays false and initPresenter does not
         * start horoscope creation by itself.
         */
        fun newInstance(data: ProfileState?): AboutMeKudliAstroFragment {
            val fragment = AboutMeKudliAstroFragment()
            val args = Bundle()
            args.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", data)
            fragment.arguments = args
            return fragment
        }

        /**
         * Passing true for isFromCal makes initPresenter call onHoroscopeButtonClicked as soon as
         * the presenter is ready.
         */
        fun newInstanceFromCal(data: ProfileState?, isFromCal: Boolean): AboutMeKudliAstroFragment {
            val fragment = AboutMeKudliAstroFragment()
            val args = Bundle()
            args.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", data)
            args.putBoolean("IS_FROM_HOROSCOPE_CAL", isFromCal)
            fragment.arguments = args
            return fragment
        }
    }

    @BindView(R.id.btnCreateHoroscope)
    @JvmField
    var buttonCreateHoroscope: Button? = null
    @BindView(R.id.btnDeleteHoroscope)
    @JvmField
    var viewDeleteHoroscope: View? = null
    @BindView(R.id.ll_create_horoscope)
    @JvmField
    var createHoroScopeLayout: LinearLayout? = null
    @BindView(R.id.fll_manglik)
    @JvmField
    var manglikLayout: FieldLabelLayout? = null
    @BindView(R.id.fll_moon_sign)
    @JvmField
    var moonSignLayout: FieldLabelLayout? = null
    @BindView(R.id.fll_nakshatra)
    @JvmField
    var nakshatraLayout: FieldLabelLayout? = null
    /**
     * This is assigned in onAttach, and reading it earlier throws
     * UninitializedPropertyAccessException, so createPresenter and every navigation call must come
     * after attachment.
     */
    lateinit var mActivity: Activity
    private var profile: ProfileState? = null
    private var isFromHoroscopeCal: Boolean = false
    @OnClick(R.id.saveButton, R.id.btnDeleteHoroscope, R.id.btnCreateHoroscope, R.id.fll_manglik,
            R.id.fll_moon_sign, R.id.fll_nakshatra)
    @Optional
    override fun onClick(view: View)
    {
        when (view.id) {
            R.id.saveButton -> {
                // The !! assumes the arguments supplied a profile; with a null profile, tapping
                // save throws here.
                val myEp = getEditProfileData()!!
                // The tracking name depends on isExpanded(): an expanded profile reports
                // "AR_LR_DPP_Save", any other reports "Edit Profile Kundali".
                val mdpsEvent = if (myEp.isExpanded()) {
                    "AR_LR_DPP_Save"
                } else {
                    "Edit Profile Kundali"
                }
                notifySaveTapped(mActivity, mdpsEvent)
                presenter?.refresh()
            }
            // The delete button does not call a separate delete method; it goes through
            // submitHoroscope.
            R.id.btnDeleteHoroscope -> presenter?.submitHoroscope()

            R.id.btnCreateHoroscope -> presenter?.onHoroscopeButtonClicked()
            R.id.fll_manglik -> presenter?.loadManglikOptions()

            R.id.fll_moon_sign -> presenter?.loadRashiOptions()

            R.id.fll_nakshatra -> presenter?.loadNakshatraOptions()

        }
    }

    /**
     * Builds the presenter's dependencies: an EditProfileRepository wrapping a
     * TemplateAcceptChecker with the "EDIT_API" tag, plus the shared resolver, validator and
     * repositories from the JS factory.
     */
    override fun createPresenter(): BaseHoroscopeEditPresenter {
        val horoscopeRepository = TemplateAcceptChecker(mActivity)
                .let { profilerepository ->
                    EditProfileRepository(profilerepository, "EDIT_API")
                }
        val stringResolver = JS.getInstance().factory.stringResolver

        val validator = JS.getInstance().factory.fieldValidator
        val lookupRepository = JS.getInstance().factory.lookupRepository
        val staticDataRepository = JS.getInstance().factory.staticDataRepository
        return HoroscopeEditPresenter(horoscopeRepository, stringResolver, validator, lookupRepository, staticDataRepository)
    }

    public override fun getEditProfileData(): ProfileState? {
        return profile
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.edit_fragment_kundli_astro, null)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        // Restores what the factory methods stored; a missing flag reads as false.
        if (arguments != null) {
            setEditProfileData(arguments?.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
            isFromHoroscopeCal = arguments?.getBoolean("IS_FROM_HOROSCOPE_CAL", false) ?: false
        }
        return view
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to a context that isn't an
        // Activity.
        mActivity = context as Activity
    }


    /**
     * The section is loaded before the radio listener is attached, so a match value checked while
     * loadSection runs synchronously is not sent back to the presenter as a user choice.
     */
    override fun initPresenter(info: BaseHoroscopeEditPresenter?, dataLoadRequired: Boolean) {
        super.initPresenter(info, dataLoadRequired)
        if (info != null)
            info.loadSection(getEditProfileData()!!)
        (createHoroScopeLayout?.findViewById<View>(R.id.rg_kundli_astro)as RadioGroup)
                .setOnCheckedChangeListener(checkedListener)
        // isAdded keeps the automatic horoscope launch from running while the fragment is
        // detached.
        if (isFromHoroscopeCal && isAdded) {
            if (info != null) {
                info.onHoroscopeButtonClicked()
            }
        }
    }

    override fun setEditProfileData(profile: ProfileState?) {
        this.profile = profile
    }

    /**
     * Maps the presenter's save state onto the base progress indicator with a fixed "Saving.."
     * message.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        showProgress(enabled, getString(R.string.app_name), "Saving..")
    }

    override fun showCreateHoroscope() {
        val i = Intent(activity, CreateHoroscopeWebActivity::class.java)
        mActivity.startActivity(i)
        mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.no_animation)
    }

    override fun showCreatedState() {
        viewDeleteHoroscope?.visibility = View.GONE
    }

    /**
     * Entries are written back and RESULT_OK is set only when fields changed; the activity
     * finishes either way, so the caller sees no result when nothing changed.
     */
    override fun showEditValues(fieldsChanged: Boolean, result: Map<String, EditListingItem>?) {
        if (fieldsChanged) {
            getEditProfileData()?.entries = result
            val returnIntent = Intent()
            returnIntent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileData())
            mActivity.setResult(Activity.RESULT_OK, returnIntent)
        }
        mActivity.finish()
    }

    /**
     * Passes this fragment as the listener, so the positive button reaches
     * onSaveDiscardPositiveButtonClick and the negative one reaches
     * onSaveDiscardNegativeButtonClick.
     */
    override fun onEditComplete() {
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you), getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok), getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, false)
    }

    /**
     * Checking a button here fires checkedListener once it is attached, which sends the same value
     * back to the presenter.
     */
    override fun showHoroscopeMatch(matchBark: Boolean) {
        with(createHoroScopeLayout?.findViewById<View>(R.id.rg_kundli_astro)as RadioGroup)
        { check(if (matchBark) R.id.rb_yes else R.id.rb_no) }
    }

    /**
     * Locale.ROOT keeps the upper-casing the same on every device language; the button is shown
     * even when matchText is null.
     */
    override fun showHoroscopeMatchText(matchText: String?) {
        if (null != buttonCreateHoroscope) {
            buttonCreateHoroscope?.text = matchText?.toUpperCase(Locale.ROOT)}
        buttonCreateHoroscope?.visibility = View.VISIBLE
    }

    override fun showUpdateHoroscope() {
        viewDeleteHoroscope?.visibility = View.VISIBLE
    }

    override fun showMessage(message: String?) {
        showSnackbar(message)
    }

    /**
     * With no presenter, home navigation is allowed.
     */
    override fun onHomePressed(): Boolean {
        return presenter?.validate() ?: true
    }

    override fun onSaveDiscardNegativeButtonClick() {
        mActivity.finish()
    }

    override fun onSaveDiscardPositiveButtonClick() {
        presenter?.refresh()
    }

    // Passes the value of the checked kundli match option on to the presenter
    private val checkedListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (group.id) {
            // Only changes on rg_kundli_astro are forwarded; changes on any other group are
            // ignored.
            R.id.rg_kundli_astro -> presenter?.onHoroscopeMatchSelected(toYesNo(checkedId))
        }
    }

    override fun showNakshatra(nakshatra: String?) {
        nakshatraLayout?.setValueText(nakshatra)
    }

    /**
     * Each options dialog gets its own id (55 here, 54 for moon sign, 41 for manglik), and that id
     * comes back through onSelection so the presenter knows which field was picked.
     */
    override fun showNakshatraOptions(options: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(55, getString(R.string.nakshatra), selected, options, false, this)
    }

    override fun showRashi(rashi: String?) {
        moonSignLayout?.setValueText(rashi)
    }

    override fun showRashiOptions(options: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(54, getString(R.string.moon_sign), selected, options, false, this)
    }

    override fun showManglik(manglik: String?) {
        manglikLayout?.setValueText(manglik)
    }

    override fun showManglikOptions(options: List<FieldValue>?, selected: Int) {
        showSingleSelectDialog(41, getString(R.string.manglik), selected, options, false, this)
    }
    /**
     * The multi-select callback forwards the chosen indexes and returns false when no presenter
     * exists.
     */
    override fun onSelection(id: Int, optionsPickerDialog: ListDialog?, selectedIndexes: Array<Int>?, options: List<FieldValue>?): Boolean {
        return presenter?.onMultiSelection(id, selectedIndexes, options) ?: false
    }

    /**
     * The single-select callback forwards the picked index and value under the dialog id to
     * onItemSelected.
     */
    override fun onSelection(id: Int, rowView: View?, fieldIndex: Int, options: FieldValue?, optionsPickerDialog: ListDialog?): Boolean {
        return presenter?.onItemSelected(id, fieldIndex, options) ?: false
    }
}
