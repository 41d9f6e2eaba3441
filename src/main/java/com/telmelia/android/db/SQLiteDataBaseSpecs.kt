/*
 * Collects the database file names, schema versions, table names, column names and SQL statements
 * that the app's SQLite helpers share, so every reader and writer uses the same identifiers. Most
 * table objects pair a CREATE_QUERY, which builds the table under a "temp_" prefixed name, with a
 * DELETE_QUERY that drops the unprefixed name. A few other objects list column names only and have
 * no SQL. Two enums turn incoming service or search-form names into constants by exact string
 * match. getCurrentUserDBDir works out the app's databases folder from its files folder.
 */
package com.telmelia.android.db

import android.content.Context
import com.telmelia.android.models.Income
import com.telmelia.android.ui.TitleSpinner

object SQLiteDataBaseSpecs {

    const val DEFAULT_TIME_STAMP = "0000-00-00 00:00:00"

    /**
     * The main database file and its schema version. A version number is kept only for this file
     * and for the splash and search-form files; RECENT_ACTIVITY_DB and GCM_DB have none here.
     */
    const val DB_NAME = "telmelia_temp.db"
    const val DB_VERSION = 2;

    const val RECENT_ACTIVITY_DB = "recent_activity.db"

    const val SPLASH_SERVICE_DB_NAME = "telmelia.db"
    const val SEARCH_FORM_SERVICE_DB_NAME = "search_form.db"
    const val SPLASH_SERVICE_DB_VERSION = 1
    const val SEARCH_FORM_SERVICE_DB_VERSION = 1

    const val GCM_DB = "gcm.db"

    /**
     * Each constant carries the name used for that service. That name does not always match the
     * constant's own name: FEEDBACK is "feedbackcall", EMPLOYED_IN_OCC is "employedInOccMapping"
     * and TOPCITYINDIA is "topCityIndia".
     */
    enum class SERVICE constructor(val serviceName: String) {
        RELIGION("religion"), CASTE("caste"), COUNTRY("country"),
        CITY("city"), MTONGUE("mtongue"), EDUCATION("education"),
        INCOME("income"), OCCUPATION("occupation"), HEIGHT("height"),
        HOBBY("hobby"), SECT("sect"), STATE("state"), TOPCITYINDIA("topCityIndia"),
        OCCUPATION_GROUPING("occupation_grouping"),JAMAAT("jamaat"),
        SUBCASTE("subcaste"), CITYPINCODE("cityPincode"), FEEDBACK("feedbackcall"),
        EMPLOYED_IN("employedIn"), EMPLOYED_IN_OCC("employedInOccMapping"), SUBCASTE_CASTE_EQUIVALENT("subcastes_caste_equivalent");


        companion object {
            /**
             * Scans values() in declaration order and returns the first constant whose serviceName
             * equals name exactly and case-sensitively, or null if none does. For example,
             * "topCityIndia" gives TOPCITYINDIA, while "topcityindia" or an empty string gives
             * null.
             */
            fun getService(name: String): SERVICE? {
                SERVICE.values().forEach {
                    if (name == it.serviceName) return it
                }
                return null
            }
        }
    }


    /**
     * get the temporary table name
     * @return tempTableName
     */
    private fun getTempTableName(tableName: String): String {
        return "temp_" + tableName
    }

    /**
     * will get the folder path to the database directory
     * of the current user
     */
    fun getCurrentUserDBDir(context: Context): String {
        val path = context.filesDir.absolutePath
        var path1 = ""
        // Common case: the path ends in "<package>/files". Here replace swaps every "/files" in
        // the path for "/databases", so "/data/user/0/com.example/files" becomes
        // "/data/user/0/com.example/databases".
        if (path.contains(context.packageName + "/files", false)) {
            path1 = path.replace("/files", "/databases", false)
        } else {
            // Otherwise the path is cut just after the first occurrence of the package name and
            // "/databases" is added. For example, "/data/data/com.example/other/dir" becomes
            // "/data/data/com.example/databases".
            path1 = path.substring(0, path.indexOf(context.packageName) + context.packageName.length)
            path1 += "/databases"
        }
        return path1
    }

