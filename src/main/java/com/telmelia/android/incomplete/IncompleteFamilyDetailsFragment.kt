/*
 * Runs the family-details page of the incomplete-profile flow: it prefills input views from saved
 * profile data, lets the user pick each value from lists that load asynchronously, and turns the
 * chosen values into form parameters. Each picker follows one path: a click handler asks a
 * repository for options, the callback opens the base class's showSelectionDialog, and the
 * listener writes the label into the view and the code into the base-class store through setParam.
 * buildParams later reads that store through fieldKeyMap and posts each value as reg[...]. The
 * location fields cascade from country to state to city to a free-text other city, and
 * updateSubmitEnabled recomputes the submit button's enabled state after each location change.
 * onCreateView must run before any handler, because views and repositories are bound there and
 * read with !! or as lateinit.
 */
package com.telmelia.android.incomplete

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.db.StaticDataDBHelper
import com.telmelia.android.activities.JS
import com.telmelia.android.autosuggester.AutoSuggestorActivity
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.EditProfileInnerItemVO
import com.telmelia.android.models.Income
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton
import com.telmelia.android.registration.commons.RegistrationOptions.limitStaticDataList
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView

/**
 * Every view field below is nullable because ButterKnife assigns it in onCreateView. The click
 * handlers and dialog listeners dereference these fields with !!, so they depend on the view being
 * bound.
 */
class IncompleteFamilyDetailsFragment : IncompleteProfileBaseFragment() {
    /**
     * Its OnAlwaysClickListener receives a valid flag. When the flag is true the page is
     * submitted; when it is false showLocationError runs.
     */
    @BindView(R.id.btnNext)
    @JvmField
    var submitButton: RegistrationFormSubmitButton? = null
    @BindView(R.id.input_layout_brother)
    @JvmField
    var textInputBrother: InputFieldView? = null
    /**
     * Holds how many of the brothers are married (M_BROTHER). It is hidden when the brother total
     * is "None" and cleared whenever the total changes.
     */
    @BindView(R.id.input_layout_brother_which_married)
    @JvmField
    var textInputBrotherWhichMarried: InputFieldView? = null
    @BindView(R.id.input_layout_family_based_out_of_city)
    @JvmField
    var textInputFamilyBasedOutOfCity: InputFieldView? = null
    /**
     * Shown for every country; choosing a country resets the state, city and other-city inputs
     * below it.
     */
    @BindView(R.id.input_layout_family_based_out_of_country)
    @JvmField
    var textInputFamilyBasedOutOfCountry: InputFieldView? = null
    /**
     * Free-text city input, made visible only when the picked city has id -1. At submit its text
     * becomes ANCESTRAL_ORIGIN.
     */
    @BindView(R.id.input_layout_family_based_out_of_other_city)
    @JvmField
    var textInputFamilyBasedOutOfOtherCity: InputOpenFieldView? = null
    @BindView(R.id.input_layout_family_based_out_of_state)
    @JvmField
    var textInputFamilyBasedOutOfState: InputFieldView? = null
    @BindView(R.id.input_layout_family_income)
    @JvmField
    var textInputFamilyIncome: InputFieldView? = null
    @BindView(R.id.input_layout_family_status)
    @JvmField
    var textInputFamilyStatus: InputFieldView? = null
    @BindView(R.id.input_layout_family_type)
    @JvmField
    var textInputFamilyType: InputFieldView? = null
    @BindView(R.id.input_layout_family_values)
    @JvmField
    var textInputFamilyValues: InputFieldView? = null
    @BindView(R.id.input_layout_father_occupation)
    @JvmField
    var textInputFatherOccupation: InputFieldView? = null
    @BindView(R.id.input_layout_gothra)
    @JvmField
    var textInputGothra: InputFieldView? = null
    @BindView(R.id.input_layout_mother_occupation)
    @JvmField
    var textInputMotherOccupation: InputFieldView? = null
    @BindView(R.id.input_layout_sister_married)
    @JvmField
    var textInputSister: InputFieldView? = null
    @BindView(R.id.input_layout_sister_which_married)
    @JvmField
    var textInputSisterWhichMarried: InputFieldView? = null
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private var unbinder: Unbinder? = null
    /**
     * Assigned in onCreateView; any handler that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mStaticDataRepository: StaticDataRepository
    private lateinit var mRegistrationDbRepository: LookupAsyncRepository
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The message is dropped without notice when the fragment is detached or its host is not an
     * IncompleteProfileActivity.
     */
    private fun showMessage(message: String) {
        if (activity != null && activity is IncompleteProfileActivity) {
            val activity = activity as IncompleteProfileActivity?
            activity!!.showMessage(message)
        }
    }

