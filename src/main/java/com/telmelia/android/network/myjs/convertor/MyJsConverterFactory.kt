/*
 * Supplies Retrofit response-body converters. A BaseResponseModel<MyJsNewModel> answer gets the
 * AppUtils MyJs converter wrapped in MyJsNewResponseConverter, which merges it with the copy saved
 * in MyJsDataSource. Every other type gets the AppUtils converter unwrapped. If building a
 * converter throws, the exception goes to the crash reporter and the constructor's factory is
 * asked instead.
 */
package com.telmelia.android.network.myjs.convertor

import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.network.myjs.cache.MyJsDataSource
import com.telmelia.android.utils.AppUtils
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class MyJsConverterFactory constructor(
    private val factory: Converter.Factory,
    private val myJsDataSource: MyJsDataSource,
) :
    Converter.Factory() {

    private val customGsonFactory = AppUtils.getMyJsConverterFactory()
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = try {
        // The ParameterizedType cast runs only when the raw type is BaseResponseModel, because &&
        // stops early otherwise. A BaseResponseModel with no type arguments makes the cast throw,
        // which lands in the catch and uses the fallback factory.
        if (getRawType(type) == BaseResponseModel::class.java && getParameterUpperBound(
                0,
                type as ParameterizedType
            ) == MyJsNewModel::class.java
        ) {
            val converter = customGsonFactory.responseBodyConverter(
                type, annotations, retrofit
            ) as Converter<ResponseBody, BaseResponseModel<MyJsNewModel>>
            MyJsNewResponseConverter(converter, myJsDataSource)
        } else {
            customGsonFactory.responseBodyConverter(type, annotations, retrofit)
        }
    } catch (e: Exception) {
        JS.getInstance().factory.crashReporter.logException(e)
        // If the fallback also returns null, Retrofit treats this factory as unable to handle the
        // type and tries the next one.
        factory.responseBodyConverter(type, annotations, retrofit)
    }
}
