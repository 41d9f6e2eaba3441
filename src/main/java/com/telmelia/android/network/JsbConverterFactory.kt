package com.telmelia.android.network

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Helps to bypass Retrofit's GSON conversion of body string.
 * The response body is handed over as its raw InputStream.
 */
internal class JsbConverterFactory : Converter.Factory() {

    /**
     * Every declared type and annotation gets the same converter, so each response body reaches
     * the caller as an InputStream.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return JsonConverter.INSTANCE
    }

    class JsonConverter : Converter<ResponseBody, Any> {
        /**
         * The stream is not read or closed here. Whoever receives it must consume and close it, or
         * the body stays open.
         */
        override fun convert(responseBody: ResponseBody): Any = responseBody.byteStream()

        companion object {
            val INSTANCE = JsonConverter()
        }
    }


}
