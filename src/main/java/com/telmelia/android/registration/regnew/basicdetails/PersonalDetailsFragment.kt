/*
 * Shows the personal-details registration page and passes the user's choices to a presenter, while
 * also serving as the view that the presenter drives. Tapping a field asks the presenter for data.
 * The presenter answers through show… callbacks that open selector or date dialogs. Each pick goes
 * back through a select… call, which also clears the error marks on that field and on the fields
 * that depend on it. Field errors arrive as name/value pairs keyed by strings such as
 * "country_res" and "pincode". The gender and pin code listeners are removed in onPreUpdate and
 * added back in onPostUpdate, so these two calls must alternate around each programmatic change.
 */
package com.telmelia.android.registration.regnew.basicdetails

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.TelmeliaApp
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.dialog.ListDialog.ButtonClickListener
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Height
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.regnew.BaseRegistrationFragment
import com.telmelia.android.registration.regnew.BaseRegistrationFragment.ItemSelectionCallback
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView
import java.util.Date

/**
 * The fragment itself is registered as the click, date, radio-group and text listener, so one
 * instance handles every event coming from its views.
 */
class PersonalDetailsFragment : BaseRegistrationFragment<BasicDetailsView, BasicDetailsPresenter, RegistrationFormData>(2), BasicDetailsView, View.OnClickListener, DatePickerDialog.OnDateSetListener, RadioGroup.OnCheckedChangeListener, TextWatcher {

    /**
     * The same registration helper goes both to the presenter and to the CityPincodeValidator it
     * receives.
     */
    override fun createPresenter(): BasicDetailsPresenter = PersonalDetailsPresenter(pageId, JS.getInstance().factory.registrationHelper, CityPincodeValidator(JS.getInstance().factory.registrationHelper))

    /**
     * All the view references below stay null until onCreateView runs, and they are dereferenced
     * with !!, so any view callback that arrives before then throws a NullPointerException.
     */
    private var genderSection: View? = null
    private var genderOptions: RadioGroup? = null
    private var dobField: InputFieldView? = null
    private var heightField: InputFieldView? = null
    private var countryField: InputFieldView? = null
    private var stateField: InputFieldView? = null
    private var cityField: InputFieldView? = null
    private var pinCodeField: InputOpenFieldView? = null
    private var residencyStatusField: InputOpenFieldView? = null
    private var genderError: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        val view = inflater.inflate(R.layout.fragment_registration_page_personal_details, container, false)

        genderSection = view.findViewById<View>(R.id.ll_gender_section)
        // These casts throw a ClassCastException if the layout ever uses a different widget type
        // for one of these ids.
        genderOptions = view.findViewById<View>(R.id.rg_gender_options) as RadioGroup
        val maleInput = view.findViewById<View>(R.id.rb_gender_male) as RadioButton
        val femaleInput = view.findViewById<View>(R.id.rb_gender_female) as RadioButton
        dobField = view.findViewById<View>(R.id.inf_date_of_birth) as InputFieldView
        heightField = view.findViewById<View>(R.id.inf_height) as InputFieldView
        countryField = view.findViewById<View>(R.id.inf_country) as InputFieldView
        stateField = view.findViewById<View>(R.id.inf_state) as InputFieldView
        cityField = view.findViewById<View>(R.id.inf_city) as InputFieldView
        pinCodeField = view.findViewById<View>(R.id.til_pin_code) as InputOpenFieldView
        residencyStatusField = view.findViewById<View>(R.id.inf_residency_status) as InputOpenFieldView
        genderError = view.findViewById<View>(R.id.tvGenderError) as TextView

        // The pin code field gets a click listener, but no text watcher yet; the watcher is added
        // only in onPostUpdate.
        pinCodeField!!.setOnClickListener(this)
        pinCodeField!!.clearFocus()

