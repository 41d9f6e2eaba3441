/*
 * Fills a map through ActivityNavigator.addAuthParams and merges it into GET and POST requests.
 * GET requests get the map as query parameters. POST requests get it in a form or multipart body,
 * or as query parameters when the body is of another type and not empty. Other methods pass
 * through unchanged. Query and form entries skip empty values, while multipart parts keep them.
 */
package com.telmelia.android.network.interceptors

import android.text.TextUtils
import com.telmelia.android.activities.ActivityNavigator
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okhttp3.Interceptor
import java.io.IOException

// Injects common parameters into outgoing API requests.
class RequestProcessingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val params = HashMap<String, String>()
        ActivityNavigator.addAuthParams(params)

        if (request.method == "GET") {
            request = processGetRequest(request, params)
        } else if (request.method == "POST") {
            request = processPostRequest(request, params)
        }
        return chain.proceed(request)
    }

    private fun processGetRequest(request: Request, parameters: Map<String, String>): Request {
        val builder = request.url.newBuilder()
        for (key in parameters.keys) {
            // TextUtils.isEmpty treats null and "" alike, so a key with an empty value is left off
            // the URL. addQueryParameter appends, so a name already in the URL appears twice.
            if (!TextUtils.isEmpty(parameters.get(key))) {
                builder.addQueryParameter(key, parameters.get(key))
            }
        }
        return request.newBuilder().url(builder.build()).build()
    }

    private fun processPostRequest(originalRequest: Request, parameters: Map<String, String>): Request {
        var request = originalRequest
        val body = request.body
        val newFormBodyBuilder = FormBody.Builder()
        when (body) {
            is FormBody -> {
                val originalFormBody = request.body as FormBody
                val originalCount = originalFormBody.size
                // This header only steers the copy loop. When it equals "true" in any case,
                // decoded names and values are passed to add. Otherwise the encoded forms are
                // passed.
                val bypassEncoding = request.header("bypassEncoding")
                for (i in 0..originalCount - 1) {
                    var value = originalFormBody.value(i)
                    if (bypassEncoding != null && bypassEncoding
                            .equals("true", ignoreCase = true)) {
                        newFormBodyBuilder.add(originalFormBody.name(i), originalFormBody.value(i))
                        continue
                    }
                    newFormBodyBuilder.add(originalFormBody.encodedName(i), originalFormBody.encodedValue(i))
                }
                // The header is stripped from every form request, whatever its value. This happens
                // after the loop, which still needs to read it.
                val newHeader = request.headers.newBuilder().removeAll("bypassEncoding").build()
                request = request.newBuilder().headers(newHeader).build()
            }
            is MultipartBody -> {
                // The body is rebuilt as multipart/form-data whatever its original subtype was.
                // Existing parts keep their order, the params follow them, and null values become
                // empty strings.
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val originalCount = (request.body as MultipartBody).size
                for (i in 0..originalCount - 1) {
                    val oldPart = (request.body as MultipartBody).part(i)
                    builder.addPart(oldPart)
                }
                for (key in parameters.keys) {
                    val value = parameters.get(key) ?: ""
                    builder.addFormDataPart(key, value)
                }
                return request.newBuilder().post(builder.build()).build()
            }
            else -> {
                // Here the body is null or neither form nor multipart. With no params the request
                // is returned untouched. A body with length 10, or -1 for unknown length, keeps
                // its body and gets the params in its URL. A null or zero-length body falls
                // through and is replaced by a form body holding only the params.
                if (parameters.isEmpty()) return request
                if (body != null && body.contentLength() != 0L) return processGetRequest(request, parameters)
            }
        }

        // For a form body these entries follow the copied fields, so a name present in both is
        // sent twice.
        for (key in parameters.keys) {
            if (!TextUtils.isEmpty(parameters.get(key))) {
                val value = parameters.get(key) ?: ""
                newFormBodyBuilder.add(key, value)
            }
        }
        return request.newBuilder().post(newFormBodyBuilder.build()).build()
    }
}
