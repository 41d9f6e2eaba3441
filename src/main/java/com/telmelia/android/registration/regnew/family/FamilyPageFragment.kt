/*
 * Drives the family-details page of the registration form as a passive view that a presenter
 * controls. A tap on a selector field goes through onClick to a presenter show*List call; the
 * presenter answers with a show*Options call, which opens the base class selector dialog. The
 * picked item goes back to the matching presenter on*Selected method, and the presenter writes
 * text or toggles fields through the set*, show* and hide* methods. Gothra is picked in a separate
 * suggester activity and returns through onActivityResult, while ancestral origin is typed freely
 * and reported on every change. All field properties exist only between ButterKnife binding in
 * onCreateView and unbinding in onDestroyView.
 */
package com.telmelia.android.registration.regnew.family

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.autosuggester.AutoSuggestorActivity
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Income
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.regnew.BaseRegistrationFragment
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView

/**
 * Acts as one shared click listener for all selector fields and as the text watcher for the
 * ancestral field alone; the FamilyView methods are the only path by which the presenter changes
 * what is shown.
 */
class FamilyPageFragment : BaseRegistrationFragment<FamilyView, FamilyPresenter, FamilyData>(8), FamilyView, View.OnClickListener, TextWatcher {
    
    /**
     * Holds the binding made in bindViews; it is null before onCreateView and is reset to null
     * after unbinding in onDestroyView.
     */
    private var unbinder: Unbinder? = null
    
    /**
     * Every bound property stays null until ButterKnife.bind runs, and unbinding nulls it again.
     * Because the view methods below dereference these properties with !!, the presenter must only
     * call them while the fragment's view exists.
     */
    @JvmField
    @BindView(R.id.scroll_view)
    var scrollView: ScrollView? = null
    