    /**
     * Location rules apply only when NATIVE_COUNTRY is "51"; any other country, including none at
     * all, enables the button. Example: country "51", state "12", city "" gives disabled; after a
     * city is picked (or "0" for the other-city entry) it is enabled again.
     */
    private fun updateSubmitEnabled() {
        if ("51" != getParam("NATIVE_COUNTRY")) {
            submitButton!!.setEnabled(true)
            return
        }
        val state = getParam("NATIVE_STATE")
        if (state == null || "" == state) {
            submitButton!!.setEnabled(false)
            return
        }
        val city = getParam("NATIVE_CITY")
        if (city == null || "" == city) {
            submitButton!!.setEnabled(false)
            return
        }
        submitButton!!.setEnabled(true)
    }

    /**
     * Runs the same checks as updateSubmitEnabled but shows only the first gap it finds, state
     * before city. For countries other than "51" it shows nothing.
     */
    private fun showLocationError() {
        if ("51" != getParam("NATIVE_COUNTRY")) {
            return
        }
        val state = getParam("NATIVE_STATE")
        if (state == null || "" == state) {
            showMessage("Fill in state")
            return
        }
        val city = getParam("NATIVE_CITY")
        if (city == null || "" == city) {
            showMessage("Fill in city")
            return
        }
    }

