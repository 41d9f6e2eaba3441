/*
 * Edits the contact section of a profile: primary and alternate email, primary and alternate
 * mobile, landline, the two phone-owner choices and the call time. Each value lives in the
 * component returned by createComponent(), and phones are stored as comma-separated parts with "*"
 * marking a missing part. loadSection splits the stored phones for the view and sets a default ISD
 * in isdCode, and the view's setter callbacks rebuild the comma strings part by part. refresh
 * checks the call time, strips "*", validates, then saves through EditProfileRepository with this
 * presenter as the TemplateCallback, so onSuccess or onError finishes each save. Owner lists are
 * loaded through AsyncDBUtils, choosing the list by the session gender.
 */
package com.telmelia.android.edit.editprofile.presenter

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.editprofile.presenter2.LifestylePresenter2
import com.telmelia.android.edit.editprofile.presenter2.LifestyleView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.EditProfileSaveVOParcel
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.StringUtils
import com.telmelia.android.utils.Validator
import java.util.concurrent.Callable

class ContactDetailsPresenter(
    private val retrofitEditProfileApiManager: EditProfileRepository,
    val sharedPreferencesManager: UserSessionStore,
    val telmeliaDBRepository: LookupRepository,
    private val resourceResolver: StringResolver,
    private val editRegistrationUtils: FieldValidator,
    val staticDataRepository: StaticDataRepository,
    private val analyticsManager: EventTracker
) : LifestylePresenter2(),
    EditProfileService2.TemplateCallback {

    /**
     * Placeholder for a missing phone part. getPhonePart returns it and the setters write it, and
     * both strip methods remove it before a save.
     */
    private var wildcard: String = "*"

    /**
     * validateCallTime rejects the call time when maxSelection is below minSelection; both start
     * at 0.
     */
    private var minSelection: Int = 0

    private var maxSelection: Int = 0

    /**
     * Default ISD for phone fields. loadSection fills it from the session country, the parse
     * methods replace it with any non-empty ISD found in a stored value, and setSmoking falls back
     * to it when its lookup fails.
     */
    private var isdCode: String? = ""

    /**
     * Runs only for values that contain a comma. When the comma count plus one equals the number
     * of split parts, the value is cleaned by trimNumber and the label is rebuilt by
     * joinPhoneParts, so "91,9876" gets the label "+91-9876". Otherwise both the value and the
     * label are cleared.
     */
    private fun formatPhoneField(key: String) {
        val value = createComponent().getItem(key)!!.value
        val num = createComponent().getItem(key)!!.labelValue
        val split = value!!.split(",".toRegex()).toTypedArray()
        val commas = StringUtils.countChar(value, ',')
        if (value.contains(",")) {
            if (commas + 1 == split.size) {
                val trimNumber = trimNumber(value)
                createComponent().getItem(key)!!.value = trimNumber
                createComponent().getItem(key)!!.labelValue = joinPhoneParts(trimNumber)
            } else {
                createComponent().getItem(key)!!.value = ""
                createComponent().getItem(key)!!.labelValue = ""
            }
        }
    }

    // Turns "isd,area,number" into the display form "+isd-area-number"
    private fun joinPhoneParts(phone: String): String {
        val length = phone.split(",".toRegex()).toTypedArray().size
        val builder = StringBuffer()
        builder.append("+")
        val list = phone.split(",".toRegex()).toTypedArray()
        var index = 0
        for (item in list) {
            // Single quotes are dropped from each part. The early return after the last part keeps
            // a hyphen off the end, so "91,22,1234" gives "+91-22-1234".
            builder.append(item.replace("'", ""))
            if (index == length - 1) {
                return builder.toString()
            }
            index++
            builder.append("-")
        }
        return builder.toString()
    }

    /**
     * Splits "isd,area,number" and strips leading zeros from each part, so "044,022,1234" gives
     * "44", "22" and "1234" and sets isdCode to "44". The returned ISD is always isdCode, so an
     * empty first part keeps the earlier default. Without a comma, only isdCode is returned, with
     * an empty area and number.
     */
    private fun parseLandlinePhone(landline: String?, callback: String?): PhoneNumberParts {
        val tempParts: Array<String> = arrayOf("", "", "")

        if (landline!!.contains(",")) {
            val split = landline.split(",".toRegex()).toTypedArray()
            val length = split.size
            for (index in 0 until length) {
                tempParts[index] = split[index].replace("^0*".toRegex(), "")
            }
            if ("" != tempParts[0]) {
                isdCode = tempParts[0]
            }
            return PhoneNumberParts(isdCode!!, tempParts[1], tempParts[2])
        } else {
            return PhoneNumberParts(isdCode!!, "", "")
        }
    }

    /**
     * From "isd,number", a non-empty first part replaces isdCode. The second part, held in
     * areaCode, is passed to the two-argument constructor as the number, so "91,9876543210" gives
     * isd "91", an empty area and number "9876543210". Without a comma the number is empty, and
     * "*" is removed from both results.
     */
    private fun parseMobilePhone(mobile: String?, callback: String?): PhoneNumberParts {
        var areaCode = ""

        if (mobile!!.contains(",")) {
            val split = mobile.split(",".toRegex()).toTypedArray()
            val parts = Array<String?>(split.size) { split[it] }
            if ("" != parts[0]) {
                isdCode = parts[0]
            }
            areaCode = parts[1]!!
        }

        val isd = isdCode!!.replace("*", "")
        areaCode = areaCode.replace("*", "")

        return PhoneNumberParts(isd, areaCode)
    }

    /**
     * Returns the part at index, or wildcard when the phone is null, has no comma or has too few
     * parts. For example, ("91,9876", 1) gives "9876" and ("9876", 0) gives "*".
     */
    private fun getPhonePart(phone: String?, index: Int): String {
        if (phone != null && phone.contains(",")) {
            val list = phone.split(",".toRegex()).toTypedArray()
            if (list.size > index) {
                return list[index]
            }
        }
        return wildcard
    }

    private fun validateEmails(): Boolean {
        val primary = createComponent().getValue("EMAIL")
        val alternate = createComponent().getValue("ALT_EMAIL")

        if (!TextUtils.isEmpty(primary)) {
            if (primary.equals(alternate, ignoreCase = true)) {
                view.showMessage(resourceResolver.getString(R.string.both_email_same))
                return false
            }
        }
        return true
    }

    /**
     * Compares the two mobiles part by part, only when both split into the same number of parts
     * and into more than one. "91,98765" against itself counts 2 equal parts and fails; "91,98765"
     * against "91,12345" counts 1 and passes.
     */
    private fun validatePhoneNumbers(): Boolean {
        val mobile = createComponent().getValue("PHONE_MOB")
        val alternate = createComponent().getValue("ALT_MOBILE")
        var same = 0
        val parts = mobile!!.split(",".toRegex()).toTypedArray()
        val altParts = alternate!!.split(",".toRegex()).toTypedArray()

        if (parts.size == altParts.size) {
            if (parts.size > 1 || altParts.size > 1) {
                for ((index, part) in parts.withIndex()) {
                    if (part.equals(altParts[index], ignoreCase = true)) {
                        same++
                    }
                }
                if (same == parts.size) {
                    view.showMessage(resourceResolver.getString(R.string.both_num_same))
                    return false
                }
            }
        }
        return true
    }

    /**
     * Records an analytics event carrying the user's gender, or a fixed text when no login info
     * exists, then hides the section. It does nothing while no view is attached.
     */
    override fun clearAll() {
        if (view != null) {
            val userModel: UserLoginInfo? =
                JS.getInstance().factory.userSessionStore.getUserLoginInfo()
            val gender =
                if (userModel == null) "Uregistered" else userModel.gender
            analyticsManager.trackEvent("Edit_Settings", "Voice-Video Call", gender, null)
            view.hideSection()
        }
    }

    /**
     * Removes "*" from each non-empty entry in place and from ALT_EMAIL, and returns the same map.
     * refresh relies on the in-place change and ignores the returned map.
     */
    private fun stripWildcards(hashMap: MutableMap<String?, String?>): MutableMap<String?, String?> {
        val keys = hashMap.keys
        for (key in keys) {
            if (!TextUtils.isEmpty(hashMap[key]) || key.equals("ALT_EMAIL", ignoreCase = true)) {
                hashMap[key] = hashMap[key]!!.replace("*", "")
            }
        }
        return hashMap
    }

    /**
     * Removes "*" from every non-null item value in place, so the validators and the modified
     * check in refresh work on cleaned values.
     */
    private fun stripWildcardValues(hashMap: Map<String, EditListingItem>?) {
        val keys = hashMap!!.keys
        for (key in keys) {
            if (hashMap[key]!!.value != null) {
                hashMap[key]!!.value = hashMap[key]!!.value!!.replace("*", "")
            }
        }
    }

    // Trims control/space characters and drops the "+", "-", ",$" and "*" markers
    private fun trimNumber(number: String?): String {
        // Null gives an empty string. For example, " +91-22,1234* " becomes "9122,1234".
        if (number != null) {
            return number.trim { it <= ' ' }.replace("+", "").replace("-", "").replace(",$", "").replace("*", "")
        }
        return ""
    }

    /**
     * Checks the primary email, then the alternate email, then the alternate mobile, and stops at
     * the first failure. A non-null validator result is the message shown, and a passing check
     * clears that field's message. The mobile check is skipped when the value is a bare ",", and
     * the duplicate checks run last.
     */
    private fun validateContactFields(): Boolean {
        val email = createComponent().getValue("EMAIL")
        val emailV = if (email != null) Validator.validateEmailAddress(email) else null
        if (emailV != null) {
            view.showDiet(emailV)
            return false
        } else {
            view.clearDiet()
        }

        val altEmail = createComponent().getValue("ALT_EMAIL")
        val alterNateEmailV = if (altEmail != null) Validator.validateEmail(altEmail) else null
        if (alterNateEmailV != null) {
            view.showReading(alterNateEmailV)
            return false
        } else {
            view.clearOptions()
        }

        val mobIsd = createComponent().profileItems["ALT_MOBILE"]!!.value
        val altPhone = createComponent().getValue("ALT_MOBILE")
        if (mobIsd != altPhone && "," != altPhone) {
            val alternatePhone = createComponent().getValue("ALT_MOBILE")
            val alterNatePhoneV = if (alternatePhone != null) Validator.validateAlternatePhone(alternatePhone) else null
            if (alterNatePhoneV != null) {
                view.showMusic(alterNatePhoneV)
                return false
            } else {
                view.hideProgress()
            }
        }

        return validateEmails() && validatePhoneNumbers()
    }

    /**
     * TIME_TO_CALL_START holds "start,end". The result is false when the item is absent or the
     * value has no comma. It is true when the start is empty after trimming and removing "*", or
     * when the end is empty or there are not exactly two parts. So "10,12" is valid, while "*,12"
     * and "10," are invalid.
     */
    fun isInvalidCallTime(): Boolean {
        if ((createComponent().getItem("TIME_TO_CALL_START") != null)) {
            val value = createComponent().getValue("TIME_TO_CALL_START")
            if (value!!.contains(",")) {
                val value1 = createComponent().getValue("TIME_TO_CALL_START")
                val split = value1!!.split(",".toRegex()).toTypedArray()
                if (!TextUtils.isEmpty(split[0].trim { it <= ' ' }.replace("*", ""))) {
                    return TextUtils.isEmpty(split[1].trim { it <= ' ' }.replace("*", ""))
                            || split.size != 2
                }
                return true
            }
        }
        return false
    }

    /**
     * Replaces the PHONE_MOB number with d and keeps the current ISD. When no ISD part exists, it
     * reads the session country's ISD synchronously. For example, "91,123" with d="9876" becomes
     * "91,9876" with the label "+91-9876". The landline is editable only while d is empty.
     */
    override fun setReading(d: String?) {
        val value = createComponent().getValue("PHONE_MOB")
        val builder = StringBuilder()
        var signupIsd = getPhonePart(value, 0)
        if (signupIsd.equals(wildcard, true)) {
            val country = telmeliaDBRepository.getCountryDao(sharedPreferencesManager.getCountryCode())
            signupIsd = country!!.isd_code!!
        }
        builder.append(signupIsd).append(",").append(d)
        val fieldValue = FieldValue()
        fieldValue.itemValue = builder.toString()
        fieldValue.itemLabel = "+$signupIsd-$d"
        createComponent().setFieldValue("PHONE_MOB", fieldValue)
        if (TextUtils.isEmpty(d))
            createComponent().getItem("PHONE_RES")!!.isEnabled = true
        else
            createComponent().getItem("PHONE_RES")!!.isEnabled = false
    }

    /**
     * Replaces the PHONE_MOB ISD with s and keeps the number, so "91,9876" with s="44" gives
     * "44,9876". Without a comma the number becomes "*".
     */
    override fun setSports(s: String?) {
        val phone = getPhonePart(createComponent().getValue("PHONE_MOB"), 1)
        val fieldValue = FieldValue()
        val value = "$s,$phone"
        fieldValue.itemValue = value
        val label = "+$s-$phone"
        fieldValue.itemLabel = label
        createComponent().setFieldValue("PHONE_MOB", fieldValue)
    }

    /**
     * The alternate mobile value is read before the asynchronous country lookup. An ISD already in
     * that value wins over the country ISD. If the lookup fails, the remembered isdCode is used.
     */
    override fun setSmoking(value: String?) {
        val mobile = createComponent().getValue("ALT_MOBILE")
        val builder = StringBuilder()
        AsyncDBUtils.execute(
            Callable<String?> {
                telmeliaDBRepository.getCountryDao(sharedPreferencesManager.getCountryCode())!!
                    .isd_code
            },
            object : OnDbOperationCompletionListener<String?> {
                override fun onDbOperationFailed(operationId: String, e: Throwable?) {
                    onDbOperationSuccess(operationId, isdCode)
                }
                override fun onDbOperationSuccess(operationId: String, res: String?) {
                    var isd: String? = res
                    // The lookup result is used only when the alternate mobile has no comma. For
                    // example, "91,1234" with value "5555" becomes "91,5555" whatever the country.
                    if (mobile!!.contains(",")) {
                        isd = getPhonePart(mobile, 0)
                        builder.append(isd)
                        builder.append(",")
                        builder.append(value)
                    } else {
                        builder.append(isd)
                        builder.append(",")
                        builder.append(value)
                    }
                    val fieldValue = FieldValue()
                    fieldValue.itemValue = builder.toString()
                    fieldValue.itemLabel = "+$isd-$value"
                    createComponent().setFieldValue("ALT_MOBILE", fieldValue)
                }

            })
    }

    /**
     * Replaces the first landline part and keeps the other two. For example, "91,22,1234" with
     * value="44" gives "44,22,1234". Without a comma every missing part, including an empty value,
     * becomes "*".
     */
    override fun setMusic(value: String?) {
        val landline = createComponent().getValue("PHONE_RES")
        val builder = StringBuilder()
        var isd = ""
        var number = ""
        if (landline!!.contains(",")) {
            number = getPhonePart(landline, 1)
            isd = getPhonePart(landline, 2)
            builder.append(value).append(",").append(number).append(",").append(isd)
        } else {
            if (TextUtils.isEmpty(value)) {
                builder.append(wildcard)
            } else {
                builder.append(value)
            }
            builder.append(",").append(wildcard).append(",").append(wildcard)
        }

        val fieldValue = FieldValue()
        fieldValue.itemValue = builder.toString()
        // In the no-comma branch, number and isd stay empty, so value "44" gives the label
        // "+44--".
        fieldValue.itemLabel = "+$value-$number-$isd"
        createComponent().setFieldValue("PHONE_RES", fieldValue)
    }

    /**
     * Writes the primary email as both value and label.
     */
    override fun setHobbies(value: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = value
        fieldValue.itemLabel = value
        createComponent().setFieldValue("EMAIL", fieldValue)
    }

    /**
     * Replaces the ALT_MOBILE ISD with s and keeps the number, so "91,1234" with s="44" gives
     * "44,1234". Without a comma the value becomes "44," and the label "+44-".
     */
    override fun setDiet(s: String?) {
        val value = createComponent().getValue("ALT_MOBILE")
        val builder = StringBuilder()
        var drinking: String? = ""
        if (value!!.contains(",")) {
            builder.append(s).append(",")
            drinking = getPhonePart(value, 1)
            builder.append(drinking)
        } else {
            builder.append(s).append(",").append("")
        }
        val fieldValue = FieldValue()
        fieldValue.itemValue = builder.toString()
        fieldValue.itemLabel = "+$s-$drinking"
        createComponent().setFieldValue("ALT_MOBILE", fieldValue)
    }

    /**
     * Loads the owner list off the calling thread: the bride list for gender "F", the groom list
     * for "M", and nothing otherwise. It shows the list with the index that indexOfValue gives for
     * ALT_MOBILE_NUMBER_OWNER. A null result or a failure shows nothing.
     */
    override fun clearDrinking() {
        AsyncDBUtils.execute(Callable<List<StaticData>?> {
            var listType: List<StaticData>? = null
            if ("F".equals(sharedPreferencesManager.getGender(), ignoreCase = true)) {
                listType = staticDataRepository.getBridePhoneOwners()
            } else if ("M".equals(sharedPreferencesManager.getGender(), ignoreCase = true)) {
                listType = staticDataRepository.getGroomPhoneOwners()
            }
            listType
        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationFailed(operationId: String, e: Throwable?) {
            }

            override fun onDbOperationSuccess(operationId: String, res: List<StaticData>?) {
                if (res == null) {
                    return
                }
                val fieldValues = StaticData.mapToFieldValues(res)?.filterNotNull()
                val i = indexOfValue(fieldValues, "ALT_MOBILE_NUMBER_OWNER")
                view.showOptions(fieldValues, i)
            }
        })
    }

    /**
     * Replaces the landline area part and keeps the ISD and number, so "91,22,1234" with id="33"
     * gives "91,33,1234". Without a comma the value uses the session country's ISD and "*" for the
     * number, and the label becomes "+-33-".
     */
    override fun setLanguage(id: String?) {
        val landline = createComponent().getValue("PHONE_RES")
        val builder = StringBuilder()
        var isd = ""
        var number = ""
        if (landline!!.contains(",")) {
            isd = getPhonePart(landline, 0)
            number = getPhonePart(landline, 2)
            builder.append(isd).append(",")
                .append(id).append(",").append(number)
        } else {
            val country = telmeliaDBRepository.getCountryDao(sharedPreferencesManager.getCountryCode())
            builder.append(country!!.isd_code).append(",").append(id).append(",")
                .append(wildcard)
        }
        val fieldValue = FieldValue()
        fieldValue.itemValue = builder.toString()
        fieldValue.itemLabel = "+$isd-$id-$number"
        createComponent().setFieldValue("PHONE_RES", fieldValue)
    }

    /**
     * Replaces the landline number part, writing "*" for an empty number. So "91,22,1234" with
     * "5678" gives "91,22,5678". Without a comma the value becomes "countryIsd,*,5678".
     */
    override fun setLandlineNumber(number: String?) {
        val landline = createComponent().getValue("PHONE_RES")
        val builder = StringBuilder()
        var isd = ""
        var sportsType = ""
        if (landline!!.contains(",")) {
            isd = getPhonePart(landline, 0)
            sportsType = getPhonePart(landline, 1)
            builder.append(isd).append(",").append(sportsType).append(",")
            if (TextUtils.isEmpty(number)) {
                builder.append(wildcard)
            } else {
                builder.append(number)
            }
        } else {
            val country = telmeliaDBRepository.getCountryDao(sharedPreferencesManager.getCountryCode())
            builder.append(country!!.isd_code).append(",").append(wildcard).append(",")
            if (TextUtils.isEmpty(number)) {
                builder.append(wildcard)
            } else {
                builder.append(number)
            }
        }
        val fieldValue = FieldValue()
        fieldValue.itemValue = builder.toString()
        fieldValue.itemLabel = number
        fieldValue.itemLabel = "+$isd-$sportsType-$number"
        createComponent().setFieldValue("PHONE_RES", fieldValue)
    }

    /**
     * Same flow as clearDrinking, but it selects the index for MOBILE_NUMBER_OWNER and shows the
     * list through showDrinkingOptions.
     */
    override fun clearSports() {
        AsyncDBUtils.execute(Callable<List<StaticData>?> {
            if ("F".equals(sharedPreferencesManager.getGender(), ignoreCase = true)) {
                staticDataRepository.getBridePhoneOwners()
            } else if ("M".equals(sharedPreferencesManager.getGender(), ignoreCase = true)) {
                staticDataRepository.getGroomPhoneOwners()
            } else null
        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(operationId: String, res: List<StaticData>?) {
                if (res != null) {
                    val fieldValues = StaticData.mapToFieldValues(res)?.filterNotNull()
                    val i = indexOfValue(fieldValues, "MOBILE_NUMBER_OWNER")
                    view.showDrinkingOptions(fieldValues, i)
                }
            }

            override fun onDbOperationFailed(operationId: String, e: Throwable?) {
            }
        })
    }

    /**
     * Writes the alternate email as both value and label.
     */
    override fun setDrinking(number: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = number
        fieldValue.itemLabel = number
        createComponent().setFieldValue("ALT_EMAIL", fieldValue)
    }

    /**
     * After the base reset, a changed email loses its verifyStatus, and the alternate email stays
     * editable only when it was changed. Changed phones are then reformatted by formatPhoneField.
     */
    override fun onReset() {
        super.onReset()
        if (isFieldChanged("EMAIL")) createComponent().getItem("EMAIL")!!.verifyStatus = ""
        if (isFieldChanged("ALT_EMAIL")) {
            createComponent().getItem("ALT_EMAIL")!!.verifyStatus = ""
            createComponent().getItem("ALT_EMAIL")!!.isEnabled = true
        } else {
            createComponent().getItem("ALT_EMAIL")!!.isEnabled = false
        }
        if (isFieldChanged("ALT_MOBILE")) formatPhoneField("ALT_MOBILE")
        if (isFieldChanged("PHONE_MOB")) formatPhoneField("PHONE_MOB")
        if (isFieldChanged("PHONE_RES")) formatPhoneField("PHONE_RES")
        val value = createComponent().getValue("TIME_TO_CALL_START")
        val items = createComponent().profileItems
        // Shows "10,12" as "10 to 12" when the section has a call time.
        if (value != null) items?.get("TIME_TO_CALL_START")?.labelValue = value.replace(",", " to ")
    }

    /**
     * Sends the map with this presenter as the callback, so the outcome arrives in onSuccess or
     * onError.
     */
    fun submitData(data: Map<String?, String?>?, section: String) {
        retrofitEditProfileApiManager.saveProfileFormData(data!!, this, section)
    }

    fun checkContactFields(): Boolean {
        return validateContactFields()
    }

    /**
     * The error code indexes the error_type string array. The save button is then reset from
     * isRequired.
     */
    override fun onError(error: Int) {
        view.showMessage(resourceResolver.getStringArray(R.array.error_type)[error])
        view.setSaveEnabled(isRequired())
    }

    /**
     * Status "0" resets the fields, clears the change flags and shows the saved values. Status "1"
     * expects an EditProfileSaveVOParcel and shows only the first entry of its errorList. Any
     * other status only updates the save button.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        view.setSaveEnabled(isRequired())
        if ("0".equals(data!!.responseStatusCode, ignoreCase = true)) {
            onReset()
            createComponent().clearChanged()
            (view as LifestyleView).showEditValues(true, createComponent().profileItems)
        } else if ("1".equals(data.responseStatusCode, ignoreCase = true)) {
            val errorList = (data as EditProfileSaveVOParcel).errorList
            val errorMsg = StringBuilder()
            if (errorList != null) {
                for (error in errorList) {
                    errorMsg.append(error)
                    break
                }
                view.showMessage(errorMsg.toString())
            }
        }
    }

    /**
     * Order matters here. The call time is checked first, then "*" is stripped, so the modified
     * check and the validators see cleaned values. An unmodified section closes without a network
     * call, and when isEnabled is false only the connection message is shown.
     */
    override fun refresh() {
        if (editRegistrationUtils.isEnabled()) {
            if (!validateCallTime()) {
                return
            }
            stripWildcardValues(createComponent().profileItems)
            if (createComponent().isModified) {
                if (this.checkContactFields()) {
                    val mapV = createComponent().toValueMap()
                    stripWildcards(mapV)
                    submitData(mapV, "")
                    view.setSaveEnabled(isAllowEmpty())
                }
            } else {
                (view as LifestyleView).showEditValues(false, null)
                AppLogger.log("Saved")
            }
        } else {
            view.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Returns true and closes the edit view when nothing changed. Otherwise it hands off to
     * onEditComplete and returns false.
     */
    override fun validate(): Boolean {
        if (this.createComponent().isModified) {
            view.onEditComplete()
        } else {
            (view as LifestyleView).showEditValues(false, null)
            return true
        }
        return false
    }

    /**
     * Passes when the section has no call-time item. It fails with a message when the time is
     * malformed or maxSelection is below minSelection.
     */
    private fun validateCallTime() : Boolean
    {
        if (!(createComponent().getItem("TIME_TO_CALL_START") != null)) {
            return true
        }
        if (isInvalidCallTime()) {
            view.showMessage("Please enter suitable time to call correctly")
            return false
        } else {
            if (maxSelection < minSelection) {
                view.showMessage("Please enter suitable time to call correctly")
                return false
            }
            return true
        }
    }

    // 73 selects the primary mobile's owner, 74 the alternate mobile's owner
    override fun onItemSelected(fieldCode: Int, index: Int, value: FieldValue?): Boolean {
        // A negative index or a null value is ignored. The method always returns false.
        if (index >= 0 && value != null) {
            when (fieldCode) {
                73 -> {
                    createComponent().setFieldValue("MOBILE_NUMBER_OWNER", value)
                    createComponent().putOption("MOBILE_NUMBER_OWNER", index)
                    view.showPets(value.itemLabel)
                }
                74 -> {
                    createComponent().setFieldValue("ALT_MOBILE_NUMBER_OWNER", value)
                    createComponent().putOption("ALT_MOBILE_NUMBER_OWNER", index)
                    view.showDrinking(value.itemLabel)
                }
            }
        }
        return false
    }


    /**
     * Multi-selection is not handled here and always returns false.
     */
    override fun onMultiSelection(fieldCode: Int, index: Array<Int>?, values: List<FieldValue>?): Boolean {
        return false
    }

    /**
     * The two-argument constructor leaves areaCode empty. It is used for mobile numbers, which
     * have only an ISD and a number.
     */
    inner class PhoneNumberParts(val isd: String, val areaCode: String, val number: String) {

        constructor(isd: String, number: String) : this(isd, "", number)
    }

    /**
     * isdCode must be set from the session country before parsing. The PHONE_MOB parse may then
     * replace it, and that value becomes the default ISD for ALT_MOBILE and PHONE_RES. The country
     * lookup here runs synchronously.
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        if (sharedPreferencesManager.isCallEnabled()) {

            if (sharedPreferencesManager.isPetsChecked()!!) {
                view.setPetsChecked(true)
            }

        }
        view.setEmail(createComponent().getValue("EMAIL"), false)
        view.setReadingChecked(createComponent().getValue("ALT_EMAIL"), false)
        if (!TextUtils.isEmpty(sharedPreferencesManager.getCountryCode())) {
            val country = telmeliaDBRepository.getCountryDao(sharedPreferencesManager.getCountryCode())
            if (country != null) {
                if (!TextUtils.isEmpty(country.isd_code)) {
                    isdCode = country.isd_code
                }
            }
        }
        var parts = parseMobilePhone(createComponent().getValue("PHONE_MOB"), isdCode)
        view.setSportsChecked(parts.number, false)
        view.showLanguage(parts.isd)
        parts = parseMobilePhone(createComponent().getValue("ALT_MOBILE"), isdCode)
        view.setMusicChecked(parts.number, false)
        view.showSports(parts.isd)
        parts = parseLandlinePhone(createComponent().getValue("PHONE_RES"), isdCode)
        view.setDietChecked(parts.number, false)
        view.showHobbies(parts.areaCode)
        view.showSmoking(parts.isd)
        view.showPets(createComponent().getValue("MOBILE_NUMBER_OWNER"))
        view.showDrinking(createComponent().getValue("ALT_MOBILE_NUMBER_OWNER"))
    }
}
