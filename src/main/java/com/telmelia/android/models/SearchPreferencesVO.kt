/*
 * Holds a user's search-form selections as nullable strings, mostly label and id (or label and
 * value) pairs, and turns them into request parameters. getSearchFormDataIntoParams copies only
 * the id and value fields into a map supplied by the caller, under fixed keys from the companion.
 * Null fields are written as empty strings. Gender does not come straight from the object: the
 * session store is checked first, and the stored gender is used only when no one is logged in. The
 * class is Serializable with a fixed serialVersionUID.
 */
package com.telmelia.android.models

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import java.io.Serializable

class SearchPreferencesVO : Serializable{

    /**
     * Every field starts as an empty string rather than null, but any field can still be set to
     * null later.
     */
    var ageFrom : String? = ""
    var ageTo : String? = ""
    var religion : String? = ""
    var religionId : String? = ""
    var city : String? = ""
    var cityId : String? = ""
    var country : String? = ""
    var countryID : String? = ""
    var caste : String? = ""
    var casteId : String? = ""
    var maritalStatus : String? = ""
    var maritalStatusID : String? = ""
    var haveChildren : String? = ""
    var haveChildrenId : String? = ""
    var manglik : String? = ""
    var manglikID : String? = ""
    var education : String? = ""
    var educationID : String? = ""
    var employedIn : String? = ""
    var employedInID : String? = ""
    var occupation : String? = ""
    var occupationID : String? = ""
    var diet : String? = ""
    var dietID : String? = ""
    var muslimCaste: String? = ""
    var muslimCasteId: String? = ""
    /**
     * Only the Value fields are sent as parameters; the Label fields are not read by either method
     * here.
     */
    var heightFromLabel : String? = ""
    var heightToLabel : String? = ""
    var heightFromValue : String? = ""
    var heightToValue : String? = ""
    var incomeFromLabel : String? = ""
    var incomeToLabel : String? = ""
    var incomeFromValue : String? = ""
    var incomeToValue : String? = ""
    /**
     * profile_mstatus, type and textSearch are not read by either method in this class.
     */
    var profile_mstatus : String? = ""
    var type : String? = ""
    var textSearch : String? = ""
    var mtounge : String? = ""
    var mtoungeId : String? = ""
    var onlyWithPhoto : String? = ""
    var gender : String? = ""

    /**
     * Covers only a subset of the fields: country, marital status, manglik, education, employment,
     * occupation, diet, sect and children are left out. A null field shows as the text null.
     */
    override fun toString(): String {
            return "SearchPreferencesVO{" +
                    "ageFrom='" + ageFrom + '\''.toString() +
                    ", ageTo='" + ageTo + '\''.toString() +
                    ", religion='" + religion + '\''.toString() +
                    ", religionId='" + religionId + '\''.toString() +
                    ", city='" + city + '\''.toString() +
                    ", cityId='" + cityId + '\''.toString() +
                    ", countryID='" + countryID + '\''.toString() +
                    ", caste='" + caste + '\''.toString() +
                    ", casteId='" + casteId + '\''.toString() +
                    ", heightFromLabel='" + heightFromLabel + '\''.toString() +
                    ", heightToLabel='" + heightToLabel + '\''.toString() +
                    ", heightFromValue='" + heightFromValue + '\''.toString() +
                    ", heightToValue='" + heightToValue + '\''.toString() +
                    ", incomeFromLabel='" + incomeFromLabel + '\''.toString() +
                    ", incomeToLabel='" + incomeToLabel + '\''.toString() +
                    ", incomeFromValue='" + incomeFromValue + '\''.toString() +
                    ", incomeToValue='" + incomeToValue + '\''.toString() +
                    ", mtounge='" + mtounge + '\''.toString() +
                    ", mtoungeId='" + mtoungeId + '\''.toString() +
                    ", onlyWithPhoto='" + onlyWithPhoto + '\''.toString() +
                    ", gender='" + gender + '\''.toString() +
                    '}'.toString()
        }