    /**
     * Walks fieldKeyMap and reads each value through getParam; the paramMap argument is not used.
     * Keys whose value CommonUtils.isNotEmpty rejects are left out. Example: T_BROTHER "2" becomes
     * "reg[t_brother]" = "2".
     */
    override fun buildParams(paramMap: Map<String, String>): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        for (entry in fieldKeyMap.entries) {
            val fieldKey = entry.key
            val jKey = entry.value
            if (CommonUtils.isNotEmpty(getParam(fieldKey))) {
                params["reg[$jKey]"] = "" + getParam(fieldKey)
            }
        }
        // This entry is added after the loop, so it is present even when no field has a value.
        params["reg[_csrf_token]"] = getFragmentId()
        return params
    }

    /**
     * Prefills views and params from a map keyed by the same field keys that setParam uses. A null
     * map leaves everything empty. Missing keys are skipped one by one. Visibility and the submit
     * state are not recomputed here.
     */
    override fun onScreenReady(data: Any?) {
        trackScreenView("A7i")
        // The cast is unchecked for the key and value types; a non-Map argument throws
        // ClassCastException.
        val map = data as Map<String?, EditProfileInnerItemVO?>?
        if (map == null) {
            return
        }
        val familyStatusVo = map["FAMILY_STATUS"]
        if (familyStatusVo != null) {
            textInputFamilyStatus!!.setText(familyStatusVo.label_val)
            setParam("FAMILY_STATUS", familyStatusVo.value)
        }
        val familyValuesVo = map["FAMILY_VALUES"]
        if (familyValuesVo != null) {
            textInputFamilyValues!!.setText(familyValuesVo.label_val)
            setParam("FAMILY_VALUES", familyValuesVo.value)
        }
        val familyTypeVo = map["FAMILY_TYPE"]
        if (familyTypeVo != null) {
            textInputFamilyType!!.setText(familyTypeVo.label_val)
            setParam("FAMILY_TYPE", familyTypeVo.value)
        }
        val familyBackVo = map["FAMILY_BACK"]
        if (familyBackVo != null) {
            textInputFatherOccupation!!.setText(familyBackVo.label_val)
            setParam("FAMILY_BACK", familyBackVo.value)
        }
        val motherOccVo = map["MOTHER_OCC"]
        if (motherOccVo != null) {
            textInputMotherOccupation!!.setText(motherOccVo.label_val)
            setParam("MOTHER_OCC", motherOccVo.value)
        }
        val brotherVo = map["T_BROTHER"]
        if (brotherVo != null) {
            textInputBrother!!.setText(brotherVo.label_val)
            // The sibling value may hold "total,married". For example, "3,1" gives T_BROTHER "3"
            // and M_BROTHER "1". The married field then shows the raw "1", not a label. "2," loses
            // its trailing comma and stores T_BROTHER "2".
            var tBrotherString = brotherVo.value
            if (tBrotherString != null) {
                // removing comma(,)  in string ends with "2,"
                tBrotherString = Regex(",$").replace(tBrotherString, "")
                if (tBrotherString.contains(",")) {
                    val brotherArray = tBrotherString.split(",").toTypedArray()
                    if (brotherArray.size > 1) {
                        setParam("T_BROTHER", tBrotherString.split(",").toTypedArray()[0])
                        setParam("M_BROTHER", tBrotherString.split(",").toTypedArray()[1])
                        textInputBrotherWhichMarried!!.setText(tBrotherString.split(",").toTypedArray()[1])
                    } else {
                        setParam("T_BROTHER", tBrotherString.split(",").toTypedArray()[0])
                    }
                } else {
                    setParam("T_BROTHER", tBrotherString)
                }
            }
        }
        val sisterVo = map["T_SISTER"]
        if (sisterVo != null) {
            textInputSister!!.setText(sisterVo.label_val)
            // Parsed the same way as the brother value: "4,2" gives T_SISTER "4" and M_SISTER "2".
            var tSisterString = sisterVo.value
            if (tSisterString != null) {
                // removing comma(,)  in string ends with "2,"
                tSisterString = Regex(",$").replace(tSisterString, "")
                if (tSisterString.contains(",")) {
                    val sisterArray = tSisterString.split(",").toTypedArray()
                    if (sisterArray.size > 1) {
                        setParam("T_SISTER", tSisterString.split(",").toTypedArray()[0])
                        setParam("M_SISTER", tSisterString.split(",").toTypedArray()[1])
                        textInputSisterWhichMarried!!.setText(tSisterString.split(",").toTypedArray()[1])
                    } else {
                        setParam("T_SISTER", tSisterString.split(",").toTypedArray()[0])
                    }
                } else {
                    setParam("T_SISTER", tSisterString)
                }
            }
        }
        // A non-numeric value throws NumberFormatException, and an unknown value gives an empty
        // list, so indexing [0] throws. Both are caught and only printed. Because setParam comes
        // after setText, a failed lookup leaves FAMILY_INCOME unset.
        try {
            val familyIncomeVo = map["FAMILY_INCOME"]
            if (familyIncomeVo != null) {
                val familyIncomeValue = familyIncomeVo.value
                if (CommonUtils.isNotEmpty(familyIncomeValue)) {
                    // The stored code is resolved to a label by querying incomeDao for rows whose
                    // "value" column equals the parsed integer. For example, "7" is queried as 7
                    // and the first row's label is shown.
                    val listIncomes = StaticDataDBHelper.getHelper().incomeDao.queryForEq("value", Integer.parseInt(familyIncomeValue!!))
                    textInputFamilyIncome!!.setText(listIncomes[0].label)
                    setParam("FAMILY_INCOME", familyIncomeValue)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The key is lowercase, and this entry shows label rather than label_val, unlike the other
        // fields.
        val gothraVo = map["gothra"]
        if (gothraVo != null) {
            textInputGothra!!.setText(gothraVo.label)
            setParam("gothra", gothraVo.value)
        }
        // Country, state and city are written straight into params. The state and city views are
        // not shown or hidden here, unlike when the user picks values.
        val nativeCountryVo = map["NATIVE_COUNTRY"]
        if (nativeCountryVo != null) {
            textInputFamilyBasedOutOfCountry!!.setText(nativeCountryVo.label_val)
            setParam("NATIVE_COUNTRY", nativeCountryVo.value)
        }
        val nativeStateVo = map["NATIVE_STATE"]
        if (nativeStateVo != null) {
            textInputFamilyBasedOutOfState!!.setText(nativeStateVo.label_val)
            setParam("NATIVE_STATE", nativeStateVo.value)
        }
        val nativeCityVo = map["NATIVE_CITY"]
        if (nativeCityVo != null) {
            textInputFamilyBasedOutOfCity!!.setText(nativeCityVo.label_val)
            setParam("NATIVE_CITY", nativeCityVo.value)
        }
    }

    /**
     * Handles the result of the AutoSuggestorActivity launched by onGothraClicked with request
     * code 1001. The returned text is stored as both the gothra param and the shown text. A
     * returned intent without that extra throws at the !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) {
            return
        }
        if (requestCode == 1001) {
            val aType = data.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK")!!
            setParam("gothra", aType)
            textInputGothra!!.setText(aType)
        }
    }

    @OnClick
    fun onBrothersClicked() {
        // The callback can arrive after the fragment has detached; the context check stops
        // getString from throwing IllegalStateException in that case.
        mStaticDataRepository.getNumberOfSiblingsAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.label_brothers), StaticData.mapToFieldValues(result),
                    getParam("T_BROTHER"), false, object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputBrother!!.setText(staticData.label)
                            setParam("T_BROTHER", staticData.value)
                            // M_BROTHER is cleared because the "which married" options depend on
                            // T_BROTHER, so an earlier married count may no longer fit the new
                            // total.
                            setParam("M_BROTHER", null)
                            textInputBrotherWhichMarried!!.setText(null)
                            // The check compares the label, not the value, ignoring case; any
                            // other label shows the married input.
                            if ("None".equals(staticData.label, ignoreCase = true)) {
                                textInputBrotherWhichMarried!!.setVisibility(View.GONE)
                            } else {
                                textInputBrotherWhichMarried!!.setVisibility(View.VISIBLE)
                            }
                        }
                    })
            }

            // On failure no dialog opens and the stored values stay as they were.
            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onBrothersWhichMarriedClicked() {
        mStaticDataRepository.getNumberOfSiblingsAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                // The sibling list goes through limitStaticDataList with the current T_BROTHER, so
                // the options here depend on the total picked in onBrothersClicked.
                showSelectionDialog(
                    getString(R.string.label_of_which_married),
                    StaticData.mapToFieldValues(limitStaticDataList(result, getParam("T_BROTHER"))),
                    getParam("M_BROTHER"), false, object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputBrotherWhichMarried!!.setText(staticData.label)
                            setParam("M_BROTHER", staticData.value)
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onCityFamilyBasedOutOfClicked() {
        // Cities are looked up by the stored NATIVE_STATE; orEmpty passes "" when no state is
        // stored.
        mRegistrationDbRepository.getCitiesForIndianStateAsync(getParam("NATIVE_STATE").orEmpty(),
            object : LookupAsyncRepository.Callback2<List<City>> {
                override fun onSuccess(operationId: String, result: List<City>) {
                    if (context == null) {
                        return
                    }
                    showSelectionDialog(
                        getString(R.string.select_city),
                        City.mapToFieldValues(result), getParam("NATIVE_CITY"), true,
                        object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                            // Every pick first clears the other-city text and ANCESTRAL_ORIGIN, so
                            // switching away from the other-city entry leaves no stale text
                            // behind. The entry with id -1 stores NATIVE_CITY as "0" and reveals
                            // the free-text input. "0" is not empty, so updateSubmitEnabled still
                            // enables submit.
                            override fun onSelected(selectedValue: FieldValue) {
                                val city = selectedValue.extra as City
                                textInputFamilyBasedOutOfOtherCity!!.setVisibility(View.GONE)
                                textInputFamilyBasedOutOfOtherCity!!.setText(null)
                                setParam("ANCESTRAL_ORIGIN", "")
                                textInputFamilyBasedOutOfCity!!.setText(city.label)
                                if (city.id != -1) {
                                    setParam("NATIVE_CITY", city.value)
                                } else {
                                    setParam("NATIVE_CITY", "0")
                                    textInputFamilyBasedOutOfOtherCity!!.setVisibility(View.VISIBLE)
                                }
                                updateSubmitEnabled()
                            }
                        })
                }

                override fun onFailure(tr: Throwable?) {
                    // nothing n eed to do in case of failure.
                }
            })
    }

    @OnClick
    fun onCountryFamilyBasedOutOfClicked() {
        // The country list passes true to showSelectionDialog, as the state and city lists do; the
        // other pickers here pass false.
        mRegistrationDbRepository.getAllCountriesAsync(object : LookupAsyncRepository.Callback2<List<Country>> {
            override fun onSuccess(operationId: String, result: List<Country>) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.country),
                    Country.mapToFieldValues(result), getParam("NATIVE_COUNTRY"), true,
                    object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        // Picking any country clears state, city and other city, both in the views
                        // and in the params, and hides those inputs. Only value 51 shows the state
                        // input again; the city stays hidden until a state is picked. Example:
                        // picking 51 leaves NATIVE_STATE "", so submit becomes disabled; picking
                        // another country enables it.
                        override fun onSelected(selectedValue: FieldValue) {
                            val country = selectedValue.extra as Country
                            textInputFamilyBasedOutOfCountry!!.setText(country.label)
                            setParam("NATIVE_COUNTRY", country.value.toString())

                            // reset state and city based on country
                            textInputFamilyBasedOutOfState!!.setText(null)
                            textInputFamilyBasedOutOfState!!.setVisibility(View.GONE)
                            setParam("NATIVE_STATE", "")
                            textInputFamilyBasedOutOfCity!!.setText(null)
                            textInputFamilyBasedOutOfCity!!.setVisibility(View.GONE)
                            setParam("NATIVE_CITY", "")
                            textInputFamilyBasedOutOfOtherCity!!.setVisibility(View.GONE)
                            textInputFamilyBasedOutOfOtherCity!!.setText(null)
                            setParam("ANCESTRAL_ORIGIN", "")
                            if (country.value == 51) {
                                textInputFamilyBasedOutOfState!!.setVisibility(View.VISIBLE)
                            }
                            updateSubmitEnabled()
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    /**
     * Binding must come first, because everything after it reads bound views. The repositories are
     * fetched from the JS singleton's factory here, before any click can use them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_incomplete_profile_family_details, container, false)
        unbinder = ButterKnife.bind(this, view)
        mStaticDataRepository = JS.getInstance().factory.staticData
        mRegistrationDbRepository = JS.getInstance().factory.registrationHelper
        // Enabled at first, because prefilling in onScreenReady does not call updateSubmitEnabled.
        submitButton!!.setEnabled(true)
        submitButton!!.setOnAlwaysClickListener(object : RegistrationFormSubmitButton.OnAlwaysClickListener {
            // ANCESTRAL_ORIGIN takes the other-city text only while that input is visible; in
            // every other case it is set to "", so text left in a hidden input is never posted.
            // The cast and !! throw if the host is not an IncompleteProfileActivity.
            override fun onAlwaysClick(valid: Boolean) {
                if (valid) {
                    if (textInputFamilyBasedOutOfOtherCity!!.getVisibility() == View.VISIBLE) {
                        if (textInputFamilyBasedOutOfOtherCity!!.getEditText() != null) {
                            val editText = textInputFamilyBasedOutOfOtherCity!!.getEditText()!!
                            if (editText.getText() != null) {
                                setParam("ANCESTRAL_ORIGIN", editText.getText().toString())
                            } else {
                                setParam("ANCESTRAL_ORIGIN", "")
                            }
                        } else {
                            setParam("ANCESTRAL_ORIGIN", "")
                        }
                    } else {
                        setParam("ANCESTRAL_ORIGIN", "")
                    }
                    val profileActivity: IncompleteProfileActivity? =
                        getActivity() as IncompleteProfileActivity?
                    profileActivity!!.submitCurrentPage()
                } else {
                    showLocationError()
                }
            }
        })
        return view
    }

    /**
     * unbind runs before super.onDestroyView, and the reference is dropped so the next
     * onCreateView starts from a fresh binding.
     */
    override fun onDestroyView() {
        unbinder!!.unbind()
        unbinder = null
        super.onDestroyView()
    }

    /**
     * The lookup is always made with "51". "51" also serves as the preselected value when no
     * FAMILY_INCOME is stored; otherwise the stored income code is preselected.
     */
    @OnClick
    fun onFamilyIncomeClicked() {
        // default to Indian income brackets
        val selected = if (TextUtils.isEmpty(getParam("FAMILY_INCOME"))) "51"
        else getParam("FAMILY_INCOME")
        mRegistrationDbRepository.getAnnualIncomeAsync("51",
            object : LookupAsyncRepository.Callback2<List<Income>> {
                override fun onSuccess(operationId: String, result: List<Income>) {
                    if (context == null) {
                        return
                    }
                    showSelectionDialog(
                        getString(R.string.label_family_income),
                        Income.mapToFieldValues(result), selected, false,
                        object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                            override fun onSelected(selectedValue: FieldValue) {
                                val income = selectedValue.extra as Income
                                textInputFamilyIncome!!.setText(income.label)
                                // The income value is stored as a string, matching the code that
                                // onScreenReady parses back into an integer.
                                setParam("FAMILY_INCOME", income.value.toString())
                            }
                        })
                }

                override fun onFailure(tr: Throwable?) {
                    // nothing n eed to do in case of failure.
                }
            })
    }

    @OnClick
    fun onFamilyStatusClicked() {
        mStaticDataRepository.getFamilyStatusAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.label_status),
                    StaticData.mapToFieldValues(result), getParam("FAMILY_STATUS"), false,
                    object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputFamilyStatus!!.setText(staticData.label)
                            // The !! throws if the chosen option has a null value; the occupation
                            // pickers store value without this check.
                            setParam("FAMILY_STATUS", staticData.value!!)
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onFamilyTypeClicked() {
        mStaticDataRepository.getFamilyTypeAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.label_type), StaticData.mapToFieldValues(
                        result
                    ), getParam("FAMILY_TYPE"), false, object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputFamilyType!!.setText(staticData.label)
                            setParam("FAMILY_TYPE", staticData.value!!)
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onFamilyValuesClicked() {
        // Same pattern as the other static-data pickers: fetch options, preselect FAMILY_VALUES,
        // then write label and value on selection.
        mStaticDataRepository!!.getFamilyValuesAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.label_values), StaticData.mapToFieldValues(
                        result
                    ), getParam("FAMILY_VALUES"), false, object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputFamilyValues!!.setText(staticData.label)
                            setParam("FAMILY_VALUES", staticData.value!!)
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onFatherOccupationClicked() {
        mStaticDataRepository.getFatherOccAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.label_father_occupation),
                    StaticData.mapToFieldValues(result), getParam("FAMILY_BACK"), false,
                    object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputFatherOccupation!!.setText(staticData.label)
                            // Father's occupation is stored under the FAMILY_BACK key, which
                            // fieldKeyMap posts as family_back.
                            setParam("FAMILY_BACK", staticData.value)
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onGothraClicked() {
        // Opens the auto-suggest screen with a title, the current gothra text as a starting point,
        // and the search type "gothra". The result comes back through onActivityResult under the
        // same 1001 code.
        val gothraIntent = Intent(getActivity(), AutoSuggestorActivity::class.java)
        gothraIntent.putExtra(
            "KEY_AS_DATA_TITLE_TEXT",
            getContext()!!.getString(R.string.label_gothra)
        )
        var textGothra = ""
        // Falls back to "" when the input has no EditText or no text.
        if (textInputGothra!!.getEditText() != null) {
            val txtGothra = textInputGothra!!.getEditText()!!
            if (txtGothra.getText() != null) {
                textGothra = txtGothra.getText().toString()
            }
        }
        gothraIntent.putExtra("KEY_AS_DATA_TEXT", textGothra)
        gothraIntent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "gothra")
        startActivityForResult(gothraIntent, 1001)
    }

    @OnClick
    fun onMotherOccupationClicked() {
        mStaticDataRepository.getMotherOccAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.label_mother_occupation),
                    StaticData.mapToFieldValues(result), getParam("MOTHER_OCC"), false,
                    object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputMotherOccupation!!.setText(staticData.label)
                            setParam("MOTHER_OCC", staticData.value)
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onSistersClicked() {
        // Mirrors onBrothersClicked for sisters: a new total clears M_SISTER, and "None" hides the
        // married input.
        mStaticDataRepository.getNumberOfSiblingsAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.label_sisters),
                    StaticData.mapToFieldValues(result), getParam("T_SISTER"), false,
                    object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputSister!!.setText(staticData.label)
                            setParam("T_SISTER", staticData.value)
                            setParam("M_SISTER", null)
                            textInputSisterWhichMarried!!.setText(null)
                            if ("None".equals(staticData.label, ignoreCase = true)) {
                                textInputSisterWhichMarried!!.setVisibility(View.GONE)
                            } else {
                                textInputSisterWhichMarried!!.setVisibility(View.VISIBLE)
                            }
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onSistersWhichMarriedClicked() {
        mStaticDataRepository.getNumberOfSiblingsAsync(object : StaticDataRepository.ResultCallback<List<StaticData>> {
            override fun onSuccess(operationId: String?, result: List<StaticData>?) {
                if (context == null) {
                    return
                }
                // The "which married" options go through limitStaticDataList with the stored
                // T_SISTER total.
                showSelectionDialog(
                    getString(R.string.label_of_which_married),
                    StaticData.mapToFieldValues(limitStaticDataList(result, getParam("T_SISTER"))),
                    getParam("M_SISTER"), false, object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        override fun onSelected(selectedValue: FieldValue) {
                            val staticData = selectedValue.extra as StaticData
                            textInputSisterWhichMarried!!.setText(staticData.label)
                            setParam("M_SISTER", staticData.value)
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    @OnClick
    fun onStateFamilyBasedOutOfClicked() {
        // States come from getAllIndianStatesAsync, and the state input is shown only after
        // country 51 is picked.
        mRegistrationDbRepository.getAllIndianStatesAsync(object : LookupAsyncRepository.Callback2<List<State>> {
            override fun onSuccess(operationId: String, result: List<State>) {
                if (context == null) {
                    return
                }
                showSelectionDialog(
                    getString(R.string.select_state),
                    State.mapToFieldValues(result), getParam("NATIVE_STATE"), true,
                    object : IncompleteProfileBaseFragment.OnFieldSelectedListener {
                        // A new state clears the city and shows the city input. NATIVE_CITY
                        // becomes "", so updateSubmitEnabled disables submit until a city is
                        // picked.
                        override fun onSelected(selectedValue: FieldValue) {
                            val state = selectedValue.extra as State
                            textInputFamilyBasedOutOfState!!.setText(state.label)
                            setParam("NATIVE_STATE", state.value)

                            // reset city based on state
                            textInputFamilyBasedOutOfCity!!.setText(null)
                            textInputFamilyBasedOutOfCity!!.setVisibility(View.VISIBLE)
                            setParam("NATIVE_CITY", "")
                            updateSubmitEnabled()
                        }
                    })
            }

            override fun onFailure(tr: Throwable?) {
                // nothing n eed to do in case of failure.
            }
        })
    }

    /**
     * fieldKeyMap lives in the companion, so every instance shares one map that is filled once.
     */
    companion object {
        // field keys mapped to the names posted as reg[...] parameters
        private val fieldKeyMap: MutableMap<String, String> = HashMap(13)

        /**
         * Keys must match the setParam keys exactly, including the lowercase "gothra". A value
         * stored under a key missing here is never posted by buildParams. Iteration follows
         * HashMap order, not the order of these lines.
         */
        init {
            fieldKeyMap["FAMILY_STATUS"] = "family_status"
            fieldKeyMap["FAMILY_VALUES"] = "family_values"
            fieldKeyMap["FAMILY_TYPE"] = "family_type"
            fieldKeyMap["FAMILY_BACK"] = "family_back"
            fieldKeyMap["MOTHER_OCC"] = "mother_occ"
            fieldKeyMap["FAMILY_INCOME"] = "family_income"
            fieldKeyMap["T_BROTHER"] = "t_brother"
            fieldKeyMap["T_SISTER"] = "t_sister"
            fieldKeyMap["M_BROTHER"] = "m_brother"
            fieldKeyMap["M_SISTER"] = "m_sister"
            fieldKeyMap["NATIVE_COUNTRY"] = "native_country"
            fieldKeyMap["NATIVE_STATE"] = "native_state"
            fieldKeyMap["NATIVE_CITY"] = "native_city"
            fieldKeyMap["ANCESTRAL_ORIGIN"] = "ancestral_origin"
            fieldKeyMap["gothra"] = "gothra"
            fieldKeyMap["FAMILYINFO"] = "familyinfo"
        }

        /**
         * Returns a fragment with no arguments; all data arrives later through onScreenReady.
         */
        fun newInstance(): IncompleteFamilyDetailsFragment {
            return IncompleteFamilyDetailsFragment()
        }
    }
}
