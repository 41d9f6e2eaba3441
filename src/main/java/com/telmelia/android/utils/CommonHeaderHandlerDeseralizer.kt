/*
 * Deserializes a GenericHeaderModel with Gson, then turns its raw "errorObj" into a typed object.
 * A new Gson without this deserializer registered maps the whole JSON first. If "errorObj" is a
 * JSON object, the model's responseStatusCode decides what errorObject becomes.
 */
package com.telmelia.android.utils

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.newmodel.GenericHeaderModel
import com.telmelia.android.network.JsCall
import java.lang.reflect.Type

class CommonHeaderHandlerDeseralizer : JsonDeserializer<GenericHeaderModel> {
    /**
     * Only the two profile response codes give a ProfileVerificationCal. Any other code gives
     * null, which replaces the generically mapped errorObject.
     */
    private fun parseErrorObject (gson : Gson, responseStatusCode :Int, errorObject : JsonObject):Any? {
        return when (responseStatusCode) {
            JsCall.RESPONSE_CODE_MANDATORY_PROFILES, JsCall.RESPONSE_CODE_SUSPECTED_PROFILES -> gson.fromJson(
                errorObject,
                CalResponseVO.ProfileVerificationCal::class.java)
            else -> null
        }
    }
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): GenericHeaderModel {
        // asJsonObject throws if the root element is not a JSON object.
        val jsonObject = json.asJsonObject
        // A fresh Gson, not the context, so mapping GenericHeaderModel cannot route back into this
        // deserializer.
        val gson= Gson()
        val model: GenericHeaderModel = gson.fromJson(jsonObject,GenericHeaderModel::class.java)
        // parse CAL
        val errorObjectElement = jsonObject.get("errorObj")
        // A missing, null or non-object errorObj leaves the generically mapped value untouched.
        if((errorObjectElement!=null) && !errorObjectElement.isJsonNull && errorObjectElement.isJsonObject) {
            val errorObject = errorObjectElement.asJsonObject
            val responseStatusCode = model.responseStatusCode
            model.errorObject = parseErrorObject(gson,responseStatusCode, errorObject)
        }
        return model
    }
}
