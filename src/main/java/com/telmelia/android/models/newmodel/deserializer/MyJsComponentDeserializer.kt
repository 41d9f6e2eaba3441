/*
 * Custom Gson deserializer for MyJsComponent. MyJsUtils.parseComponent reads the component from
 * the raw JSON. Its "data" object is then parsed into a model class chosen by the component's
 * componentType string. This is done with a private Gson, not the context. Component types that
 * are not listed leave data null.
 */
package com.telmelia.android.models.newmodel.deserializer

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.telmelia.android.models.newmodel.CAL
import com.telmelia.android.models.newmodel.CountBand
import com.telmelia.android.models.newmodel.EtagResponseModel
import com.telmelia.android.models.newmodel.MyJsNewModel.MyJsComponent
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.models.newmodel.PCTModel
import com.telmelia.android.models.newmodel.Template
import com.telmelia.android.models.newmodel.WelcomeBand
import com.telmelia.android.utils.MyJsUtils
import java.lang.reflect.Type

class MyJsComponentDeserializer : JsonDeserializer<MyJsComponent> {
    /**
     * This is a plain Gson with no adapters registered, so the "data" models are parsed with
     * default reflection only.
     */
    private val gson = Gson()

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MyJsComponent? {
        return getMyJsComponent(json)
    }

    private fun getMyJsComponent(json: JsonElement?): MyJsComponent? {
        // Stays null when the element is null, and then null is returned.
        var MyJsComponentMainModel: MyJsComponent? = null
        if (json != null) {
            MyJsComponentMainModel = MyJsUtils.parseComponent(json)
            // asJsonObject throws if the component JSON is not an object.
            val componentData = json.asJsonObject.getAsJsonObject("data")
            // Relies on componentType having been filled by parseComponent before this call.
            MyJsComponentMainModel.data =
                getComponentDataItemFromJson(componentData, MyJsComponentMainModel.componentType, gson)
        }

        return MyJsComponentMainModel
    }

    companion object {

        private fun getComponentDataItemFromJson(
            data: JsonObject,
            type: String?,
            gson: Gson
        ): EtagResponseModel<*>? {
            // type!! throws a NullPointerException when componentType is null. Matching is exact
            // and case-sensitive. For example, "listwidget" does not match "listWidget" and falls
            // through to null.
            if ("welcomeband".contentEquals(type!!) || "footer".contentEquals(type) || "hiheader".contentEquals(
                    type
                )
            )
                return gson.fromJson(data, WelcomeBand::class.java)
            else if ("cal".contentEquals(type) || "actioncard".contentEquals(type))
                return gson.fromJson(data, CAL::class.java)
            else if ("ocb".contentEquals(type))
                return gson.fromJson(data, OCBModel::class.java)
            else if ("countband".contentEquals(type) || "applist".contentEquals(type))
                return gson.fromJson(data, CountBand::class.java)
            else if ("pct".contentEquals(type))
                return gson.fromJson(data, PCTModel::class.java)
            else if ("list".contentEquals(type) || "listWidget".contentEquals(type))
                return gson.fromJson(data, Template::class.java)

            // Any other type returns null, so the component is returned with no data.
            return null
        }
    }
}
