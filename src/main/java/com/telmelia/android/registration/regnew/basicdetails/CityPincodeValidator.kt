/*
 * Validates the pincode and residence fields of the registration form against a city-pincode table
 * that is loaded asynchronously when the validator is built. Until the load succeeds, and for good
 * if it fails, the table is null: isKnownPincode then answers false and no pincode error is
 * reported. isValid checks that the required residence keys are present for one country value,
 * while getErrors checks an entered pincode against the codes accepted for the chosen city.
 */
package com.telmelia.android.registration.regnew.basicdetails

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.models.CityPincode
import com.telmelia.android.registration.commons.NamedValue
import java.util.regex.Pattern

class CityPincodeValidator(registrationDbRepository: LookupAsyncRepository) : RegistrationValidator {
    /**
     * Null until the async load delivers its result; individual entries may also be null.
     */
    private var pincodes: List<CityPincode?>? = null

    init {
        registrationDbRepository.getCityPincodeListAsync(object : LookupAsyncRepository.Callback2<List<CityPincode>> {
            override fun onSuccess(operationId: String, result: List<CityPincode>) {
                setPincodeList(result)
            }

            // A failed load is ignored, leaving pincodes null.
            override fun onFailure(error: Throwable?) {}
        })
    }

    // Checks the pincode against the accepted codes of the selected city.
    private fun findPincodeError(pincode: String, cityValue: String?): NamedValue? {
        val pincodeList = pincodes ?: return null
        for (pin in pincodeList) {
            if (pin?.value == cityValue) {
                // acceptableList holds comma-separated codes; a null list leaves codes null, which
                // leads to the error below.
                val codes = pin?.acceptableList?.split(",".toRegex())?.toTypedArray()
                if (Pattern.compile("\\d{6}").matcher(pincode).matches() && codes != null) {
                    for (code in codes) {
                        // Substring match: a six-digit pincode "400012" is accepted if any listed
                        // code, such as "4000", occurs anywhere in it.
                        if (pincode.contains(code)) {
                            return null
                        }
                    }
                }
                // Reached when the city matched but the pincode was not exactly six digits,
                // contained no listed code, or the city had no code list.
                return NamedValue(RegistrationFormData.KEY_PINCODE, "The pincode you provided is invalid.")
            }
        }
        // A city missing from the table, or an empty table, yields no error.
        return null
    }

    override fun isValid(formData: RegistrationFormData?): Boolean {
        // Only country "51" gets further checks; every other country, including a missing one, is
        // valid. formData must not be null.
        if ("51" == formData!!.getCountryRes()) {
            // For that country both state and city are required; beyond that the form is invalid
            // only when a city id is set, the city value is found in the pincode table, and no
            // pincode has been entered.
            return if (!formData.containsAllKeys(RegistrationFormData.KEY_STATE_RES, RegistrationFormData.KEY_CITY_RES)) {
                false
            } else !(formData.hasKey(RegistrationFormData.KEY_CITY_ID) && isKnownPincode(formData.getCityRes()) && !formData.hasKey(RegistrationFormData.KEY_PINCODE))
        }
        return true
    }

    override fun getErrors(formData: RegistrationFormData?): List<NamedValue> {
        // Without a pincode nothing is checked here, so a missing pincode is left to isValid.
        if (formData!!.hasKey(RegistrationFormData.KEY_PINCODE)) {
            val error = findPincodeError(formData.getPincode()!!, formData.getCityRes())
            if (error != null) {
                return listOf(error)
            }
            return emptyList()
        }
        return emptyList()
    }

    /**
     * Compares against each entry's value, the same field findPincodeError matches with the city
     * value; a null table gives false.
     */
    override fun isKnownPincode(pincode: String?): Boolean {
        val pincodeList = pincodes ?: return false
        return pincodeList.find { it?.value == pincode } != null
    }

    fun setPincodeList(list: List<CityPincode?>?) {
        pincodes = list
    }
}
