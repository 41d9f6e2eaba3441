/*
 * Builds a form for the profile fields still marked incomplete, lets the user fill each through
 * picker dialogs, a date picker or text entry, and turns the chosen values into request
 * parameters. onScreenReady receives the field list, creates the field-group map and the
 * FormStore, builds one row per field and then runs the loaders that show or hide dependent rows.
 * Tapping a row sends its tag through onClick to openFieldPicker, which usually fetches options
 * asynchronously, opens a dialog and, on selection, writes the code into FormStore and the label
 * into the row. Every change ends in refreshNextButton, whose selected state gates the Next tap,
 * and applyParams later reads FormStore and the phone fields to fill the parameter map. Some
 * choices reset their dependants: religion clears caste, country clears state and city, employment
 * clears occupation, and marital status clears children.
 */
package com.telmelia.android.incomplete

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Height
import com.telmelia.android.models.Income
import com.telmelia.android.models.IncompleteFieldItem
import com.telmelia.android.models.Occupation
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.Religion
import com.telmelia.android.models.State
import com.telmelia.android.models.SubCaste
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.regnew.basicdetails.AgeRules
import com.telmelia.android.registration.regnew.social.ReligionCodes
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Validator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Serves as the click listener for every field row and the Next button, and as the date-set
 * listener for the date-of-birth dialog it opens.
 */
