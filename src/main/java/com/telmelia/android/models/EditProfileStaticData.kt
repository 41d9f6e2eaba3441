/*
 * Holds the option lists for the edit-profile pickers in one process-wide instance that Gson fills
 * from the asset main_edit_data.json. loadEditProfileStaticData parses the file on a new thread
 * and publishes the result through the volatile mData. instance hands that result out, or null
 * with a log line until a parse has succeeded. Gson sets the private fields by reflection, using
 * the private constructor and matching each JSON key to a field of the same name, since no field
 * carries a SerializedName. The getters and setters only read or replace those fields on the
 * shared object.
 */
package com.telmelia.android.models

import android.content.Context
import com.google.gson.GsonBuilder
import com.telmelia.android.utils.Logger2
import java.io.IOException
import java.io.InputStreamReader

class EditProfileStaticData private constructor() {
    private val TAG = EditProfileStaticData::class.java.simpleName
    /**
     * ****************************************	OPTIONS STATIC ARRAYS	****************************************
     */
    private var YES_NO: Array<EditProfileOptionsItem>? = null
    /**
     * Like YES_NO, each array comes straight from the JSON key spelled exactly as the field name.
     * It stays null when the file has no such key, so callers must handle null.
     */
    private var YES_NO_OCCASIONALLY: Array<EditProfileOptionsItem>? = null
    private var RESIDENTIAL_STATUS: Array<EditProfileOptionsItem>? = null
    private var GENDER: Array<EditProfileOptionsItem>? = null
    private var DIET: Array<EditProfileOptionsItem>? = null
    private var BODY_TYPE: Array<EditProfileOptionsItem>? = null
    private var FAMILY_TYPE: Array<EditProfileOptionsItem>? = null
    private var FAMILY_STATUS: Array<EditProfileOptionsItem>? = null
    private var FAMILY_VALUES: Array<EditProfileOptionsItem>? = null
    private var RELATION: Array<EditProfileOptionsItem>? = null
    private var BLOOD_GROUP: Array<EditProfileOptionsItem>? = null
    private var READ: Array<EditProfileOptionsItem>? = null
    private var HAVE_CHILDREN: Array<EditProfileOptionsItem>? = null
    private var SMOKE_DRINK: Array<EditProfileOptionsItem>? = null
    private var YES_NO_UNDECIDED: Array<EditProfileOptionsItem>? = null
    private var LIVING_WITH_PARENTS: Array<EditProfileOptionsItem>? = null
    private var FATHER_OCC: Array<EditProfileOptionsItem>? = null
    private var MOTHER_OCC: Array<EditProfileOptionsItem>? = null
    private var MARITAL_STATUS: Array<EditProfileOptionsItem>? = null
    private var HANDICAPPED: Array<EditProfileOptionsItem>? = null
    private var NATURE_HANDICAPPED: Array<EditProfileOptionsItem>? = null
    private var MANGLIK: Array<EditProfileOptionsItem>? = null
    private var YES_NO_HOROSCOPEMATCH: Array<EditProfileOptionsItem>? = null
    private var RASHI: Array<EditProfileOptionsItem>? = null
    private var THALASSEMIA: Array<EditProfileOptionsItem>? = null
    private var NUMBER_OF_SIBLINGS: Array<EditProfileOptionsItem>? = null
    private var DRESS: Array<EditProfileOptionsItem>? = null
    private var SUNSIGN: Array<EditProfileOptionsItem>? = null
    private var NAKSHATRA: Array<EditProfileOptionsItem>? = null
    private var CUISINE: Array<EditProfileOptionsItem>? = null
    private var MOVIES: Array<EditProfileOptionsItem>? = null
    private var MUSIC: Array<EditProfileOptionsItem>? = null
    private var SPORTS: Array<EditProfileOptionsItem>? = null
    /**
     * Unlike the others this is a single object, so Gson expects a JSON object under this key
     * rather than an array.
     */
    private var BELIEF_SYSTEM_VALUES: EditProfileBeliefSystemValues? = null
    /**
     * Getters return the stored array itself, not a copy. Changing an element through one caller
     * changes it for every other user of the shared instance.
     */
    fun getYES_NO(): Array<EditProfileOptionsItem>? {
        return YES_NO
    }

    fun getYES_NO_OCCASIONALLY(): Array<EditProfileOptionsItem>? {
        return YES_NO_OCCASIONALLY
    }

    fun getRESIDENTIAL_STATUS(): Array<EditProfileOptionsItem>? {
        return RESIDENTIAL_STATUS
    }

    fun getGENDER(): Array<EditProfileOptionsItem>? {
        return GENDER
    }

    fun getDIET(): Array<EditProfileOptionsItem>? {
        return DIET
    }

    fun getBODY_TYPE(): Array<EditProfileOptionsItem>? {
        return BODY_TYPE
    }