    companion object {
        private val serialVersionUID = -927089213217862402L

        /**
         * Parameter keys written by getSearchFormDataIntoParams; keys from here down to
         * KEY_MUSLIM_CASTE are the ones it uses.
         */
        const val CASTE = "caste"
        const val VALUE_MALE = "M"
        const val VALUE_FEMALE = "F"
        const val RELIGION = "religion"

        const val EMPLOYED_IN = "employedin"
        const val OCCUPATION = "occupation"
        const val EDUCATION = "edu_level_new"
        const val INCOME_FROM = "lincome"
        const val INCOME_TO = "hincome"
        const val HEIGHT_FROM = "lheight"
        const val HEIGHT_TO = "hheight"
        const val LAGE = "lage"
        const val HAGE = "hage"
        const val LOCATION = "location"
        const val LOCATION_CITIES = "location_cities"
        const val GENDER = "gender"
        const val PHOTO = "photo"
        const val MTONGUE = "mtongue"
        const val KEY_MUSLIM_CASTE = "sect"

        /**
         * The constants from here on are not referenced inside this class.
         */
        const val SEARCH_SOUREC_SRP = "srp1"
        const val SEARCH_SOUREC_MYJS = "myjs"
        const val HAVE_CHILD = "havechild"
        const val MANGLIK = "manglik"
        const val MARITAL_STATUS = "mstatus"
        const val DIET = "diet"
        const val VALUE_DEFAULT = ""
        const val QUICK_SEARCH_BAND = "quicksearchband"
        const val RECENT_SEARCH_ID = "recentSearchId"
        const val SEARCH_BASED_PARAM = "searchBasedParam"
        const val MUSLIM_CASTE = "muslim_caste"
        const val KEY_SEARCH_SOURCE="searchsrc"
        const val OCCUPATION_VALUE="occupation_value"
        const val FTS_TYPE_VALUE = "FTS"
        const val FTS_TEXT_SEARCH_KEY = "textSearch"
        const val FTS_TAG_TAGS_REMOVAL = "freeTextTagsRemoval"
        const val FTS_TAG_APP_CLUSTER = "appCluster"
        const val FTS_TAG_APP_CLUSTER_VALUE = "appClusterVal"
        const val FTS_TAG_APP_CLUSTER_VALUE_REMOVED = "appClusterValRemoved"
        const val FTS_TAG_SEARCH_ID = "searchId"
        const val FTS_TYPE_KEY = "type"

        /**
         * Overwrites any existing entry for k. A null value becomes "" so the map never holds
         * null.
         */
        private fun putInto(params: MutableMap<String, String>, k: String, v: String?): Unit {
            params[k] = v?:"" //NonNull
        }

        /**
         * Fills params in place and returns the same map object. A null vo leaves params
         * untouched. Example: ageFrom "21" and ageTo null give lage=21 and hage="".
         */
        fun getSearchFormDataIntoParams(appCtx: Context, params: MutableMap<String, String>, vo: SearchPreferencesVO?): Map<String, String> {
            if(null == vo) {
                return params
            }
            val ctx = appCtx.applicationContext

            putInto(params, LAGE, vo.ageFrom)
            putInto(params, HAGE, vo.ageTo)
            putInto(params, CASTE, vo.casteId)
            putInto(params, MUSLIM_CASTE, vo.muslimCasteId)
            putInto(params, LOCATION, vo.countryID)
            putInto(params, LOCATION_CITIES, vo.cityId)
            putInto(params, MTONGUE, vo.mtoungeId)
            putInto(params, RELIGION, vo.religionId)
            putInto(params, PHOTO, vo.onlyWithPhoto)
            // The gender sent depends on the login state, not only on vo.gender.
            putInto(params, GENDER, getSearchFormGender(ctx, vo))
            putInto(params, HEIGHT_FROM, vo.heightFromValue)
            putInto(params, HEIGHT_TO, vo.heightToValue)
            putInto(params, INCOME_FROM, vo.incomeFromValue)
            putInto(params, INCOME_TO, vo.incomeToValue)
            putInto(params, MARITAL_STATUS, vo.maritalStatusID)
            putInto(params, MANGLIK, vo.manglikID)
            putInto(params, EDUCATION, vo.educationID)
            putInto(params, OCCUPATION, vo.occupationID)
            putInto(params, DIET, vo.dietID)
            putInto(params, EMPLOYED_IN, vo.employedInID)
            putInto(params, HAVE_CHILD, vo.haveChildrenId)
            return params
        }

        /**
         * Wraps a raw gender string in a temporary object so both entry points share the same
         * login-based rule.
         */
        fun getSearchFormGender(appCtx: Context, gender:String?): String? {
            val vo = SearchPreferencesVO()
            vo.gender = gender
            return getSearchFormGender(appCtx, vo)
        }

        private fun getSearchFormGender(appCtx: Context, vo: SearchPreferencesVO): String? {
            val ctx = appCtx.applicationContext
            // Reads the current login from the session store held by the JS singleton's factory.
            val userSession = JS.getInstance().factory.userSessionStore
            val loginInfo = userSession.getUserLoginInfo()
            if (loginInfo!=null) {
               // A logged-in user whose gender equals the bride string resource (ignoring case)
               // gets M. Any other logged-in user, including one with a null gender, gets F.
               return if (ctx.getString(R.string.bride).equals(loginInfo.gender, ignoreCase = true)) VALUE_MALE else VALUE_FEMALE
            }
            // With no login, the gender passed in is returned as is, which may be null or empty.
            return vo.gender
        }
    }
}
