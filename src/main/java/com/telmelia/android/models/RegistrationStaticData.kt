/*
 * Holds the registration option arrays read from the bundled main_edit_data.json asset as one
 * shared instance. loadRegistrationData parses the asset with Gson on a new thread and publishes
 * the result through mData. instance hands back whatever has been published, which is null until
 * parsing finishes, and it logs while loading has not succeeded. Gson fills the arrays and
 * BELIEF_SYSTEM_VALUES from JSON keys that match the field names, so renaming a field changes
 * which key it reads.
 */
package com.telmelia.android.models

import android.content.Context
import com.google.gson.GsonBuilder
import com.telmelia.android.utils.Logger2
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * The private constructor keeps other code from creating instances, while Gson still creates one
 * reflectively during loading.
 */
class RegistrationStaticData private constructor() {
    var LIVING_WITH_PARENTS: Array<RegistrationObjectItem>? = null
    var MOTHER_OCC: Array<RegistrationObjectItem>? = null
    var FATHER_OCC: Array<RegistrationObjectItem>? = null
    var MANGLIK: Array<RegistrationObjectItem>? = null
    var NUMBER_OF_SIBLINGS: Array<RegistrationObjectItem>? = null
    var FAMILY_VALUES: Array<RegistrationObjectItem>? = null
    var FAMILY_TYPE: Array<RegistrationObjectItem>? = null
    var FAMILY_STATUS: Array<RegistrationObjectItem>? = null
    var FAMILY_INCOME: Array<RegistrationObjectItem>? = null
    var MARITAL_STATUS: Array<RegistrationObjectItem>? = null
    var GOTHRA: Array<RegistrationObjectItem>? = null
    private val TAG = RegistrationStaticData::class.java.simpleName
    var BELIEF_SYSTEM_VALUES: RegistrationBeliefSystemValues? = null

    companion object {
        /**
         * Both flags are volatile so that values written by the loader thread are seen by threads
         * reading instance.
         */
        @Volatile
        private var mData: RegistrationStaticData? = null
        @Volatile
        private var isDataLoaded = false
        val instance: RegistrationStaticData?
            get() {
                // isDataLoaded is set only after mData receives a non-null result, so the log
                // appears until a parse has succeeded, and the returned value may then be null.
                if (!isDataLoaded) {
                    Logger2.log("TAG", "Data is still not loaded from json file from assets folder")
                }
                return mData
            }

        // Parses the bundled JSON asset on a background thread
        fun loadRegistrationData(context: Context) {
            // Each call starts a fresh thread that replaces mData when it finishes, and the caller
            // gets no signal when that happens, so readers must handle a null instance.
            val loader = Thread(object : Runnable {
                override fun run() {
                    try {
                        val builder = GsonBuilder()
                        val gson = builder.create()
                        val stream: InputStream = context.assets.open("main_edit_data.json")
                        val reader = InputStreamReader(stream)
                        val data = RegistrationStaticData::class.java
                        // use closes the reader, and through it the asset stream, whether or not
                        // parsing throws.
                        mData = reader.use { gson.fromJson(it, data) }
                        if (mData != null) {
                            isDataLoaded = true
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            })
            loader.start()
        }
    }
}
