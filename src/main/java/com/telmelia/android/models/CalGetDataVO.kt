/*
 * Holds a list of value and label pairs under the data key, on top of the common response
 * metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * List of value/label pairs
 */
class CalGetDataVO : TemplateCommonMetaData(), Serializable {
    /**
     * The private setter lets callers read the list but not replace it.
     */
    @SerializedName("data") var dataList: ArrayList<CalData>? = null
        private set

    class CalData : Serializable {
        @SerializedName("value") val value = ""   //String
        @SerializedName("label") val label = ""    //String
    }
}