        dobField!!.setOnClickListener(this)
        heightField!!.setOnClickListener(this)
        countryField!!.setOnClickListener(this)
        stateField!!.setOnClickListener(this)
        cityField!!.setOnClickListener(this)
        residencyStatusField!!.setOnClickListener(this)

        return view
    }

    /**
     * The pin code field's id has no branch here, so tapping it does nothing. A date-of-birth tap
     * calls clearCountry and a residency-status tap calls clearHeight.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.inf_date_of_birth -> presenter!!.clearCountry()
            R.id.inf_height -> presenter!!.loadHeights()
            R.id.inf_country -> presenter!!.loadCountries()
            R.id.inf_state -> presenter!!.loadStates()
            R.id.inf_city -> presenter!!.fetchCities()
            R.id.inf_residency_status -> presenter!!.clearHeight()
        }
    }

    override fun showFieldValues(fieldValues: List<FieldValue>?, value: String?) {
        // The picked item is cast straight to Country, so a list holding any other type fails
        // here. Changing the country clears the error marks on state, city, pin code and residency
        // too, since those values hang on it.
        showSelectorDialog("country_res", "Country", fieldValues, value, true, object : ItemSelectionCallback {
            override fun onItemSelected(fieldName: String?, value: Any?) {
                presenter!!.selectCountry(value as Country)
                countryField!!.isErrorEnabled = false
                stateField!!.isErrorEnabled = false
                cityField!!.isErrorEnabled = false
                pinCodeField!!.isErrorEnabled = false
                residencyStatusField!!.isErrorEnabled = false
            }
        })
    }

    override fun showStateList(list: List<State>?, value: String?) {
        // Picking a state clears the errors on state, city and pin code, which are the fields
        // below it.
        showSelectorDialog("state_res", "State", State.mapToFieldValues(list), value, true, object : ItemSelectionCallback {
            override fun onItemSelected(fieldName: String?, item: Any?) {
                presenter!!.selectState(item as State)
                stateField!!.isErrorEnabled = false
                cityField!!.isErrorEnabled = false
                pinCodeField!!.isErrorEnabled = false
            }
        })
    }

    override fun showCityList(cities: List<City>, value: String?) {
        // Picking a city clears only the city and pin code errors.
        showSelectorDialog("city_res", "City", City.mapToFieldValues(cities), value, true, object : ItemSelectionCallback {
            override fun onItemSelected(fieldName: String?, item: Any?) {
                presenter!!.selectCity(item as City)
                cityField!!.isErrorEnabled = false
                pinCodeField!!.isErrorEnabled = false
            }
        })
    }

    override fun showStaticDataList(list: List<StaticData>?, value: String?) {
        showSelectorDialog("res_status", "Residential Status", StaticData.mapToFieldValues(list), value, false, object : ItemSelectionCallback {
            override fun onItemSelected(fieldName: String?, item: Any?) {
                presenter!!.selectStaticData(item as StaticData)
                residencyStatusField!!.isErrorEnabled = false
            }
        })
    }

    override fun showHeightList(list: List<Height>?, value: String?) {
        // When no height is set yet, the dialog is given 0; otherwise it is given 10.
        showSingleChoiceDialog("height", "Height", Height.mapToFieldValues(list), value, false, (if (CommonUtils.isEmpty(value)) 0 else 10), object : ItemSelectionCallback {
            override fun onItemSelected(fieldName: String?, item: Any?) {
                presenter!!.selectHeight(item as Height)
                heightField!!.isErrorEnabled = false
            }
        })
    }

    override fun showDobRange(year: Int, month: Int, dayOfMonth: Int, minDate: Date?, maxDate: Date?) {
        // The month is zero-based, as DatePickerDialog expects, and the fragment receives the
        // chosen date through onDateSet.
        val pickerDialog = DatePickerDialog(context!!, R.style.PickerDialogCustom, this,
                year, month, dayOfMonth)
        pickerDialog.setTitle(R.string.dob)

        val datePicker = pickerDialog.datePicker
        // minDate and maxDate must not be null; either one being null throws before the dialog is
        // shown.
        datePicker.minDate = minDate!!.time
        pickerDialog.datePicker.maxDate = maxDate!!.time
        pickerDialog.show()
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The month is passed on unchanged, so the presenter gets the zero-based value from the
        // picker.
        presenter!!.selectDob(year, month, dayOfMonth)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Forwards the pin code input to the presenter.
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // This runs on every keystroke, but only while the watcher is attached between
        // onPostUpdate and onPreUpdate. An empty field sends an empty string.
        if (s.toString().length > 0) presenter!!.selectIsd(s.toString()) else presenter!!.selectIsd("")
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {}

    override fun showFieldErrors(vararg fieldValues: NamedValue?) {
        // Null entries are skipped and unknown names are ignored. Each name in the chain sets at
        // most one field, and city, residency and state only get their error when they are
        // visible.
        for (namedValue in fieldValues.filterNotNull()) {
            // For gender only the error label is shown; the message text is not used.
            if (namedValue.name == "gender") {
                genderError!!.visibility = View.VISIBLE
            } else if (namedValue.name == "dob") {
                dobField!!.error = namedValue.value
            } else if (namedValue.name == "country_res") {
                countryField!!.error = namedValue.value
            } else if (namedValue.name == "city_res" && cityField!!.visibility == View.VISIBLE) {
                cityField!!.error = namedValue.value
            } else if (namedValue.name == "res_status" && residencyStatusField!!.visibility == View.VISIBLE) {
                residencyStatusField!!.error = namedValue.value
            } else if (namedValue.name == "state_res" && stateField!!.visibility == View.VISIBLE) {
                stateField!!.error = namedValue.value
            } else if (namedValue.name == "height") {
                heightField!!.error = namedValue.value
            }
            // Pin code is checked outside the chain and also takes focus. For example, ("gender",
            // x) plus ("pincode", "Invalid") with the pin code visible shows the gender label and
            // then focuses the pin code field showing "Invalid".
            if (namedValue.name == "pincode" && pinCodeField!!.visibility == View.VISIBLE) {
                pinCodeField!!.error = namedValue.value
                pinCodeField!!.requestFocus()
            }
        }
    }

    /**
     * Clears the error for one key: gender hides its label, and every other known key turns the
     * field's error flag off. Unknown keys do nothing.
     */
    override fun showErrorMessage(key: String?) {
        if (key == "gender") {
            genderError!!.visibility = View.GONE
        } else if (key == "dob") {
            dobField!!.isErrorEnabled = false
        } else if (key == "height") {
            heightField!!.isErrorEnabled = false
        } else if (key == "country_res") {
            countryField!!.isErrorEnabled = false
        } else if (key == "state_res") {
            stateField!!.isErrorEnabled = false
        } else if (key == "city_res") {
            cityField!!.isErrorEnabled = false
        } else if (key == "res_status") {
            residencyStatusField!!.isErrorEnabled = false
        } else if (key == "pincode") {
            pinCodeField!!.isErrorEnabled = false
        }
    }

    override fun showPincodeError(message: String?) {
        // Writes the message as the pin code field's text.
        pinCodeField!!.setText(message)
    }

    override fun hidePincodeField() {
        pinCodeField!!.visibility = View.GONE
    }

    override fun showGenderError(message: String?) {
        // Writes the message into the height field's text.
        heightField!!.setText(message)
    }

    override fun showStateError() {
        stateField!!.visibility = View.GONE
    }

    override fun hideSubmitProgress() {
        cityField!!.visibility = View.GONE
    }

    override fun showCountryError() {
        // Hides the whole gender section.
        genderSection!!.visibility = View.GONE
    }

    override fun showInvalidInput(message: String?) {
        stateField!!.setText(message)
    }

    override fun showHeightError(message: String?) {
        residencyStatusField!!.setText(message)
    }

    override fun showSubmitSuccess() {
        residencyStatusField!!.visibility = View.VISIBLE
    }

    override fun showIsdError(string: String?) {
        cityField!!.setText(string)
    }

    override fun showNoNetwork() {
        // Shows the pin code field and moves focus into it.
        pinCodeField!!.visibility = View.VISIBLE
        pinCodeField!!.requestFocus()
    }

    override fun showCityError() {
        stateField!!.visibility = View.VISIBLE
    }

    override fun showCityResult(city: String?, country: String?) {
        // The format arguments go in the order country, then city, to match the placeholders of
        // confirm_basic_details.
        val message = getString(R.string.confirm_basic_details)
        val infoMsgAfterEdit = String.format(message, country, city)
        val builder = ListDialog.Builder(context!!)
        builder.setTitle("Confirm Basic Details")
        builder.setContent(infoMsgAfterEdit, true)
        builder.setIconSizeRes(R.color.color_font_title)
        builder.setPositiveColorRes(ContextCompat.getColor(context!!, R.color.colorAccent))
        // OK makes the presenter fetch countries, and the cancel callback makes it fetch states.
        builder.setPositiveCallbackAlt(object : ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                presenter!!.fetchCountries()
            }
        })
        builder.setPositiveText("OK")
        builder.setNeutralColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        builder.setCancelCallback(object : ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                presenter!!.fetchStates()
            }
        })
        builder.setNeutralTextValue("EDIT")
        builder.show()
    }

    override fun showLoaded() {
        // The listener is removed first because clearCheck fires onCheckedChanged with id -1. That
        // would hide the gender error and send "M" to the presenter, as if the user had picked
        // male.
        genderOptions!!.setOnCheckedChangeListener(null)
        genderOptions!!.clearCheck()
        genderOptions!!.setOnCheckedChangeListener(this)
    }

    override fun onPreUpdate() {
        // The null check lets this run before the view exists, but once genderOptions is set the
        // pin code edit text is assumed to exist as well.
        if (genderOptions != null) {
            genderOptions!!.setOnCheckedChangeListener(null)
            pinCodeField!!.editText!!.removeTextChangedListener(this)
        }
    }

    override fun onPostUpdate() {
        if (genderOptions != null) {
            genderOptions!!.setOnCheckedChangeListener(this)
            // Each call adds the watcher again, so two calls without onPreUpdate between them
            // register it twice and every keystroke reaches the presenter twice.
            pinCodeField!!.editText!!.addTextChangedListener(this)
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        showErrorMessage("gender")
        // Any id other than female, including -1 from clearCheck, is sent as "M".
        if (checkedId == R.id.rb_gender_female) presenter!!.selectGender("F") else presenter!!.selectGender("M")
    }

    override fun showProgress() {
        // If the listener is attached, this triggers onCheckedChanged, which sends "F" to the
        // presenter and hides the gender error.
        genderOptions!!.check(R.id.rb_gender_female)
    }

    override fun clearErrors() {
        // If the listener is attached, this triggers onCheckedChanged, which sends "M" to the
        // presenter.
        genderOptions!!.check(R.id.rb_gender_male)
    }

    override fun showToast(value: String?) {
        // Writes the value as the date-of-birth field's text.
        dobField!!.setText(value)
    }

    override fun showCountry(message: String?) {
        countryField!!.text = message
    }

    override fun showDobError() {
        residencyStatusField!!.visibility = View.GONE
    }

    override fun showDobPicker() {
        // Makes the gender section visible again.
        genderSection!!.visibility = View.VISIBLE
    }

    override fun hideDobPicker() {
        // Turns off only the pin code field's error flag.
        pinCodeField!!.isErrorEnabled = false
    }

    override fun showCityField() {
        cityField!!.visibility = View.VISIBLE
    }
}