    @JvmField
    @BindView(R.id.input_layout_family_status)
    var textInputFamilyStatus: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_family_type)
    var textInputFamilyType: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_family_values)
    var textInputFamilyValues: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_family_income)
    var textInputFamilyIncome: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_father_occupation)
    var textInputFatherOccupation: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_mother_occupation)
    var textInputMotherOccupation: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_brother)
    var textInputBrother: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_brother_which_married)
    var textInputBrotherWhichMarried: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_sister_married)
    var textInputSister: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_sister_which_married)
    var textInputSisterWhichMarried: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_gothra)
    var textInputGothra: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_country)
    var textInputCountry: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_state)
    var textInputState: InputFieldView? = null
    @JvmField
    @BindView(R.id.input_layout_city)
    var textInputCity: InputFieldView? = null
    /**
     * This is the only field the user types into; every InputFieldView above is tapped to open a
     * selector instead.
     */
    @JvmField
    @BindView(R.id.input_layout_ancestral)
    var textInputAncestral: InputOpenFieldView? = null
    
    /**
     * GONE removes the field from layout entirely, so the fields below it move up, rather than
     * leaving a blank gap as INVISIBLE would.
     */
    override fun hideNativeStateField() {
        textInputState!!.visibility = View.GONE
    }
    
    override fun showNativeStateField() {
        textInputState!!.visibility = View.VISIBLE
    }
    
    override fun hideNativeCityField() {
        textInputCity!!.visibility = View.GONE
    }
    
    override fun showNativeCityField() {
        textInputCity!!.visibility = View.VISIBLE
    }
    
    override fun hideAncestralOriginField() {
        textInputAncestral!!.visibility = View.GONE
    }
    
    override fun hideMSisterField() {
        textInputSisterWhichMarried!!.visibility = View.GONE
    }
    
    override fun showAncestralOriginField() {
        textInputAncestral!!.visibility = View.VISIBLE
    }
    
    override fun showMSisterField() {
        textInputSisterWhichMarried!!.visibility = View.VISIBLE
    }
    
    override fun hideMBrotherField() {
        textInputBrotherWhichMarried!!.visibility = View.GONE
    }
    
    override fun showGothraField() {
        textInputGothra!!.visibility = View.VISIBLE
    }
    
    /**
     * The dialog key and title set which selector is shown. The callback does not write the
     * selection into the field itself; the text only changes when the presenter later calls
     * setFamilyValues.
     */
    override fun showFamilyValuesOptions(
        list: List<StaticData>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "family_values", getString(R.string.label_values),
            StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(key: String?, value: Any?) {
                    // The cast assumes the dialog hands back one of the StaticData items from
                    // list; a value of any other type throws ClassCastException.
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onFamilyValuesSelected(data)
                }
            })
    }
    
    /**
     * Each setter only changes display text; a null selected leaves the field empty, since
     * TextView treats null text as empty.
     */
    override fun setFamilyStatus(selected: String?) {
        textInputFamilyStatus!!.editText!!.setText(selected)
    }
    
    override fun setTSister(selected: String?) {
        textInputSister!!.editText!!.setText(selected)
    }
    
    override fun setFamilyType(selected: String?) {
        textInputFamilyType!!.editText!!.setText(selected)
    }
    
    override fun setFamilyValues(selected: String?) {
        textInputFamilyValues!!.editText!!.setText(selected)
    }
    
    // Scrolls the form to its end a second after a native country was picked
    private fun scrollToBottom() {
        // The lambda reads scrollView again when it fires, and the safe call makes it do nothing
        // if the view was unbound during the one-second wait.
        scrollView!!.postDelayed({ scrollView?.fullScroll(View.FOCUS_DOWN) }, 1000)
    }
    
    override fun showFamilyBackOptions(
        list: List<StaticData>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "family_back", getString(R.string.label_father_occupation),
            StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(
                    key: String?, value: Any?
                ) {
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onFamilyBackSelected(
                        data
                    )
                }
            })
    }
    
    override fun setNativeCity(selected: String?) {
        textInputCity!!.editText!!.setText(selected)
    }
    
    override fun setMBrother(selected: String?) {
        textInputBrotherWhichMarried!!.editText!!.setText(selected)
    }
    
    /**
     * Same flow as the other StaticData selectors; the pick is reported through
     * onMBrotherSelected, and the text appears only through setMBrother.
     */
    override fun showMBrotherOptions(
        list: List<StaticData>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "m_brother", getString(R.string.label_of_which_married),
            StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(
                    key: String?, value: Any?
                ) {
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onMBrotherSelected(
                        data
                    )
                }
            })
    }
    
    override fun showMSisterOptions(
        list: List<StaticData>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "m_sister", getString(R.string.label_of_which_married),
            StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(
                    key: String?, value: Any?
                ) {
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onMSisterSelected(
                        data
                    )
                }
            })
    }
    
    override fun showFamilyStatusOptions(
        list: List<StaticData>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "family_status", getString(R.string.label_status),
            StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(key: String?, value: Any?) {
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onFamilyStatusSelected(data)
                }
            })
    }
    
    /**
     * Location selectors pass true as the flag where the StaticData and income selectors pass
     * false, and they use fixed titles rather than string resources.
     */
    override fun showNativeStateOptions(
        list: List<State>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "state_res", "State",
            State.mapToFieldValues(list), selected, true,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(
                    key: String?, value: Any?
                ) {
                    // The cast expects a State from State.mapToFieldValues(list); any other type
                    // throws ClassCastException.
                    val item = value as State
                    this@FamilyPageFragment.presenter!!.onNativeStateSelected(
                        item
                    )
                }
            })
    }
    
    override fun showMotherOccOptions(list: List<StaticData>?, selected: String?) {
        this.showSelectorDialog(
            "mother_occ", getString(R.string.label_mother_occupation),
            StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(key: String?, value: Any?) {
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onMotherOccSelected(data)
                }
            })
    }
    
    /**
     * Follows the same flow for native city; the picked City reaches the presenter uncast-checked
     * beyond the cast below.
     */
    override fun showNativeCityOptions(
        list: List<City>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "city_res", "City",
            City.mapToFieldValues(list), selected, true,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(
                    key: String?, value: Any?
                ) {
                    val item = value as City
                    this@FamilyPageFragment.presenter!!.onNativeCitySelected(
                        item
                    )
                }
            })
    }
    
    override fun setFamilyIncome(selected: String?) {
        textInputFamilyIncome!!.editText!!.setText(selected)
    }
    
    /**
     * Country is the only selector that scrolls the form after a pick.
     */
    override fun showNativeCountryOptions(
        list: List<Country>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "country_res", "Country",
            Country.mapToFieldValues(list), selected, true,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(
                    key: String?, value: Any?
                ) {
                    val item = value as Country
                    this@FamilyPageFragment.presenter!!.onNativeCountrySelected(
                        item
                    )
                    // Runs after the presenter call. Because fullScroll fires a second later, it
                    // scrolls to the bottom the layout has at that moment, including any fields
                    // the presenter showed in response to the country.
                    this@FamilyPageFragment.scrollToBottom()
                }
            })
    }
    
    override fun showIncomeOptions(
        list: List<Income>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "family_income", getString(R.string.label_family_income),
            Income.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(key: String?, value: Any?) {
                    // Income is cast to its own model type rather than StaticData, so this list
                    // comes from Income.mapToFieldValues.
                    val income = value as Income
                    this@FamilyPageFragment.presenter!!.onFamilyIncomeSelected(income)
                }
            })
    }
    
    override fun setNativeCountry(selected: String?) {
        textInputCountry!!.editText!!.setText(selected)
    }
    
    override fun showTBrotherOptions(
        list: List<StaticData>?,
        selected: String?
    ) {
        // Brother and sister counts use their own keys, t_brother and t_sister, separate from the
        // married-count keys m_brother and m_sister.
        this.showSelectorDialog("t_brother", getString(R.string.label_brothers),
            StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(key: String?, value: Any?) {
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onTBrotherSelected(data)
                }
            })
    }
    
    override fun setTBrother(selected: String?) {
        textInputBrother!!.editText!!.setText(selected)
    }
    
    override fun setNativeState(selected: String?) {
        textInputState!!.editText!!.setText(selected)
    }
    
    override fun setFamilyBack(selected: String?) {
        textInputFatherOccupation!!.editText!!.setText(selected)
    }
    
    override fun setMotherOcc(selected: String?) {
        textInputMotherOccupation!!.editText!!.setText(selected)
    }
    
    override fun setMSister(selected: String?) {
        textInputSisterWhichMarried!!.editText!!.setText(selected)
    }
    
    override fun showFamilyTypeOptions(
        list: List<StaticData>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "family_type", getString(R.string.label_type),
            StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(
                    key: String?, value: Any?
                ) {
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onFamilyTypeSelected(
                        data
                    )
                }
            })
    }
    
    /**
     * Hands the suggester a title, the current gothra text as its starting value, and the search
     * type. context!! throws if the fragment is not attached when this runs.
     */
    override fun navigateToGothraScreen() {
        val intent = Intent(activity, AutoSuggestorActivity::class.java)
        intent.putExtra("KEY_AS_DATA_TITLE_TEXT", context!!.getString(R.string.label_gothra))
        intent.putExtra("KEY_AS_DATA_TEXT", textInputGothra!!.editText!!.text.toString())
        intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "gothra")
        // The picked gothra comes back in onActivityResult under request code 1001
        startActivityForResult(intent, 1001)
    }
    
    /**
     * Only a non-null data Intent and request code 1001 are checked; resultCode is not read, so
     * any result that returns an Intent is forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == 1001) {
            // If the extra is missing, getStringExtra returns null, and that null goes to
            // onGothraEntered.
            val gotra = data.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK")
            presenter!!.onGothraEntered(gotra)
        }
    }
    
    override fun setGothra(selected: String?) {
        textInputGothra!!.editText!!.setText(selected)
    }
    
    override fun showMBrotherField() {
        textInputBrotherWhichMarried!!.visibility = View.VISIBLE
    }
    
    /**
     * The ancestral field carries this fragment as a TextWatcher, so a value set here
     * calls straight back into presenter.onAncestralOriginEntered. Presenter code that calls this
     * method must tolerate being re-entered with the same text.
     */
    override fun setAncestralOrigin(selected: String?) {
        textInputAncestral!!.editText!!.setText(selected)
    }
    
    override fun showFieldErrors(vararg errors: NamedValue?) {}
    
    override fun showTSisterOptions(
        list: List<StaticData>?,
        selected: String?
    ) {
        this.showSelectorDialog(
            "t_sister", getString(R.string.label_sisters)
            , StaticData.mapToFieldValues(list), selected, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(
                    key: String?, value: Any?
                ) {
                    val data = value as StaticData
                    this@FamilyPageFragment.presenter!!.onTSisterSelected(
                        data
                    )
                }
            })
    }
    
    /**
     * The ids are those of the InputFieldView containers that bindViews registers. Gothra also
     * goes through the presenter rather than opening the suggester here, and any other id does
     * nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.input_layout_family_status -> presenter!!.showFamilyStatusList()
            R.id.input_layout_family_values -> presenter!!.showFamilyValuesList()
            R.id.input_layout_family_type -> presenter!!.showFamilyTypeList()
            R.id.input_layout_family_income -> presenter!!.showIncomeList()
            R.id.input_layout_father_occupation -> presenter!!.showFamilyBackList()
            R.id.input_layout_mother_occupation -> presenter!!.showMotherOccList()
            R.id.input_layout_brother -> presenter!!.showTBrotherList()
            R.id.input_layout_brother_which_married -> presenter!!.showMBrotherList()
            R.id.input_layout_sister_married -> presenter!!.showTSisterList()
            R.id.input_layout_sister_which_married -> presenter!!.showMSisterList()
            R.id.input_layout_gothra -> presenter!!.showGothraList()
            R.id.input_layout_country -> presenter!!.showNativeCountryList()
            R.id.input_layout_state -> presenter!!.showNativeStateList()
            R.id.input_layout_city -> presenter!!.showNativeCityList()
        }
    }
    
    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view to
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_registration_family, container, false)
        bindViews(view)
        return view
    }
    
    /**
     * ButterKnife.bind must come first, because each listener call below dereferences a property
     * that binding fills in.
     */
    private fun bindViews(view: View) {
        this.unbinder = ButterKnife.bind(this, view)
        this.textInputFamilyStatus!!.setOnClickListener(this)
        this.textInputFamilyValues!!.setOnClickListener(this)
        this.textInputFamilyType!!.setOnClickListener(this)
        this.textInputFamilyIncome!!.setOnClickListener(this)
        this.textInputFatherOccupation!!.setOnClickListener(this)
        this.textInputMotherOccupation!!.setOnClickListener(this)
        this.textInputBrother!!.setOnClickListener(this)
        this.textInputBrotherWhichMarried!!.setOnClickListener(this)
        this.textInputSister!!.setOnClickListener(this)
        this.textInputSisterWhichMarried!!.setOnClickListener(this)
        this.textInputGothra!!.setOnClickListener(this)
        this.textInputCountry!!.setOnClickListener(this)
        this.textInputState!!.setOnClickListener(this)
        this.textInputCity!!.setOnClickListener(this)
        // The ancestral field gets a text watcher on its inner EditText instead of a click
        // listener. Each onCreateView inflates a new EditText, so a recreated view never carries
        // two copies of this watcher.
        this.textInputAncestral!!.editText!!.addTextChangedListener(this)
    }
    
    /**
     * Once unbind has nulled the bound properties, any late presenter call to a view method throws
     * on its !!.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.unbinder?.unbind()
        this.unbinder = null
    }
    
    
    
    /**
     * The presenter receives the FamilyView class, this page's pageId, and the static data and
     * registration helper taken from the JS singleton's factory.
     */
    override fun createPresenter(): FamilyDetailsPresenter {
        return FamilyDetailsPresenter(
            FamilyView::class.java,
            this.pageId,
            JS.getInstance().factory.staticData,
            JS.getInstance().factory.registrationHelper
        )
    }
    
    
    override fun onResume() {
        super.onResume()
    }
    
    /**
     * Only onTextChanged does any work; this method and afterTextChanged exist because TextWatcher
     * requires them.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    
    /**
     * Every change is forwarded, so clearing the ancestral field sends an empty string to the
     * presenter. Each keystroke sends the whole current string.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        presenter!!.onAncestralOriginEntered(s.toString())
    }
    
    override fun afterTextChanged(s: Editable) {}
}
