/*
 * Holds the request-callback screen's configuration, read by Gson from the keys named in
 * SerializedName: prompt texts, autofill values, and the query, date and time choices. @JvmField
 * exposes each property to Java callers as a plain public field.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.LinkedHashMap

class RequestCallBackVO : TemplateCommonMetaData(), Serializable {
    @JvmField
    @SerializedName("status")
    var status = ""

    @JvmField
    @SerializedName("top_placeholder")
    var topPlaceHolder = ""

    @JvmField
    @SerializedName("phone_autofill")
    var phoneAutoFill = ""

    @JvmField
    @SerializedName("email_autofill")
    var emailAutoFill = ""

    @JvmField
    @SerializedName("query_question")
    var queryQuestion = ""

    /**
     * LinkedHashMap keeps the options in the order Gson reads them from the JSON object, so
     * anything built from these maps follows the JSON's order.
     */
    @JvmField
    @SerializedName("query_options")
    var queryOptionMap: LinkedHashMap<String, String>? = null

    @JvmField
    @SerializedName("date_option")
    var dateOptionMap: LinkedHashMap<String, String>? = null

    @JvmField
    @SerializedName("startTime_option")
    var timeOptionMap: LinkedHashMap<String, String>? = null

    @JvmField
    @SerializedName("date_text")
    var dateLabel = ""

    @JvmField
    @SerializedName("startTime_text")
    var timeLabel = ""
    /**
     * Prints the text fields and queryOptionMap only; the date and time maps and their labels are
     * left out.
     */
    override fun toString(): String {
        return "RequestCallBackVO{" +
                "status='" + status + '\'' +
                ", topPlaceHolder='" + topPlaceHolder + '\'' +
                ", phoneAutoFill='" + phoneAutoFill + '\'' +
                ", emailAutoFill='" + emailAutoFill + '\'' +
                ", queryQuestion='" + queryQuestion + '\'' +
                ", queryOptionMap=" + queryOptionMap +
                '}'
    }
}
