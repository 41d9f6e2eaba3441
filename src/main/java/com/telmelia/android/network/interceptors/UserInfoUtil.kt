/*
 * Keeps the stored user properties in step with an incoming UserInfo. isUserInfoChanged compares
 * the incoming value's hash with one rebuilt from stored fields. handleUserInfoChangeDetail writes
 * each field back, turning codes into labels through lookupRepository or the local marital status
 * table. All state lives in userSessionStore, reached through the factory. Both readers use !!, so
 * they throw while any field they read is unset.
 */
package com.telmelia.android.network.interceptors

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.db.UserInfo
import com.telmelia.android.utils.Logger2

class UserInfoUtil {
    /**
     * Pairs of stored code and display label. findValueWith matches the code ignoring case, so "d"
     * gives value "D" and label "Divorced".
     */
    private val MARITAL_STATUS_OPTIONS = arrayOf(arrayOf("N", "Never Married"),
            arrayOf("M", "Married"), arrayOf("S", "Awaiting Divorce"), arrayOf("D", "Divorced"),
            arrayOf("W", "Widowed"), arrayOf("A", "Annuled"))

    companion object {
        @JvmField
        var TAG_USER_PROPERTIES = "TAG_USER_PROPERTIES"
    }

    private val propertiesPreferencesManager = JS.getInstance().factory.userSessionStore

    /**
     * Takes city and marital status as stored labels and the other fields as stored values. An
     * unset property throws a NullPointerException.
     */
    val savedUserInfo: UserInfo get() {
        return UserInfo(propertiesPreferencesManager.getGenderValue()!!, propertiesPreferencesManager.getMotherTongueValue()!!, propertiesPreferencesManager.getCityLabel()!!,
                propertiesPreferencesManager.getCountryValue()!!, propertiesPreferencesManager.getIncomeValue()!!, propertiesPreferencesManager.getMaritalStatusLabel()!!,
                propertiesPreferencesManager.getAge()!!,
                propertiesPreferencesManager.getSubscriptionValue()!!, propertiesPreferencesManager.getReligionValue()!!, propertiesPreferencesManager.getRegistrationChannel()!!)
    }

    /**
     * Reads a different set of stored fields than savedUserInfo, including language, mobile and
     * user id. Its result is what isUserInfoChanged hashes.
     */
    private fun getSavedUserInfoValue(): UserInfo {
        val gender = propertiesPreferencesManager.getGenderValue()!!
        val motherTonuge = propertiesPreferencesManager.getMotherTongueValue()!!
        val maritalStatus = propertiesPreferencesManager.getMaritalStatusValue()!!
        val language = propertiesPreferencesManager.getLanguage()!!
        val city = propertiesPreferencesManager.getCityValue()!!
        val selfMobile = propertiesPreferencesManager.getMobile()!!
        val email = propertiesPreferencesManager.getUserId()!!
        val income = propertiesPreferencesManager.getIncomeValue()!!
        val registrationChannel = propertiesPreferencesManager.getRegistrationChannel()!!
        val selfReligion = propertiesPreferencesManager.getReligionValue()!!
        return UserInfo(gender, motherTonuge, maritalStatus, language, city, selfMobile, email,
                income, registrationChannel, selfReligion)
    }

    /**
     * Each field goes through its own save method. When a lookup finds nothing, country, income,
     * mother tongue and religion keep their old values. City is cleared to empty strings instead,
     * and marital status takes whatever an empty StaticData holds. Notifications are switched on
     * after every call.
     */
    fun handleUserInfoChangeDetail(userInfo: UserInfo) {
        Logger2.log(TAG_USER_PROPERTIES, "handleUserInfoChangeDetail")
        saveGender(userInfo.selfGender)
        saveMotherTongue(userInfo.selfMtongue)
        saveMartailStatus(userInfo.selfMstatus)
        saveCity(userInfo.selfCity)
        saveCountry(userInfo.selfCountry)
        saveIncome(userInfo.selfIncome)
        saveUserAge(userInfo.selfAge)
        saveUserReligion(userInfo.selfReligion)
        saveUserSubscription(userInfo.selfSubscription)
        saveUserRegistrationChannel(userInfo.userRegistrationChannel)
        saveMartailStatus(userInfo.selfMstatus)
        propertiesPreferencesManager.setNotificationsEnabled(true)
    }

    private fun saveCity(selfCityValue: String) {
        // A null lookup clears both city fields, so an unknown code wipes the previous city
        // instead of keeping it.
        val cityData = JS.getInstance().factory.lookupRepository.getCityWith(selfCityValue)
        if (cityData != null) {
            propertiesPreferencesManager.setCityLabel(cityData.label)
            propertiesPreferencesManager.setCityValue(cityData.value)
        } else {
            propertiesPreferencesManager.setCityLabel("")
            propertiesPreferencesManager.setCityValue("")
        }
    }