class IncompleteFieldsFragment : IncompleteProfileBaseFragment(), View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Holds the chosen code for each field key. hasValue checks only whether the key is present,
     * so a key stored with a null value still counts as set, while getValue returns null both for
     * that case and for a missing key.
     */
    private class FormStore {
        private val values: MutableMap<String, String?> = HashMap()

        fun hasValue(key: String): Boolean = values.containsKey(key)

        /**
         * The key may be null; HashMap accepts a null key, so this returns null unless something
         * was stored under null.
         */
        fun getValue(key: String?): String? = values[key]

        /**
         * Returns the previous value, which every caller in this class ignores.
         */
        fun putValue(key: String, value: String?): String? = values.put(key, value)

        fun removeValue(key: String): String? = values.remove(key)
    }

    companion object {
        /**
         * Takes no arguments; the field list arrives later through onScreenReady.
         */
        fun create(): IncompleteFieldsFragment {
            return IncompleteFieldsFragment()
        }
    }

    /**
     * Parent layout that buildFieldViews appends rows to; it is set in onCreateView.
     */
    private var fieldsContainer: LinearLayout? = null
    /**
     * Kept from the first non-null data passed to onScreenReady. It decides which rows are built
     * and which keys areRequiredFieldsFilled, isFieldIncomplete and containsIncompleteKey look at.
     */
    private var incompleteFields: MutableList<IncompleteFieldItem>? = null
    /**
     * Maps a field key to its inflated row and is filled by bindFieldGroup. CITY_RES, OCCUPATION
     * and YOURINFO never get rows of their own, so lookups for them return null and their values
     * travel with the COUNTRY_RES and EMPLOYED_IN entries.
     */
    private var fieldGroups: MutableMap<String, ViewGroup>? = null
    /**
     * Stays null until onScreenReady runs with an attached activity, so every formStore!! access
     * assumes that call has already happened.
     */
    private var formStore: FormStore? = null
    /**
     * Filled by validateInputs and shown, then emptied, in onClick.
     */
    private val errors = ArrayList<String>()

    private lateinit var registrationDbRepository: LookupAsyncRepository
    private lateinit var staticDataRepository: StaticDataRepository
    /**
     * The mobile and ISD fields are non-null only when a PHONE_MOB row was built;
     * refreshNextButton treats null as no phone requirement.
     */
    private var mobileEditText: EditText? = null
    private var isdEditText: EditText? = null
    /**
     * Both watchers are created in onCreateView and attached in buildFieldViews, so onCreateView
     * has to run before onScreenReady.
     */
    private var mobileWatcher: TextWatcher? = null
    private var nameEditText: AppCompatEditText? = null
    private var nameWatcher: TextWatcher? = null

    /**
     * Session store that supplies gender and registration flag and takes the quota settings
     * written in onDateChosen.
     */
    private lateinit var preferencesManager: UserSessionStore
    /**
     * Decides in loadSubCasteVisibility whether the chosen caste has sub-castes.
     */
    private lateinit var editRegistrationUtils: FieldValidator

    /**
     * Dispatches on a row's tag. The tags are field keys plus "indian states", "indian cities" and
     * "Outside India", which are set on the state and city sub-fields. A tag matching no branch
     * does nothing. Most branches fetch options, check that the fragment still has a context, and
     * open openFieldDialog with the current value preselected. Failure callbacks are empty, so a
     * failed lookup simply shows no dialog.
     */
    private fun openFieldPicker(fieldKey: String) {
        when (fieldKey) {
            "MTONGUE" -> registrationDbRepository.getMotherTongueAsync(getFormValue("MTONGUE"), object : LookupAsyncRepository.Callback2<List<RegistrationObjectItem>> {
                override fun onSuccess(operationId: String, list: List<RegistrationObjectItem>) {
                    if (context != null) {
                        // The callback can arrive after the fragment has detached, and getString
                        // needs an attached fragment, so the dialog opens only while a context
                        // exists.
                        openFieldDialog(getString(R.string.mother_tongue), mapLabelItems(list),
                                getFormValue("MTONGUE"), true) { it ->
                            val item = it.extra as RegistrationObjectItem
                            setFieldTextAndSave("MTONGUE", item.label, item.value)
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "RELIGION" -> registrationDbRepository.getAllReligionsAsync(object : LookupAsyncRepository.Callback2<List<Religion>> {
                override fun onSuccess(operationId: String, list: List<Religion>) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.religion), Religion.mapToFieldValues(list),
                                getFormValue("RELIGION"), false) { it ->
                            val religion = it.extra as Religion
                            setFieldTextAndSave("RELIGION", religion.label, religion.value.toString())
                            // loadCasteOptions reads the religion just saved to set the caste
                            // row's visibility and hint and to empty its text. Caste is then
                            // removed so it must be chosen again, and the button is refreshed a
                            // second time because the refresh inside setFieldTextAndSave ran
                            // before that removal.
                            loadCasteOptions()
                            formStore!!.removeValue("CASTE")
                            refreshNextButton()
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "CASTE" -> {
                // getFormValue yields "-1" for a missing key, so an unset field becomes -1 here;
                // each stored value must be a numeric string or toInt throws.
                val religionValue = getFormValue("RELIGION").toInt()
                val motherTongueValue = getFormValue("MTONGUE").toInt()
                val casteValue = getFormValue("CASTE").toInt()
                registrationDbRepository.getAllCastesByReligionAsync(religionValue, motherTongueValue, casteValue,
                        object : LookupAsyncRepository.Callback2<List<RegistrationObjectItem>> {
                            override fun onSuccess(operationId: String, list: List<RegistrationObjectItem>) {
                                if (context != null) {
                                    openFieldDialog(getString(R.string.caste), mapValueFieldValues(list),
                                            getFormValue("CASTE"), true) { it ->
                                        val item = it.extra as RegistrationObjectItem
                                        // Caste stores idA as its code and shows valueA, the same
                                        // pair mapValueFieldValues uses for the list.
                                        setFieldTextAndSave("CASTE", item.valueA, item.idA.toString())
                                        // Runs after the caste is saved, so the sub-caste check
                                        // sees the new caste.
                                        loadSubCasteVisibility()
                                    }
                                }
                            }

                            override fun onFailure(throwable: Throwable?) {}
                        })
            }

            "SUBCASTE" -> registrationDbRepository.getSubCasteListAsync(getFormValue("CASTE"), object : LookupAsyncRepository.Callback2<List<SubCaste>> {
                override fun onSuccess(operationId: String, list: List<SubCaste>) {
                    if (context != null) {
                        openFieldDialog("Sub Caste", SubCaste.mapToFieldValues(list),
                                getFormValue("SUBCASTE"), true) { it ->
                            val subCaste = it.extra as SubCaste
                            setFieldTextAndSave("SUBCASTE", subCaste.fieldLabel, subCaste.value.toString())
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "COUNTRY_RES" -> registrationDbRepository.getAllCountriesAsync(object : LookupAsyncRepository.Callback2<List<Country>> {
                override fun onSuccess(operationId: String, list: List<Country>) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.country_living_in), Country.mapToFieldValues(list),
                                getFormValue("COUNTRY_RES"), true) { it ->
                            val country = it.extra as Country
                            // Stores the country, then resets STATE_RES to "0" and CITY_RES to
                            // "-1" and hides both sub-fields before showing the right one. For 51
                            // only the state field appears and the city stays hidden until a state
                            // is picked. For any other country the city field appears at once.
                            formStore!!.putValue("COUNTRY_RES", country.value.toString())
                            val group = getFieldGroup("COUNTRY_RES")!!
                            (group.findViewById<View>(R.id.input_layout) as InputFieldView).setText(country.label)
                            val stateField = group.findViewById<View>(R.id.input_layout_state) as InputFieldView
                            stateField.visibility = View.GONE
                            stateField.setText("")
                            formStore!!.putValue("STATE_RES", "0")
                            val city = group.findViewById<View>(R.id.input_layout_city) as InputFieldView
                            city.visibility = View.GONE
                            city.setText("")
                            formStore!!.putValue("CITY_RES", "-1")
                            // India (51) picks a state first; other countries pick a city directly
                            if (country.value == 51) {
                                // The city field's tag picks its lookup in openFieldPicker:
                                // "indian cities" searches by STATE_RES and "Outside India" by
                                // COUNTRY_RES.
                                city.tag = "indian cities"
                                stateField.visibility = View.VISIBLE
                            } else {
                                city.tag = "Outside India"
                                city.visibility = View.VISIBLE
                                stateField.visibility = View.GONE
                            }
                            // Needed here because this branch writes the store directly instead of
                            // calling setFieldTextAndSave.
                            refreshNextButton()
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "HAVECHILD" -> staticDataRepository.getHaveChildrenAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
                override fun onSuccess(operationId: String?, list: List<StaticData>?) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.have_children), StaticData.mapToFieldValues(list),
                                getFormValue("HAVECHILD"), false) { it ->
                            val item = it.extra as StaticData
                            setFieldTextAndSave("HAVECHILD", item.label, item.value)
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "HEIGHT" -> registrationDbRepository.getHeightListAsync(object : LookupAsyncRepository.Callback2<List<Height>> {
                override fun onSuccess(operationId: String, list: List<Height>) {
                    if (context != null) {
                        openFieldDialog("Height", Height.mapToFieldValues(list),
                                getFormValue(fieldKey), false) { it ->
                            val height = it.extra as Height
                            setFieldTextAndSave("HEIGHT", height.label, height.value.toString())
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "INCOME" -> registrationDbRepository.getAnnualIncomeAsync(formStore!!.getValue("COUNTRY_RES").orEmpty(), object : LookupAsyncRepository.Callback2<List<Income>> {
                override fun onSuccess(operationId: String, list: List<Income>) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.income), Income.mapToFieldValues(list),
                                getFormValue("INCOME"), false) { it ->
                            val income = it.extra as Income
                            setFieldTextAndSave("INCOME", income.label, income.value.toString())
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "EDU_LEVEL_NEW" -> registrationDbRepository.getHighestEducationAsync(getFormValue("EDU_LEVEL_NEW"), object : LookupAsyncRepository.Callback2<List<RegistrationObjectItem>> {
                override fun onSuccess(operationId: String, list: List<RegistrationObjectItem>) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.highest_degree), mapLabelItems(list),
                                getFormValue("EDU_LEVEL_NEW"), true) { it ->
                            val item = it.extra as RegistrationObjectItem
                            setFieldTextAndSave("EDU_LEVEL_NEW", item.label, item.value)
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "EMPLOYED_IN" -> openFieldDialog("Employed In",
                    EmployedIn.mapToFieldValues(registrationDbRepository.employedInList, false),
                    getFormValue("EMPLOYED_IN"), false) { it ->
                val employedIn = it.extra as EmployedIn
                val group = getFieldGroup("EMPLOYED_IN")!!
                val occupation = group.findViewById<View>(R.id.input_layout_incomplete_occupation) as InputFieldView
                occupation.visibility = View.VISIBLE
                occupation.setText("")
                // The occupation is removed before setFieldTextAndSave so that its refresh already
                // sees the missing occupation, which areRequiredFieldsFilled requires for
                // EMPLOYED_IN.
                formStore!!.removeValue("OCCUPATION")
                setFieldTextAndSave("EMPLOYED_IN", employedIn.label, employedIn.value.toString())
            }

            "OCCUPATION" -> {
                // Work areas are filtered by the chosen employment value, which is "-1" when none
                // is chosen.
                val workAreasByEmployedIn = registrationDbRepository.getWorkAreasByEmployedIn(getFormValue("EMPLOYED_IN"))
                openFieldDialog(getString(R.string.work_area),
                        Occupation.mapToFieldValuesGroup(workAreasByEmployedIn),
                        getFormValue("OCCUPATION"), true) { it ->
                    val group = getFieldGroup("EMPLOYED_IN")
                    val occupation = it.extra as Occupation
                    formStore!!.putValue("OCCUPATION", occupation.value.toString())
                    val occField = group!!.findViewById<View>(R.id.input_layout_incomplete_occupation) as InputFieldView
                    occField.setText(occupation.label)
                    refreshNextButton()
                }
            }

            "indian states" -> registrationDbRepository.getAllIndianStatesAsync(object : LookupAsyncRepository.Callback2<List<State>> {
                override fun onSuccess(operationId: String, indianStates: List<State>) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.state_living_in), State.mapToFieldValues(indianStates),
                                getFormValue("STATE_RES"), true) { it ->
                            val state = it.extra as State
                            // After a state is picked the city field appears, and CITY_RES is
                            // reset to "0", which areRequiredFieldsFilled reads as a state without
                            // a city.
                            formStore!!.putValue("STATE_RES", state.value)
                            val group = getFieldGroup("COUNTRY_RES")
                            (group!!.findViewById<View>(R.id.input_layout_state) as InputFieldView).setText(state.label)
                            val city = group.findViewById<View>(R.id.input_layout_city) as InputFieldView
                            city.visibility = View.VISIBLE
                            city.setText("")
                            formStore!!.putValue("CITY_RES", "0")
                            refreshNextButton()
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "indian cities" -> registrationDbRepository.getCitiesForIndianStateAsync(formStore!!.getValue("STATE_RES").orEmpty(), object : LookupAsyncRepository.Callback2<List<City>> {
                override fun onSuccess(operationId: String, cities: List<City>) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.city_living_in), City.mapToFieldValues(cities),
                                getFormValue("CITY_RES"), true) { it ->
                            val city = it.extra as City
                            // Cities with an id above zero store their own value. Otherwise the
                            // store gets the state value plus "OT", so STATE_RES "S1" gives
                            // CITY_RES "S1OT". With no STATE_RES the city value is left unchanged.
                            if (city.id > 0) {
                                formStore!!.putValue("CITY_RES", city.value)
                            } else {
                                // "Other" city of a state is stored as the state value with an "OT" suffix
                                if (formStore!!.getValue("STATE_RES") != null) {
                                    formStore!!.putValue("CITY_RES", formStore!!.getValue("STATE_RES") + "OT")
                                }
                            }
                            val group = getFieldGroup("COUNTRY_RES")
                            (group!!.findViewById<View>(R.id.input_layout_city) as InputFieldView).setText(city.label)
                            refreshNextButton()
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "Outside India" -> registrationDbRepository.getCitiesForCountryAsync(formStore!!.getValue("COUNTRY_RES").orEmpty(), object : LookupAsyncRepository.Callback2<List<City>> {
                override fun onSuccess(operationId: String, cities: List<City>) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.city_living_in), City.mapToFieldValues(cities),
                                getFormValue("CITY_RES"), true) { it ->
                            val city = it.extra as City
                            formStore!!.putValue("CITY_RES", city.value)
                            val group = getFieldGroup("COUNTRY_RES")!!
                            (group.findViewById<View>(R.id.input_layout_city) as InputFieldView).setText(city.label)
                            refreshNextButton()
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "BTYPE" -> staticDataRepository.getBodyTypeAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
                override fun onSuccess(operationId: String?, list: List<StaticData>?) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.body_type), StaticData.mapToFieldValues(list),
                                getFormValue("BTYPE"), false) { it ->
                            val item = it.extra as StaticData
                            setFieldTextAndSave("BTYPE", item.label, item.value)
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "DIET" -> staticDataRepository.getDietAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
                override fun onSuccess(operationId: String?, list: List<StaticData>?) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.diet), StaticData.mapToFieldValues(list),
                                getFormValue("DIET"), false) { it ->
                            val item = it.extra as StaticData
                            setFieldTextAndSave("DIET", item.label, item.value)
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "DRINK", "SMOKE" -> {
                // Smoke and drink share one option list; only the dialog title and the key the
                // result is saved under differ.
                val smokeString = getString(if ("SMOKE".equals(fieldKey, ignoreCase = true)) R.string.smoke else R.string.drink)
                staticDataRepository.getSmokeDrinkAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
                    override fun onSuccess(operationId: String?, list: List<StaticData>?) {
                        if (context != null) {
                            openFieldDialog(smokeString, StaticData.mapToFieldValues(list),
                                    getFormValue(fieldKey), false) { it ->
                                val item = it.extra as StaticData
                                setFieldTextAndSave(fieldKey, item.label, item.value)
                            }
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {}
                })
            }

            "MSTATUS" -> staticDataRepository.getMaritalStatusAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
                override fun onSuccess(operationId: String?, list: List<StaticData>?) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.marital_status), StaticData.mapToFieldValues(list),
                                getFormValue("MSTATUS"), false) { it ->
                            val item = it.extra as StaticData
                            // After the marital status is saved, the children row's text and value
                            // are cleared. loadHaveChildOptions then shows or hides that row for
                            // the new status, and the button is refreshed again after the removal.
                            setFieldTextAndSave("MSTATUS", item.label, item.value)
                            val group = getFieldGroup("HAVECHILD")
                            (group!!.findViewById<View>(R.id.input_layout) as InputFieldView).setText("")
                            formStore!!.removeValue("HAVECHILD")
                            loadHaveChildOptions()
                            refreshNextButton()
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "RELATION" -> staticDataRepository.getRelationAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
                override fun onSuccess(operationId: String?, list: List<StaticData>?) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.create_profile_for), StaticData.mapToFieldValues(list),
                                getFormValue("RELATION"), false) { it ->
                            val item = it.extra as StaticData
                            setFieldTextAndSave("RELATION", item.label, item.value)
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })

            "DTOFBIRTH" -> openDateOfBirthPicker()

            "GENDER" -> staticDataRepository.getGenderAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
                override fun onSuccess(operationId: String?, list: List<StaticData>?) {
                    if (context != null) {
                        openFieldDialog(getString(R.string.gender), StaticData.mapToFieldValues(list),
                                getFormValue("GENDER"), false) { it ->
                            val item = it.extra as StaticData
                            setFieldTextAndSave("GENDER", item.label, item.value)
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {}
            })
        }
    }

    /**
     * Builds dialog entries with idA as id and valueA as label, keeping the whole item as extra so
     * the selection callback can cast it back. A null list gives an empty list.
     */
    private fun mapValueFieldValues(list: List<RegistrationObjectItem>?): List<FieldValue> {
        if (list != null) {
            val fieldValues = ArrayList<FieldValue>(list.size)
            for (item in list) {
                fieldValues.add(FieldValue(item.idA.toString(), item.valueA, item, item.isGroupValue))
            }
            return fieldValues
        }
        return ArrayList(0)
    }

    /**
     * Same as mapValueFieldValues but labelled with item.label. It serves mother tongue and
     * education, whose callbacks save item.value rather than the id.
     */
    private fun mapLabelItems(list: List<RegistrationObjectItem>?): List<FieldValue> {
        if (list != null) {
            val fieldValues = ArrayList<FieldValue>(list.size)
            for (item in list) {
                fieldValues.add(FieldValue(item.idA.toString(), item.label, item, item.isGroupValue))
            }
            return fieldValues
        }
        return ArrayList(0)
    }

    /**
     * Checks only whether the key is present in the store.
     */
    private fun hasFormValue(key: String): Boolean = formStore!!.hasValue(key)

    /**
     * True when any listed field has the key, whatever its incomplete flag is; null never matches.
     */
    private fun containsIncompleteKey(key: String?): Boolean {
        return key != null && incompleteFields!!.any { key == it.key }
    }

    /**
     * Uses the same "dd MMM yyyy" pattern as formatDate with the default locale. Text in another
     * shape throws ParseException, which openDateOfBirthPicker catches.
     */
    private fun parseDateOfBirth(dateOfBirth: String): Date {
        return SimpleDateFormat("dd MMM yyyy").parse(dateOfBirth)
    }

    /**
     * Returns null for keys that have no row, such as CITY_RES or OCCUPATION.
     */
    private fun getFieldGroup(key: String?): ViewGroup? = fieldGroups!![key]

    /**
     * A missing part comes back as -1 from getFormValue; only a non-numeric stored value reaches
     * the catch and gives 0. The same holds for month and year.
     */
    private fun getDobDay(): Int = try {
        getFormValue("dob_day").toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }

    private fun getDobMonth(): Int = try {
        getFormValue("dob_month").toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }

    private fun getDobYear(): Int = try {
        getFormValue("dob_year").toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }

    /**
     * The month is zero-based as in Calendar, so (1990, 0, 5) gives "05 Jan 1990" in an English
     * locale. Calendar is lenient by default, so (2001, 1, 30) rolls over to "02 Mar 2001".
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        val dateTime = Calendar.getInstance()
        dateTime.set(year, month, day)
        val dateString = SimpleDateFormat("dd MMM yyyy")
        return dateString.format(dateTime.time)
    }

    /**
     * Uses the item's label as hint and its key as tag, so onClick can route the row to
     * openFieldPicker, and registers the row under that key, which must not be null. Rows flagged
     * "N" stay in the map but are hidden.
     */
    private fun bindFieldGroup(group: ViewGroup, item: IncompleteFieldItem) {
        val field = group.findViewById<View>(R.id.input_layout) as InputFieldView
        field.hint = item.label
        field.tag = item.key
        fieldGroups!![item.key!!] = group
        if ("N" == item.incomplete) {
            group.visibility = View.GONE
        }
    }

    /**
     * "-1" stands for no value, both when the key is missing and when it holds null, and callers
     * compare against it.
     */
    private fun getFormValue(key: String?): String = formStore!!.getValue(key) ?: "-1"

    /**
     * Drops the keys that are checked together with their parent or elsewhere: occupation, city,
     * state, YOURINFO, fields flagged "N", the phone (checked by text in refreshNextButton) and
     * hidden rows. Every remaining key must have a row, or the !! throws. The return false inside
     * the inline all lambda leaves the whole function at once.
     */
    private fun areRequiredFieldsFilled(): Boolean {
        return incompleteFields!!
                .filterNot { it.key.equals("OCCUPATION", true) }
                .filterNot { it.key.equals("CITY_RES", true) }
                .filterNot { it.key.equals("STATE_RES", true) }
                .filterNot { "YOURINFO" == it.key }
                .filterNot { "N" == it.incomplete }
                .filterNot { "PHONE_MOB" == it.key }
                .filterNot { getFieldGroup(it.key)!!.visibility != View.VISIBLE }
                .all {
                    // A stored marital status that ReligionCodes.isNeverMarried rejects also needs
                    // a children value; the status itself is then checked by the final else
                    // branch.
                    if ("MSTATUS" == it.key && !ReligionCodes.isNeverMarried(formStore!!.getValue("MSTATUS")) && !formStore!!.hasValue("HAVECHILD")) {
                        return false
                    }
                    // Caste is required unless ReligionCodes.isCodeSeven or isCasteReligion
                    // accepts the stored religion.
                    if ("RELIGION" == it.key && (!ReligionCodes.isCodeSeven(formStore!!.getValue("RELIGION")) && !ReligionCodes.isCasteReligion(formStore!!.getValue("RELIGION"))) && !formStore!!.hasValue("CASTE")) {
                        return false
                    }
                    // Employment counts as filled only once an occupation with text is stored; the
                    // employment value itself is not checked here.
                    if ("EMPLOYED_IN".equals(it.key, true)) {
                        (if (formStore!!.getValue("OCCUPATION") != null) CommonUtils.hasText(formStore!!.getValue("OCCUPATION")) else false)
                    } else if ("COUNTRY_RES" == it.key) {
                        // Country "0" is unset; for 51 and 128 a chosen city (or a state's "OT" value) is also required
                        if (formStore!!.getValue("COUNTRY_RES") != null && !"0".equals(formStore!!.getValue("COUNTRY_RES"), true)) {
                            // Any country other than 51 and 128 is satisfied by the country alone.
                            // For 51 or 128, CITY_RES "0" fails, "-1" fails and "S1OT" passes, and
                            // an unset country "-1" never reaches this branch.
                            if (!"51".equals(formStore!!.getValue("COUNTRY_RES"), true) && !"128".equals(formStore!!.getValue("COUNTRY_RES"), true)) {
                                true
                            } else if (formStore!!.getValue("CITY_RES") != null) {
                                // City "0" means a state was picked but no city yet, and "-1" means
                                // no city yet. A state's
                                // "Other" value such as "S1OT" also counts as a chosen city.
                                (!"0".equals(formStore!!.getValue("CITY_RES"), true) && !"-1".equals(formStore!!.getValue("CITY_RES"), true)) || formStore!!.getValue("CITY_RES")!!.contains("OT")
                            } else false
                        } else false
                    } else {
                        "-1" != getFormValue(it.key)
                    }
                }
    }

    /**
     * Returns early when the container or list is missing or empty. The city, occupation and
     * YOURINFO entries are skipped because they are either handled inside other rows or not shown
     * here. When no row is flagged "Y", the activity moves on with onNextPage(false) instead of
     * tracking the screen.
     */
    private fun buildFieldViews() {
        val fieldContainer = fieldsContainer ?: return
        val fields = incompleteFields ?: return
        if (fields.isEmpty()) return

        val inflater = LayoutInflater.from(context)
        var hasEditableField = false

        for (item in fields) {
            if ("YOURINFO" == item.key ||
                    "CITY_RES".equals(item.key, true) ||
                    item.key == "CITY_RES" ||
                    "OCCUPATION".equals(item.key, true)) {
                continue
            }

            // The mobile number views are wired up and added here; the row added below is built like any other field
            if ("PHONE_MOB" == item.key) {
                // The mobile layout goes in before the PHONE_MOB row, and the same watcher sits on
                // both the mobile and ISD fields, so typing in either rechecks the button.
                val mobileLayout = inflater.inflate(R.layout.incomplete_field_mobile_no_layout, fieldContainer, false) as LinearLayout
                fieldContainer.addView(mobileLayout)
                mobileEditText = mobileLayout.findViewById<View>(R.id.mobile_text) as EditText
                isdEditText = mobileLayout.findViewById<View>(R.id.mobile_isd) as EditText
                mobileEditText!!.addTextChangedListener(mobileWatcher)

                // The ISD code is prefilled from whatever COUNTRY_RES holds at build time, which
                // is "-1" when nothing is stored, and falls back to "91" when the lookup fails.
                val countryValue = getFormValue("COUNTRY_RES")
                JS.getInstance().factory.registrationHelper.getCountryByValueAsync(
                        countryValue,
                        object : LookupAsyncRepository.Callback2<Country?> {
                            override fun onSuccess(operationId: String, country: Country?) {
                                if (context != null) {
                                    isdEditText!!.setText(country!!.isd_code)
                                }
                            }

                            override fun onFailure(throwable: Throwable?) {
                                if (context != null) {
                                    isdEditText!!.setText("91")
                                }
                            }
                        })
                isdEditText!!.addTextChangedListener(mobileWatcher)
            }

            val inputField: InputFieldView?
            val fieldView: LinearLayout

            // The name is typed, not picked, so inputField stays null and the enable and click
            // wiring below skip this row; nameWatcher keeps NAME in the store.
            if ("NAME" == item.key) {
                fieldView = inflater.inflate(R.layout.incomplete_input_field, fieldContainer, false) as LinearLayout
                inputField = null
                nameEditText = fieldView.findViewById<View>(R.id.etv_incomplete) as AppCompatEditText
                nameEditText!!.addTextChangedListener(nameWatcher)
            } else if ("COUNTRY_RES" == item.key) {
                fieldView = inflater.inflate(R.layout.incomplete_country_input_field, fieldContainer, false) as LinearLayout
                inputField = fieldView.findViewById<View>(R.id.input_layout) as InputFieldView
                val stateField = fieldView.findViewById<View>(R.id.input_layout_state) as InputFieldView
                val cityField: InputOpenFieldView = fieldView.findViewById<View>(R.id.input_layout_city) as InputOpenFieldView
                stateField.tag = "indian states"
                stateField.setOnClickListener(this)
                cityField.setOnClickListener(this)
            } else if ("EMPLOYED_IN".equals(item.key, true)) {
                fieldView = inflater.inflate(R.layout.incomplete_employed_in_input_field, fieldContainer, false) as LinearLayout
                inputField = fieldView.findViewById<View>(R.id.input_layout) as InputFieldView
                val occupationField = fieldView.findViewById<View>(R.id.input_layout_incomplete_occupation) as InputFieldView
                occupationField.tag = "OCCUPATION"
                occupationField.setOnClickListener(this)
            } else {
                fieldView = inflater.inflate(R.layout.incomplete_input_field, fieldContainer, false) as LinearLayout
                inputField = fieldView.findViewById<View>(R.id.input_layout) as InputFieldView
            }

            // Binding happens before the row is added, and may hide it when the item is flagged
            // "N".
            bindFieldGroup(fieldView, item)
            fieldContainer.addView(fieldView)

            // Only "Y" rows are enabled and count toward hasEditableField; any other flag disables
            // the input.
            if ("Y" == item.incomplete) {
                inputField?.isEnabled = true
                hasEditableField = true
            } else {
                inputField?.isEnabled = false
            }

            inputField?.setOnClickListener(this)
        }

        if (!hasEditableField) {
            (activity as IncompleteProfileActivity).onNextPage(false)
        } else {
            trackScreenView("A9")
        }

        // The label reads Next when a YOURINFO step follows and the complete-profile text
        // otherwise; it is uppercased with an English locale so the casing does not vary with the
        // device language.
        button!!.text = if (containsIncompleteKey("YOURINFO")) {
            getString(R.string.next)
        } else {
            getString(R.string.label_complete_my_profile)
        }.uppercase(Locale.ENGLISH)
    }

    /**
     * Starts from AgeRules' default date, or from the saved parts when dob_year exists. A session
     * gender of "M" uses the minimum date to twenty-one years ago, any other non-empty gender uses
     * seventy to eighteen years ago, and no gender keeps the earliest date to seventeen years ago.
     * The start text is parsed back to a calendar for the dialog, and a parse failure only logs,
     * so no picker opens.
     */
    fun openDateOfBirthPicker() {
        var startDate = AgeRules.getDefaultDateOfBirthString()
        var minimumDate = AgeRules.getEarliestDateOfBirth()
        var maximumDate = AgeRules.getDateSeventeenYearsAgo()

        if (hasFormValue("dob_year")) {
            // The month is stored zero-based, so it goes to formatDate unchanged.
            startDate = formatDate(getDobYear(), getDobMonth(), getDobDay())
        }

        if (CommonUtils.hasText(preferencesManager.getGender())) {
            if ("M" == preferencesManager.getGender()) {
                minimumDate = AgeRules.getMinimumDateOfBirth()
                maximumDate = AgeRules.getDateTwentyOneYearsAgo()
            } else {
                minimumDate = AgeRules.getDateSeventyYearsAgo()
                maximumDate = AgeRules.dateEighteenYearsAgo
            }
        }

        try {
            val date = parseDateOfBirth(startDate)
            val calendar = Calendar.getInstance()
            calendar.time = date
            showDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                    .get(Calendar.DAY_OF_MONTH), minimumDate, maximumDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Checks run in order: gender-based minimum age, the quota setting, the seventy-year check,
     * then saving. The age check runs only when the form holds GENDER, but the rule it applies
     * follows the session's gender.
     */
    fun onDateChosen(year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)

        // Age checks here run only when the form holds a "GENDER" value. Which rule applies is
        // read from the session's gender.
        if (hasFormValue("GENDER")) {
            if ("M" == JS.getInstance().factory.userSessionStore.getGender()) {
                // Below 21 the user sees the message, the saved date parts are cleared and the
                // method returns; the DTOFBIRTH value and row text are left as they were.
                if (!AgeRules.isAdult21(calendar)) {
                    val namedValue = NamedValue("dob", "Profile should be at least 21 yrs old to register")
                    (activity as IncompleteProfileActivity).showMessage(namedValue.value)
                    clearDateOfBirth()
                    refreshNextButton()
                    return
                }
            } else {
                // Below 18 the message is shown and the method returns without touching the saved
                // date.
                if (!AgeRules.isAdult18(calendar)) {
                    val namedValue = NamedValue("dob", "Profile should be at least 18 yrs old to register")
                    (activity as IncompleteProfileActivity).showMessage(namedValue.value)
                    refreshNextButton()
                    return
                }
            }
        }

        // For a date under 25, a registration flag of "1" and gender "M", quotas of 250 and 50 are
        // written. This happens before the seventy-year check, whatever that check then decides.
        if (AgeRules.isUnder25(calendar)) {
            if (CommonUtils.hasText(preferencesManager.getRegistrationFlag())) {
                if ("1".equals(preferencesManager.getRegistrationFlag(), true)) {
                    if ("M".equals(preferencesManager.getGender(), true)) {
                        preferencesManager.setPrimaryQuota(250)
                        preferencesManager.setSecondaryQuota(50)
                        preferencesManager.setQuotaApplied(true)
                    }
                }
            }
        }

        // A date beyond seventy years shows a message and nothing is saved.
        if (!AgeRules.isWithinSeventyYears(calendar)) {
            val namedValue = NamedValue("dob", "Please provide valid date of birth")
            (activity as IncompleteProfileActivity).showMessage(namedValue.value)
            return
        }

        // The formatted text is both the row label and the stored DTOFBIRTH value; the numeric
        // parts are saved separately for applyParams and for reopening the picker.
        val fieldText = formatDate(year, month, dayOfMonth)
        setFieldTextAndSave("DTOFBIRTH", fieldText, fieldText)
        saveDateOfBirth(year, month, dayOfMonth)
        refreshNextButton()
    }

    /**
     * The month stays zero-based here; applyParams adds one when sending it.
     */
    private fun saveDateOfBirth(year: Int, month: Int, dayOfMonth: Int) {
        putValue("dob_year", year.toString())
        putValue("dob_month", month.toString())
        putValue("dob_day", dayOfMonth.toString())
    }

    private fun putValue(key: String, value: String) {
        formStore!!.putValue(key, value)
    }

    private fun removeValue(key: String) {
        formStore!!.removeValue(key)
    }

    /**
     * Does nothing when the key has no row.
     */
    private fun setFieldShown(key: String, isVisible: Boolean) {
        val group = getFieldGroup(key)
        group?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Sends only keys that have a row and are flagged "Y", each as editFieldArr[KEY]. A date saved
     * as day 5, month 0, year 1990 goes out as "5", "1" and "1990". Country and employment also
     * carry their city and occupation, and in the general case an unset "-1" value is sent as
     * empty text.
     */
    override fun applyParams(paramMap: MutableMap<String, String>) {
        val groups = fieldGroups ?: return
        for (key in groups.keys) {
            if (!isFieldIncomplete(key)) continue
            if ("PHONE_MOB" == key) {
                // Trimming with it <= ' ' strips spaces and control characters from both ends.
                paramMap["editFieldArr[PHONE_MOB][mobile]"] = mobileEditText!!.text.toString().trim { it <= ' ' }
                paramMap["editFieldArr[PHONE_MOB][isd]"] = isdEditText!!.text.toString().trim { it <= ' ' }
            } else if ("DTOFBIRTH" == key) {
                paramMap["editFieldArr[DTOFBIRTH][day]"] = getDobDay().toString()
                paramMap["editFieldArr[DTOFBIRTH][month]"] = (getDobMonth() + 1).toString()
                paramMap["editFieldArr[DTOFBIRTH][year]"] = getDobYear().toString()
            } else if ("COUNTRY_RES" == key) {
                // A null country or city is sent as empty text.
                paramMap["editFieldArr[COUNTRY_RES]"] = formStore!!.getValue("COUNTRY_RES") ?: ""
                paramMap["editFieldArr[CITY_RES]"] = formStore!!.getValue("CITY_RES") ?: ""
            } else if ("EMPLOYED_IN" == key) {
                paramMap["editFieldArr[EMPLOYED_IN]"] = formStore!!.getValue("EMPLOYED_IN") ?: ""
                paramMap["editFieldArr[OCCUPATION]"] = formStore!!.getValue("OCCUPATION") ?: ""
            } else {
                paramMap["editFieldArr[$key]"] = getFormValue(key).replace("-1", "")
            }
        }
    }

    /**
     * The first non-null data is kept. Each call with an attached activity creates a new row map
     * and store before buildFieldViews, because bindFieldGroup writes into that map, and the
     * loaders and the button refresh need the rows built first.
     */
    override fun onScreenReady(data: Any?) {
        if (incompleteFields == null) {
            // The cast is unchecked; data is assumed to be a mutable list of IncompleteFieldItem.
            incompleteFields = data as MutableList<IncompleteFieldItem>?
        }

        if (incompleteFields == null) {
            return
        }

        if (activity != null) {
            fieldGroups = HashMap(incompleteFields!!.size)
            formStore = FormStore()
            buildFieldViews()
            loadCasteOptions()
            loadHaveChildOptions()
            refreshNextButton()
            loadSubCasteVisibility()
        }
    }

    /**
     * The first item with the key decides; a key that is not in the list, or a null list, gives
     * false.
     */
    private fun isFieldIncomplete(key: String): Boolean {
        if (incompleteFields != null) {
            for (item in incompleteFields!!) {
                if (item.key == key) {
                    return "Y" == item.incomplete
                }
            }
        }
        return false
    }

    /**
     * Runs only when login info exists, and it runs before the button check, so blocked taps are
     * tracked too.
     */
    private fun trackNextClick() {
        val user = JS.getInstance().factory.sessionManager.getUserLoginInfo()
        if (user != null) {
            JS.getInstance().factory
                    .eventTracker
                    .trackEvent("Incomplete Screen 1", "Next", user.gender, null)
        }
    }

    /**
     * The row is shown when any religion is stored, and religion "2" or "3" gets the sect hint
     * instead of caste. Only the row text is cleared, not the stored caste. The async lookup then
     * has the final say: the row stays visible only when castes come back for this religion and
     * mother tongue, and a failure hides it.
     */
    private fun loadCasteOptions() {
        val religionValue = getFormValue("RELIGION")

        if ("-1" != religionValue) {
            setFieldShown("CASTE", true)
        } else {
            setFieldShown("CASTE", false)
        }

        val group = getFieldGroup("CASTE") ?: return
        val field = group.findViewById<View>(R.id.input_layout) as InputFieldView

        if ("2" == religionValue || "3" == religionValue) {
            field.hint = getString(R.string.sect)
        } else {
            field.hint = getString(R.string.caste)
        }

        field.setText("")

        // The caste field is only shown when the religion has castes to pick from
        registrationDbRepository.getAllCastesByReligionAsync(
                religionValue.toInt(),
                getFormValue("MTONGUE").toInt(),
                -1,
                object : LookupAsyncRepository.Callback2<List<RegistrationObjectItem>> {
                    override fun onSuccess(operationId: String, list: List<RegistrationObjectItem>) {
                        if (context != null) {
                            if (!list.isNullOrEmpty()) {
                                group.visibility = View.VISIBLE
                            } else {
                                group.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        if (context != null) {
                            group.visibility = View.GONE
                        }
                    }
                }
        )
    }

    /**
     * The children row is shown only when a status is stored and it is not "N"; for "N" or "-1" it
     * is hidden.
     */
    private fun loadHaveChildOptions() {
        val maritalStatusValue = getFormValue("MSTATUS")
        val shouldShow = !"-1".equals(maritalStatusValue, true) && !"N".equals(maritalStatusValue, true)
        setFieldShown("HAVECHILD", shouldShow)
    }

    /**
     * The key must have a row, or the !! throws. The label goes to the row, the code to the store,
     * and then the button is refreshed.
     */
    private fun setFieldTextAndSave(key: String, text: String?, value: String?) {
        val group = getFieldGroup(key)
        (group!!.findViewById<View>(R.id.input_layout) as InputFieldView).setText(text)
        formStore!!.putValue(key, value)
        refreshNextButton()
    }

    /**
     * isSelected is the flag onClick checks. It is set only when the required fields are filled
     * and, if phone fields exist, both mobile and ISD hold text. Enabled is only ever set to true
     * here.
     */
    private fun refreshNextButton() {
        if (areRequiredFieldsFilled()) {
            if (mobileEditText == null || isdEditText == null) {
                button!!.isEnabled = true
                button!!.isSelected = true
            } else if (mobileEditText!!.text.toString().isNotEmpty() && isdEditText!!.text.toString().isNotEmpty()) {
                button!!.isEnabled = true
                button!!.isSelected = true
            } else {
                button!!.isSelected = false
            }
        } else {
            button!!.isSelected = false
        }
    }

    /**
     * isSubcasteValid compares the caste with the list of parent ids; a failed lookup hides the
     * sub-caste row.
     */
    private fun loadSubCasteVisibility() {
        // The caste is read once when the lookup starts. A caste chosen later starts a new lookup.
        val casteValue = getFormValue("CASTE")
        registrationDbRepository.getSubCasteParentIDsAsync(object : LookupAsyncRepository.Callback2<List<String>> {
            override fun onSuccess(operationId: String, subCasteParentIds: List<String>) {
                if (context != null) {
                    if (editRegistrationUtils.isSubcasteValid(casteValue, subCasteParentIds)) {
                        setFieldShown("SUBCASTE", true)
                    } else {
                        setFieldShown("SUBCASTE", false)
                    }
                }
            }

            override fun onFailure(throwable: Throwable?) {
                if (context != null) {
                    setFieldShown("SUBCASTE", false)
                }
            }
        })
    }

    /**
     * Adds any phone error from Validator to errors. Status "M" with any religion other than "2",
     * or with gender "F", adds the same message and fails; otherwise the phone result decides.
     */
    private fun validateInputs(): Boolean {
        var isPhoneValid = true
        if (mobileEditText != null && isdEditText != null) {
            val error = Validator.validatePhoneNumber(mobileEditText!!, isdEditText!!.text.toString())
            if (error != null) {
                errors.add(error)
                isPhoneValid = false
            }
        }

        return if ("2" != getFormValue("RELIGION") && "M" == getFormValue("MSTATUS")) {
            errors.add("Please choose married only if you are muslim.")
            false
        } else if ("F" == getFormValue("GENDER") && "M" == getFormValue("MSTATUS")) {
            errors.add("Please choose married only if you are muslim.")
            false
        } else {
            isPhoneValid
        }
    }

    /**
     * Needs an attached fragment for context!!; the bounds are applied in epoch milliseconds.
     */
    private fun showDatePicker(year: Int, month: Int, dayOfMonth: Int, minDate: Date, maxDate: Date) {
        val dpd = DatePickerDialog(context!!, this, year, month, dayOfMonth)
        dpd.datePicker.minDate = minDate.time
        dpd.datePicker.maxDate = maxDate.time
        dpd.show()
    }

    /**
     * Removes only the numeric date parts, not the DTOFBIRTH value or row text.
     */
    fun clearDateOfBirth() {
        removeValue("dob_year")
        removeValue("dob_month")
        removeValue("dob_day")
    }

    /**
     * Forwards the dialog's zero-based month unchanged.
     */
    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        onDateChosen(year, month, dayOfMonth)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Wires the container and the Next button, takes the repositories and stores from the JS
     * factory, and creates the watchers that buildFieldViews attaches later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_incomplete_profile_edit_fields, container, false)
        fieldsContainer = view.findViewById<View>(R.id.ll_incomplete_fields_container) as LinearLayout
        button = view.findViewById<View>(R.id.btnNext) as Button
        button!!.setOnClickListener(this)

        this.registrationDbRepository = JS.getInstance().factory.registrationHelper
        staticDataRepository = JS.getInstance().factory.staticData
        editRegistrationUtils = JS.getInstance().factory.fieldValidator
        preferencesManager = JS.getInstance().factory.sessionManager
        mobileWatcher = object: TextWatcher {
            override fun afterTextChanged(sequence: Editable) {}

            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

            // Follows the phone branch of refreshNextButton: it selects the button only when the
            // required fields are filled and both phone fields have text, and otherwise deselects
            // it.
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                if (mobileEditText == null || isdEditText == null) return
                if (areRequiredFieldsFilled() && mobileEditText!!.text.toString().isNotEmpty() && isdEditText!!.text.toString().isNotEmpty()) {
                    button!!.isEnabled = true
                    button!!.isSelected = true
                } else {
                    button!!.isSelected = false
                }
            }
        }

        nameWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

            // Blank text removes NAME, so the required check sees "-1". Otherwise titles are
            // stripped by AppUtils2 and the trimmed name is stored.
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                if (sequence.toString().trim { it <= ' ' }.isEmpty()) {
                    removeValue("NAME")
                    refreshNextButton()
                    return
                }
                val name = AppUtils2.stripTitles(sequence.toString())
                putValue("NAME", name.toString().trim { it <= ' ' })
                refreshNextButton()
            }
        }
        return view
    }

    /**
     * Any view other than Next is routed by its tag string, and a null tag is ignored. For Next:
     * track, block unless selected, then validate; on success the activity gets false when a
     * YOURINFO step follows and true otherwise.
     */
    override fun onClick(view: View) {
        if (view.id != R.id.btnNext) {
            val tag = view.tag as String?
            tag?.let { openFieldPicker(it) }
            return
        }

        trackNextClick()

        // isSelected is the flag refreshNextButton and the mobile watcher turn on and off, so it
        // shows whether the required fields are filled.
        if (!button!!.isSelected) {
            (activity as IncompleteProfileActivity).showErrors(listOf("Fill in all fields to continue."))
            return
        }

        if (validateInputs()) {
            if (containsIncompleteKey("YOURINFO")) {
                (activity as IncompleteProfileActivity).onNextPage(false)
            } else {
                (activity as IncompleteProfileActivity).onNextPage(true)
            }
        } else {
            (activity as IncompleteProfileActivity).showErrors(errors)
            // Cleared after showing so the next tap starts with no old messages.
            errors.clear()
        }
    }
}