    fun getFAMILY_TYPE(): Array<EditProfileOptionsItem>? {
        return FAMILY_TYPE
    }

    fun getFAMILY_VALUES(): Array<EditProfileOptionsItem>? {
        return FAMILY_VALUES
    }

    fun getRELATION(): Array<EditProfileOptionsItem>? {
        return RELATION
    }

    fun getBLOOD_GROUP(): Array<EditProfileOptionsItem>? {
        return BLOOD_GROUP
    }

    fun getREAD(): Array<EditProfileOptionsItem>? {
        return READ
    }

    fun getHAVE_CHILDREN(): Array<EditProfileOptionsItem>? {
        return HAVE_CHILDREN
    }

    fun getSMOKE_DRINK(): Array<EditProfileOptionsItem>? {
        return SMOKE_DRINK
    }

    fun getYES_NO_UNDECIDED(): Array<EditProfileOptionsItem>? {
        return YES_NO_UNDECIDED
    }

    fun getLIVING_WITH_PARENTS(): Array<EditProfileOptionsItem>? {
        return LIVING_WITH_PARENTS
    }

    fun getFATHER_OCC(): Array<EditProfileOptionsItem>? {
        return FATHER_OCC
    }

    fun getMOTHER_OCC(): Array<EditProfileOptionsItem>? {
        return MOTHER_OCC
    }

    fun getMARITAL_STATUS(): Array<EditProfileOptionsItem>? {
        return MARITAL_STATUS
    }

    fun getHANDICAPPED(): Array<EditProfileOptionsItem>? {
        return HANDICAPPED
    }

    fun getNATURE_HANDICAPPED(): Array<EditProfileOptionsItem>? {
        return NATURE_HANDICAPPED
    }

    fun getMANGLIK(): Array<EditProfileOptionsItem>? {
        return MANGLIK
    }

    fun getYES_NO_HOROSCOPEMATCH(): Array<EditProfileOptionsItem>? {
        return YES_NO_HOROSCOPEMATCH
    }

    fun getRASHI(): Array<EditProfileOptionsItem>? {
        return RASHI
    }

    fun getTHALASSEMIA(): Array<EditProfileOptionsItem>? {
        return THALASSEMIA
    }

    fun getNUMBER_OF_SIBLINGS(): Array<EditProfileOptionsItem>? {
        return NUMBER_OF_SIBLINGS
    }

    fun getDRESS(): Array<EditProfileOptionsItem>? {
        return DRESS
    }

    fun getSUNSIGN(): Array<EditProfileOptionsItem>? {
        return SUNSIGN
    }

    fun getNAKSHATRA(): Array<EditProfileOptionsItem>? {
        return NAKSHATRA
    }

    fun getCUISINE(): Array<EditProfileOptionsItem>? {
        return CUISINE
    }

    fun getMOVIES(): Array<EditProfileOptionsItem>? {
        return MOVIES
    }

    fun getMUSIC(): Array<EditProfileOptionsItem>? {
        return MUSIC
    }

    fun getSPORTS(): Array<EditProfileOptionsItem>? {
        return SPORTS
    }

    fun getBELIEF_SYSTEM_VALUES(): EditProfileBeliefSystemValues? {
        return BELIEF_SYSTEM_VALUES
    }

    /**
     * Setters replace the whole reference on the shared instance, so every later reader of
     * instance sees the new value.
     */
    fun setBELIEF_SYSTEM_VALUES(values: EditProfileBeliefSystemValues?) {
        BELIEF_SYSTEM_VALUES = values
    }

    fun setBLOOD_GROUP(items: Array<EditProfileOptionsItem>?) {
        BLOOD_GROUP = items
    }

    fun setBODY_TYPE(items: Array<EditProfileOptionsItem>?) {
        BODY_TYPE = items
    }

    fun setCUISINE(items: Array<EditProfileOptionsItem>?) {
        CUISINE = items
    }

    fun setDIET(items: Array<EditProfileOptionsItem>?) {
        DIET = items
    }

    fun setDRESS(items: Array<EditProfileOptionsItem>?) {
        DRESS = items
    }

    fun setFAMILY_STATUS(items: Array<EditProfileOptionsItem>?) {
        FAMILY_STATUS = items
    }

    fun setFAMILY_TYPE(items: Array<EditProfileOptionsItem>?) {
        FAMILY_TYPE = items
    }

    fun setFAMILY_VALUES(items: Array<EditProfileOptionsItem>?) {
        FAMILY_VALUES = items
    }

    fun setFATHER_OCC(items: Array<EditProfileOptionsItem>?) {
        FATHER_OCC = items
    }

    fun setGENDER(items: Array<EditProfileOptionsItem>?) {
        GENDER = items
    }

    fun setHANDICAPPED(items: Array<EditProfileOptionsItem>?) {
        HANDICAPPED = items
    }