    private fun saveCountry(selfCountryValue: String) {
        // With no match, both the country label and value keep their previous contents.
        val countryData = JS.getInstance().factory.lookupRepository.getCountryWith(selfCountryValue)
        if (countryData != null) {
            propertiesPreferencesManager.setCountryLabel(countryData.label)
            propertiesPreferencesManager.setCountryValue(countryData.value.toString())
        }
    }

    private fun saveGender(selfGender: String) {
        // Any code other than "M" in any case is labelled Female, including an empty string. The
        // raw code is always stored as the value.
        var gender = "Female"
        if ("M".equals(selfGender, ignoreCase = true)) {
            gender = "Male"
        }
        propertiesPreferencesManager.setGenderLabel(gender)
        propertiesPreferencesManager.setGenderValue(selfGender)
    }

    private fun saveIncome(selfIncomeValue: String) {
        // The stored value comes from the lookup result through toString, not from the incoming
        // code.
        val incomeData = JS.getInstance().factory.lookupRepository.getIncomeWithForFirebase(selfIncomeValue)
        if (incomeData != null) {
            propertiesPreferencesManager.setIncomeLabel(incomeData.label)
            propertiesPreferencesManager.setIncomeValue(incomeData.value.toString())
        }
    }

    private fun saveMartailStatus(selfMstatusValue: String) {
        val data = findValueWith(MARITAL_STATUS_OPTIONS, selfMstatusValue)
        propertiesPreferencesManager.setMaritalStatusLabel(data.label)
        propertiesPreferencesManager.setMaritalStatusValue(data.value)
    }

    /**
     * Linear scan that returns a fresh StaticData on the first code match. With no match, such as
     * "X", it returns a StaticData with nothing set.
     */
    private fun findValueWith(options: Array<Array<String>>, value: String): StaticData {
        for (option in options) {
            if (option[0].equals(value, ignoreCase = true)) {
                val data = StaticData()
                data.value = option[0]
                data.label = option[1]
                return data
            }
        }
        return StaticData()
    }

    private fun saveMotherTongue(selfMtonguValue: String) {
        val motherTongueData = JS.getInstance().factory.lookupRepository.getMotherTongueWith(selfMtonguValue)
        if (motherTongueData != null) {
            propertiesPreferencesManager.setMotherTongueLabel(motherTongueData.label)
            propertiesPreferencesManager.setMotherTongueValue(motherTongueData.value)
        }
    }

    private fun saveUserAge(selfAgeValue: String) {
        propertiesPreferencesManager.setAge(selfAgeValue)
        propertiesPreferencesManager.setEmailId(selfAgeValue)
    }

    private fun saveUserRegistrationChannel(userRegistrationCahnnelValue: String) {
        // The same raw string is stored under both the channel key and the channel value key.
        propertiesPreferencesManager.setRegistrationChannel(userRegistrationCahnnelValue)
        propertiesPreferencesManager.setRegistrationChannelValue(userRegistrationCahnnelValue)
    }

    private fun saveUserReligion(selfReligionValue: String) {
        val religionData = JS.getInstance().factory.lookupRepository.getReligionWith(selfReligionValue)
        if (religionData != null) {
            propertiesPreferencesManager.setReligionLabel(religionData.label)
            propertiesPreferencesManager.setReligionValue(religionData.value.toString())
        }
    }

    private fun saveUserSubscription(value: String) {
        // "Y" in any case is labelled PAID, and anything else, including empty, is FREE. The raw
        // value is stored as given.
        if ("Y".equals(value, ignoreCase = true)) {
            propertiesPreferencesManager.setSubscriptionLabel("PAID")
        } else {
            propertiesPreferencesManager.setSubscriptionLabel("FREE")
        }
        propertiesPreferencesManager.setSubscriptionValue(value)
    }

    fun isUserInfoChanged(userInfoValue: UserInfo): Boolean {
        // The decision rests only on hashCode, so two UserInfo values with equal hashes count as
        // unchanged. When a change is found, the stored fields are read again for the log line,
        // and either read throws if a stored field is null.
        val currentHashCode = userInfoValue.hashCode()
        val oldHashCode = getSavedUserInfoValue().hashCode()
        if (currentHashCode != oldHashCode) {
            Logger2.log(TAG_USER_PROPERTIES, "isUserInfoChanged = true")
            Logger2.log(TAG_USER_PROPERTIES, "new value" + userInfoValue)
            Logger2.log(TAG_USER_PROPERTIES, "saved value" + getSavedUserInfoValue())
            return true
        }
        Logger2.log(TAG_USER_PROPERTIES, "isUserInfoChanged = false")
        return false
    }
}
