/*
 * Chooses the Retrofit response-body converter by first asking the factory from
 * AppUtils.getCommonConverterFactory(), and only if that call throws, asking the factory given to
 * the constructor.
 */
package com.telmelia.android.network.myjs.convertor

import com.telmelia.android.utils.AppUtils
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class CommonConverterFactory constructor(converterFactory: Converter.Factory) : Converter.Factory() {

    private val customGsonFactory = AppUtils.getCommonConverterFactory()
    private val globalFactory = converterFactory

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = try {
        // A null returned here is passed on to Retrofit as it is, because only an exception
        // switches to the fallback factory.
        customGsonFactory.responseBodyConverter(type, annotations, retrofit)
    } catch (e: Exception) {
        // Handle exception by using the global factory
        globalFactory.responseBodyConverter(type, annotations, retrofit)
    }
}