    fun setHAVE_CHILDREN(items: Array<EditProfileOptionsItem>?) {
        HAVE_CHILDREN = items
    }

    fun setLIVING_WITH_PARENTS(items: Array<EditProfileOptionsItem>?) {
        LIVING_WITH_PARENTS = items
    }

    fun setMANGLIK(items: Array<EditProfileOptionsItem>?) {
        MANGLIK = items
    }

    fun setMARITAL_STATUS(items: Array<EditProfileOptionsItem>?) {
        MARITAL_STATUS = items
    }

    fun setMOTHER_OCC(items: Array<EditProfileOptionsItem>?) {
        MOTHER_OCC = items
    }

    fun setMOVIES(items: Array<EditProfileOptionsItem>?) {
        MOVIES = items
    }

    fun setMUSIC(items: Array<EditProfileOptionsItem>?) {
        MUSIC = items
    }

    fun setNAKSHATRA(items: Array<EditProfileOptionsItem>?) {
        NAKSHATRA = items
    }

    fun setNATURE_HANDICAPPED(items: Array<EditProfileOptionsItem>?) {
        NATURE_HANDICAPPED = items
    }

    fun setNUMBER_OF_SIBLINGS(items: Array<EditProfileOptionsItem>?) {
        NUMBER_OF_SIBLINGS = items
    }

    fun setRASHI(items: Array<EditProfileOptionsItem>?) {
        RASHI = items
    }

    fun setREAD(items: Array<EditProfileOptionsItem>?) {
        READ = items
    }

    fun setRELATION(items: Array<EditProfileOptionsItem>?) {
        RELATION = items
    }

    fun setRESIDENTIAL_STATUS(items: Array<EditProfileOptionsItem>?) {
        RESIDENTIAL_STATUS = items
    }

    fun setSMOKE_DRINK(items: Array<EditProfileOptionsItem>?) {
        SMOKE_DRINK = items
    }

    fun setSPORTS(items: Array<EditProfileOptionsItem>?) {
        SPORTS = items
    }

    fun setSUNSIGN(items: Array<EditProfileOptionsItem>?) {
        SUNSIGN = items
    }

    fun setTHALASSEMIA(items: Array<EditProfileOptionsItem>?) {
        THALASSEMIA = items
    }

    fun setYES_NO(items: Array<EditProfileOptionsItem>?) {
        YES_NO = items
    }

    fun setYES_NO_HOROSCOPEMATCH(items: Array<EditProfileOptionsItem>?) {
        YES_NO_HOROSCOPEMATCH = items
    }

    fun setYES_NO_OCCASIONALLY(items: Array<EditProfileOptionsItem>?) {
        YES_NO_OCCASIONALLY = items
    }

    fun setYES_NO_UNDECIDED(items: Array<EditProfileOptionsItem>?) {
        YES_NO_UNDECIDED = items
    }

    /**
     * ****************************************	LOADING HELPER CODE	****************************************
     */
    companion object {
        /**
         * Volatile so that the object assigned on the loader thread is visible to threads reading
         * instance without any locking.
         */
        @Volatile
        private var mData: EditProfileStaticData? = null

        /**
         * Becomes true only after a parse yields a non-null object. It only decides whether
         * instance logs its warning and is never set back to false.
         */
        @Volatile
        private var isDataLoaded = false

        // Returns null until the asset file has been parsed
        val instance: EditProfileStaticData?
            get() {
                // The log is only a warning. The getter still returns mData, which is null before
                // the first successful parse, so callers must check for null.
                if (!isDataLoaded) Logger2.log("TAG", "Data is still not loaded from json file from assets folder")
                return mData
            }

        // Parses the static options from the assets folder on a background thread
        fun loadEditProfileStaticData(context: Context) {
            // Every call starts its own thread and parses the file again. With several calls in
            // flight, whichever thread assigns mData last decides its value.
            Thread {
                try {
                    // Only IOException is handled below. A JSON syntax error thrown by Gson is not
                    // an IOException, so it propagates out of this thread's run rather than
                    // reaching the catch.
                    val inputStream = context.assets.open("main_edit_data.json")
                    val gson = GsonBuilder().create()
                    val reader = InputStreamReader(inputStream)
                    // use closes the reader, and with it the asset stream, even if fromJson
                    // throws. For an empty file Gson returns null, which is why the null check
                    // follows before the flag is set.
                    mData = reader.use { gson.fromJson(it, EditProfileStaticData::class.java) }
                    if (mData != null) isDataLoaded = true
                } catch (e: IOException) {
                    // For a missing or unreadable asset only the stack trace is printed. mData
                    // keeps its previous value (null on a first load), and instance keeps
                    // returning it.
                    e.printStackTrace()
                }
            }.start()
        }
    }
}