    /**
     * There is no id column or primary key, so duplicate rows are allowed. The create statement
     * builds temp_religion, but DELETE_QUERY drops religion, so the two statements name different
     * tables.
     */
    object RELIGION {

        const val TABLE_NAME = "religion"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    /**
     * Each row stores its parent value in the column named "parent", which is what
     * COLUMN_KEY_PARENT_VALUE holds. The same layout is used for SUBCASTE.
     */
    object CASTE {
        const val TABLE_NAME = "caste"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_PARENT_VALUE = "parent"

        /**
         * INT PRIMARY KEY is not a rowid alias in SQLite, because only INTEGER spelled out makes
         * one. Inserts must therefore give the id, and duplicate ids are rejected.
         */
        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_PARENT_VALUE + " INT, " +
                COLUMN_KEY_VALUE + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    object SUBCASTE {
        const val TABLE_NAME = "subcaste"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_PARENT_VALUE = "parent"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_PARENT_VALUE + " INT, " +
                COLUMN_KEY_VALUE + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    object COUNTRY {
        const val TABLE_NAME = "country"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_ISD_CODE = "isd_code"


        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT, " +
                COLUMN_KEY_ISD_CODE + " TEXT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    /**
     * COLUMN_KEY_NAME maps to the column "label". Unlike most tables here, value is TEXT.
     */
    object CITY {
        const val TABLE_NAME = "city"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_NAME = "label"
        const val COLUMN_KEY_COUNTRY_CODE = "country_code"
        const val COLUMN_KEY_STATE = "state"
        const val COLUMN_KEY_HIDE_IN_SEARCH_DPP = "hide_on_dpp_search"


        /**
         * The id column has no declared type, so SQLite gives it no type affinity and stores ids
         * as given. MTONGUE declares its id the same way.
         */
        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " PRIMARY KEY, " +
                COLUMN_KEY_VALUE + " TEXT, " +
                COLUMN_KEY_NAME + " TEXT, " +
                COLUMN_KEY_STATE + " TEXT, " +
                COLUMN_KEY_COUNTRY_CODE + " TEXT, " +
                COLUMN_KEY_HIDE_IN_SEARCH_DPP + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME

        /**
         * This statement targets the unprefixed city table. SQLite rejects ADD COLUMN when the
         * column already exists, so it can only succeed on a city table built without
         * hide_on_dpp_search, which CREATE_QUERY now includes.
         */
        const val ALTER_QUERY_VERSION_216 = "ALTER TABLE city ADD COLUMN hide_on_dpp_search INT;"
    }

    /**
     * region is an INT column next to the label and value of each mother tongue.
     */
    object MTONGUE {
        const val TABLE_NAME = "mtongue"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_REGION = "region"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT, " +
                COLUMN_KEY_REGION + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    /**
     * Rows carry both a group name and an education type as text, in addition to label and value.
     */
    object EDUCATION {
        const val TABLE_NAME = "education"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_GROUP_NAME = "group_name"
        const val COLUMN_KEY_TYPE = "education_type"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT, " +
                COLUMN_KEY_GROUP_NAME + " TEXT, " +
                COLUMN_KEY_TYPE + " TEXT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    /**
     * Each row holds its own label and value, plus text labels and integer values for its min and
     * max bounds.
     */
    object INCOME {
        const val TABLE_NAME = "income"

        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_TYPE = "type"
        const val COLUMN_KEY_MIN_LABEL = "min_label"
        const val COLUMN_KEY_MIN_VALUE = "min_value"
        const val COLUMN_KEY_MAX_LABEL = "max_label"
        const val COLUMN_KEY_MAX_VALUE = "max_value"


        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT, " +
                COLUMN_KEY_TYPE + " TEXT, " +
                COLUMN_KEY_MIN_LABEL + " TEXT, " +
                COLUMN_KEY_MIN_VALUE + " INT, " +
                COLUMN_KEY_MAX_LABEL + " TEXT, " +
                COLUMN_KEY_MAX_VALUE + " INT" +
                " )"


        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME

        /**
         * A null list returns null and an empty list returns an empty list. Otherwise each Income
         * is converted by Income.toSpinnerFieldValue, and input order is kept. The ArrayList is
         * sized to the input so it never has to grow.
         */
        fun mapToSpinnerFieldValue(incomeList: List<Income>?): List<TitleSpinner.SpinnerFieldValue>? {
            if (incomeList == null) return null
            val list = ArrayList<TitleSpinner.SpinnerFieldValue>(incomeList.size)

            incomeList.forEach { income: Income -> list.add(Income.toSpinnerFieldValue(income)) }

            return list
        }

    }

    object OCCUPATION {
        const val TABLE_NAME = "occupation"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_GROUP_NAME = "group_name"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT, " +
                COLUMN_KEY_GROUP_NAME + " TEXT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    /**
     * COLUMN_KEY_IS_FAV maps to the column "show_on_top", stored as INT.
     */
    object OCCUPATION_GROUPING {
        const val TABLE_NAME = "occupation_grouping"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_IS_FAV = "show_on_top"
        const val GROUP_ID = "group_id"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_SORT_BY = "SORTBY"

        /**
         * SORTBY is written in upper case while the other columns are lower case. SQLite compares
         * column names case-insensitively, so queries may use either form.
         */
        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT, " +
                COLUMN_KEY_SORT_BY + " INT,"+
                COLUMN_KEY_IS_FAV + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME


    }
    /**
     * Same three-column layout as HEIGHT: an id primary key, a label and an integer value.
     */
    object JAMAAT{
        const val TABLE_NAME = "jamaat"

        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    object HEIGHT {
        const val TABLE_NAME = "height"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    /**
     * There is no key column. The type column holds text next to each label and value, so the same
     * value can appear under several types.
     */
    object HOBBY {

        const val TABLE_NAME = "hobby"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_TYPE = "type"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " INT, " +
                COLUMN_KEY_TYPE + " TEXT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    /**
     * Each sect row refers to a parent value held as INT, with no key column of its own.
     */
    object SECT {

        const val TABLE_NAME = "sect"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_PARENT = "parent"

        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_LABEL + " TEXT" + " , " +
                COLUMN_KEY_VALUE + " INT, " +
                COLUMN_KEY_PARENT + " INT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    /**
     * Only column names are defined here and there is no create or drop statement. COLUMN_KEY_ID
     * is "_id", while the state's own identifier sits in STATE_ID. TOPCITYINDIA uses the same
     * pattern with TOP_CITY_ID.
     */
    object STATE {

        const val TABLE_NAME = "state"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_SORT_BY = "sort_by"
        const val COLUMN_KEY_SATE_ID = "STATE_ID"

        const val COLUMN_KEY_ID = "_id"

    }

    object TOPCITYINDIA {

        const val TABLE_NAME = "topCityIndia"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_SORT_BY = "sort_by"
        const val COLUMN_KEY_TOP_CITY_ID = "TOP_CITY_ID"
        const val COLUMN_KEY_ID = "_id"
    }

    /**
     * Unlike the tables above, this statement creates the real table "conf", not a temp_ one. It
     * can be const because it joins only constant strings.
     */
    object CONFIG {
        const val TABLE_NAME = "conf"

        const val COLUMN_KEY_SERVICE_NAME = "service_name"
        const val COLUMN_KEY_UPDATED_ON = "updated_on"
        const val COLUMN_KEY_SERVER_UPDATED_ON = "server_updated_on"
        const val COLUMN_KEY_CREATED_ON = "created_on"
        const val COLUMN_KEY_CONFIG_ID = "conf_id"

        const val CREATE_QUERY = "create table " + TABLE_NAME + " ( " +
                COLUMN_KEY_CONFIG_ID + " INTEGER PRIMARY KEY" + " , " +
                COLUMN_KEY_SERVICE_NAME + " TEXT, " +
                COLUMN_KEY_UPDATED_ON + " DATETIME, " +
                COLUMN_KEY_SERVER_UPDATED_ON + " DATETIME, " +
                COLUMN_KEY_CREATED_ON + " DATETIME" +
                " )"

    }

    object AGEFROM {
        const val TABLE_NAME = "AGE_TO"

        const val COLUMN_ID = "id"
        const val COLUMN_VAL = "value"

    }

    /**
     * The table name matches SERVICE.FEEDBACK's serviceName "feedbackcall". FEEDBACKCHILD uses the
     * same five column names under the table "child".
     */
    object FEEDBACK {

        const val TABLE_NAME = "feedbackcall"
        const val COLUMN_KEY_ID = "ID"
        const val COLUMN_KEY_LABEL = "LABEL"
        const val COLUMN_KEY_VALUE = "VALUE"
        const val SORTBY = "SORTBY"
        const val GROUPING = "GROUPING"
    }

    object FEEDBACKCHILD {

        const val TABLE_NAME = "child"
        const val COLUMN_KEY_ID = "ID"
        const val COLUMN_KEY_LABEL = "LABEL"
        const val COLUMN_KEY_VALUE = "VALUE"
        const val SORTBY = "SORTBY"
        const val GROUPING = "GROUPING"

    }

    object CITYPINCODE {

        /**
         * The table name is all lower case, while SERVICE.CITYPINCODE carries "cityPincode".
         * getService matches case-sensitively, so only the SERVICE name resolves there.
         */
        const val TABLE_NAME = "citypincode"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_LABEL = "LABEL"
        const val COLUMN_KEY_VALUE = "VALUE"
        const val COLUMN_KEY_ACCEPTABLE_LIST = "ACCEPTABLE_LIST"
        const val COLUMN_KEY_CHARACTER_TO_CHECK = "CHARACTER_TO_CHECK"

        /**
         * VALUE is TEXT here, not INT as in most of the other tables.
         */
        val CREATE_QUERY = "create table " + getTempTableName(TABLE_NAME) + " ( " +
                COLUMN_KEY_ID + " INT PRIMARY KEY, " +
                COLUMN_KEY_LABEL + " TEXT, " +
                COLUMN_KEY_VALUE + " TEXT, " +
                COLUMN_KEY_ACCEPTABLE_LIST + " TEXT, " +
                COLUMN_KEY_CHARACTER_TO_CHECK + " TEXT" +
                " )"

        const val DELETE_QUERY = "drop table if exists " + TABLE_NAME
    }

    object EMPLOYED_IN {

        const val TABLE_NAME = "employedIn"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_SHOW_FIELD = "SHOW_FIELD"
        const val COLUMN_KEY_SORT_BY = "SORTBY"

    }

    /**
     * The table name equals SERVICE.EMPLOYED_IN_OCC's serviceName. Each row pairs a KEY with a
     * VALUE.
     */
    object EMPLOYED_IN_MAPPING {

        const val TABLE_NAME = "employedInOccMapping"
        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_KEY = "KEY"
        const val COLUMN_KEY_VALUE = "VALUE"

    }

    object NEARBY_LOCATION {
        const val TABLE_NAME = "nearby_location"
        const val COLUMN_KEY_VALUE = "value"
        const val COLUMN_KEY_LABEL = "label"
        const val COLUMN_KEY_SORT_BY = "sort_by"
    }

    /**
     * Each row pairs a subcaste's value and label with the value and label of its caste
     * equivalent, ordered by SORTBY.
     */
    object SUBCASTE_CASTE_EQUIVALENT {

        const val TABLE_NAME = "subcastes_caste_equivalent"

        const val COLUMN_KEY_ID = "id"
        const val COLUMN_KEY_SUBCASTE_VALUE = "subcasteValue"
        const val COLUMN_KEY_SUBCASTE_LABEL = "subcasteLabel"
        const val COLUMN_KEY_CASTE_VALUE = "casteValue"
        const val COLUMN_KEY_CASTE_LABEL = "casteLabel"
        const val COLUMN_KEY_SORT_BY = "SORTBY"
    }

    /**
     * The only column defined is the profile checksum.
     */
    object SYNC_PROFILE_IDS {

        const val TABLE_NAME = "sync_pending_profiles"

        const val COLUMN_KEY_PROFILE_CHECKSUM = "profile_checksum"
    }


    /**
     * These names are short forms such as "age" or "religionCasteDependency", not the upper-case
     * TABLE_NAME strings of the SEARCH_FORM_* objects below. The objects reuse the constant names,
     * so SQLiteDataBaseSpecs.SEARCH_FORM_AGE refers to the object, and the constant needs the
     * SEARCH_FORM_SERVICE_TABLES qualifier. The same applies to SERVICE.RELIGION and the RELIGION
     * object.
     */
    enum class SEARCH_FORM_SERVICE_TABLES constructor(val tableName: String) {
        SEARCH_FORM_AGE("age"), SEARCH_FORM_CASTE("caste"),
        SEARCH_FORM_RELIGION("religion"), SEARCH_FORM_MTONGUE("mtongue"),
        SEARCH_FORM_LOCATION("location"), SEARCH_FORM_RELIGION_CASTE_DEP("religionCasteDependency"),
        SEARCH_FORM_HEIGHT("height"), SEARCH_FORM_INCOME("income");


        companion object {
            /**
             * Same exact, case-sensitive lookup as getService. "income" gives SEARCH_FORM_INCOME,
             * while "SEARCH_FORM_INCOME" gives null.
             */
            fun getTable(name: String): SEARCH_FORM_SERVICE_TABLES? {
                SEARCH_FORM_SERVICE_TABLES.values().forEach {
                    if (name == it.tableName) return it
                }
                return null
            }
        }
    }


    object SEARCH_FORM_AGE {
        const val TABLE_NAME = "SEARCH_FORM_AGE"

        const val COLUMN_KEY_VALUE = "VALUE"

    }


    /**
     * Besides value and label, each row has ISGROUP, PARENT, ISCHILD and ISALL columns.
     * SEARCH_FORM_RELIGION_CASTE_DEP reuses the flag columns and adds RELIGION_VALUE.
     */
    object SEARCH_FORM_CASTE {
        const val TABLE_NAME = "SEARCH_FORM_CASTE"

        const val COLUMN_KEY_VALUE = "VALUE"
        const val COLUMN_KEY_LABEL = "LABEL"
        const val COLUMN_KEY_ISGROUP = "ISGROUP"
        const val COLUMN_KEY_PARENT = "PARENT"
        const val COLUMN_KEY_ISCHILD = "ISCHILD"
        const val COLUMN_KEY_ISALL = "ISALL"

    }


    object SEARCH_FORM_RELIGION {
        const val TABLE_NAME = "SEARCH_FORM_RELIGION"

        const val COLUMN_KEY_VALUE = "VALUE"
        const val COLUMN_KEY_LABEL = "LABEL"

    }

    /**
     * ISREGION sits next to each mother tongue's value and label.
     */
    object SEARCH_FORM_MTONGUE {
        const val TABLE_NAME = "SEARCH_FORM_MTONGUE"

        const val COLUMN_KEY_VALUE = "VALUE"
        const val COLUMN_KEY_LABEL = "LABEL"
        const val COLUMN_KEY_ISREGION = "ISREGION"

    }

    object SEARCH_FORM_LOCATION {
        const val TABLE_NAME = "SEARCH_FORM_LOCATION"

        const val COLUMN_KEY_VALUE = "VALUE"
        const val COLUMN_KEY_LABEL = "LABEL"

    }


    object SEARCH_FORM_RELIGION_CASTE_DEP {
        const val TABLE_NAME = "SEARCH_FORM_RELIGION_CASTE_DEP"

        const val COLUMN_KEY_VALUE = "VALUE"
        const val COLUMN_KEY_LABEL = "LABEL"
        const val COLUMN_KEY_ISALL = "ISALL"
        const val COLUMN_KEY_ISGROUP = "ISGROUP"
        const val COLUMN_KEY_ISCHILD = "ISCHILD"
        const val COLUMN_KEY_RELIGION_VALUE = "RELIGION_VALUE"
    }

    object SEARCH_FORM_HEIGHT {
        const val TABLE_NAME = "SEARCH_FORM_HEIGHT"

        const val COLUMN_KEY_VALUE = "VALUE"
        const val COLUMN_KEY_LABEL = "LABEL"
        const val COLUMN_KEY_SORTBY = "SORTBY"
    }

    /**
     * The constant COLUMN_KEY_INGROUP maps to the column "IN_GROUP", which has an underscore.
     */
    object SEARCH_FORM_INCOME {
        const val TABLE_NAME = "SEARCH_FORM_INCOME"

        const val COLUMN_KEY_VALUE = "VALUE"
        const val COLUMN_KEY_LABEL = "LABEL"
        const val COLUMN_KEY_INGROUP = "IN_GROUP"

    }
}
