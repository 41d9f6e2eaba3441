/*
 * Holds the current user's profile attributes as ten strings and compares them by value. The from
 * factory builds one from either of two TemplateCommonMetaData types, or from a BaseResponseModel
 * wrapping the newmodel type. It replaces null attributes with empty strings, so no property is
 * ever null. It sets the registration channel to "AndroidApp" or "Other" depending on the session
 * store's isAndroidApp().
 */
package com.telmelia.android.factory.db

import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.interceptors.UserInfoUtil
import com.telmelia.android.utils.Logger2

class UserInfo(
    val selfGender: String = "", val selfMtongue: String = "", val selfCity: String = "", val selfCountry: String = "",
        val selfIncome: String = "", val selfMstatus: String = "", val selfAge: String = "", val selfSubscription: String = "",
        val selfReligion: String = "", val userRegistrationChannel: String = "") {

    /**
     * Null and objects of any other class are unequal. All ten properties are compared.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o?.javaClass != UserInfo::class.java) return false

        val other = o as UserInfo?
        if (selfGender != other!!.selfGender) return false
        if (selfMtongue != other.selfMtongue) return false
        if (selfCity != other.selfCity) return false
        if (selfCountry != other.selfCountry) return false
        if (selfIncome != other.selfIncome) return false
        if (selfMstatus != other.selfMstatus) return false
        if (selfAge != other.selfAge) return false
        if (selfSubscription != other.selfSubscription) return false
        if (selfReligion != other.selfReligion) return false

        return userRegistrationChannel == other.userRegistrationChannel
    }

    /**
     * Combines values with the 17/31 scheme and mixes selfAge in twice. userRegistrationChannel is
     * compared in equals but not hashed; equal objects still hash alike because every hashed value
     * is also compared.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + selfGender.hashCode()
        result = 31 * result + selfMtongue.hashCode()
        result = 31 * result + selfAge.hashCode()
        result = 31 * result + selfCity.hashCode()
        result = 31 * result + selfCountry.hashCode()
        result = 31 * result + selfIncome.hashCode()
        result = 31 * result + selfAge.hashCode()
        result = 31 * result + selfMstatus.hashCode()
        result = 31 * result + selfSubscription.hashCode()
        result = 31 * result + selfReligion.hashCode()

        // Every hashCode call writes the result to the log, including each time the object is used
        // as a hash key.
        Logger2.log(UserInfoUtil.TAG_USER_PROPERTIES, "" + result)
        return result
    }

    override fun toString(): String {
        // Each value is wrapped in single quotes, so empty properties show as ''.
        return "UserInfo{" +
                "selfGender='" + selfGender + '\''.toString() +
                ", selfMtongue='" + selfMtongue + '\''.toString() +
                ", selfCity='" + selfCity + '\''.toString() +
                ", selfCountry='" + selfCountry + '\''.toString() +
                ", selfIncome='" + selfIncome + '\''.toString() +
                ", selfMstatus='" + selfMstatus + '\''.toString() +
                ", selfAge='" + selfAge + '\''.toString() +
                ", selfSubscription='" + selfSubscription + '\''.toString() +
                ", selfReligion='" + selfReligion + '\''.toString() +
                ", userRegistrationChannel='" + userRegistrationChannel + '\''.toString() +
                '}'.toString()
    }

    companion object {

        @JvmStatic
        fun from(obj : Any?) : UserInfo? {
            // For the older TemplateCommonMetaData, isPaidUser is passed without a null default,
            // unlike in the newmodel branch. Any object of another type, or null, yields null.
            return when(obj) {
                is TemplateCommonMetaData -> UserInfo(obj.selfGender?:"", obj.selfMtongue?:"",
                        obj.selfCity?:"",obj.selfCountry?:"",obj.selfIncome?:"",
                        obj.selfMstatus?:"", obj.selfAge?:"", obj.isPaidUser,
                        obj.userReligion?:"", if (JS.requireInstance().factory.userSessionStore.isAndroidApp()) "AndroidApp" else "Other")
                is com.telmelia.android.models.newmodel.TemplateCommonMetaData -> UserInfo(obj.selfGender?:"", obj.selfMtongue?:"",
                        obj.selfCity?:"",obj.selfCountry?:"",obj.selfIncome?:"",
                        obj.selfMstatus?:"", obj.selfAge?:"", obj.isPaidUser ?:"",
                        obj.userReligion?:"", if (JS.requireInstance().factory.userSessionStore.isAndroidApp()) "AndroidApp" else "Other")
                is BaseResponseModel<*> -> {
                    // The cast throws when dataModel is null or of any other type, so a
                    // BaseResponseModel must wrap the newmodel TemplateCommonMetaData.
                    val dataModel = obj.dataModel as com.telmelia.android.models.newmodel.TemplateCommonMetaData
                    UserInfo(dataModel.selfGender?:"", dataModel.selfMtongue?:"",
                            dataModel.selfCity?:"",dataModel.selfCountry?:"",dataModel.selfIncome?:"",
                            dataModel.selfMstatus?:"", dataModel.selfAge?:"", dataModel.isPaidUser ?:"",
                            dataModel.userReligion?:"", if (JS.requireInstance().factory.userSessionStore.isAndroidApp()) "AndroidApp" else "Other")
                }
                else -> null
            }
        }
    }
}
