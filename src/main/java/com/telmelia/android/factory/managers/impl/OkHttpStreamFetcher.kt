/*
 * A Glide DataFetcher that downloads a GlideUrl through an OkHttp Call.Factory. loadData copies
 * the URL and headers into a request and enqueues it. On success it wraps the body stream in a
 * ContentLengthInputStream for Glide's callback; a response that is not successful becomes an
 * HttpException. cancel uses the call saved by loadData, and cleanup closes the stream and body
 * that onResponse stored.
 */
package com.telmelia.android.factory.managers.impl

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.io.InputStream

/**
 * Fetcher implementation that handles the actual URL download
 */
class OkHttpStreamFetcher(
    private val client: Call.Factory,
    private val url: GlideUrl
) : DataFetcher<InputStream> {

    /**
     * Volatile because cancel can run on a different thread than loadData.
     */
    @Volatile
    private var activeCall: Call? = null
    /**
     * Set on OkHttp's callback thread and closed later by cleanup.
     */
    private var responseBody: ResponseBody? = null
    private var inputStream: InputStream? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val requestBuilder = Request.Builder().url(url.toStringUrl())

        // Add any custom headers
        url.headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()

        val call = client.newCall(request)
        // Saved before enqueue so that cancel can stop it while it is in flight.
        activeCall = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp also reports a cancelled call here with an IOException.
                callback.onLoadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                responseBody = response.body
                if (response.isSuccessful) {
                    // contentLength can be -1 when the server sends no length.
                    val contentLength = responseBody!!.contentLength()
                    inputStream = ContentLengthInputStream.obtain(
                        responseBody!!.byteStream(),
                        contentLength
                    )
                    callback.onDataReady(inputStream)
                } else {
                    // The body is already kept in responseBody, so cleanup still closes it on this
                    // path.
                    callback.onLoadFailed(HttpException(response.message, response.code))
                }
            }
        })
    }

    override fun cleanup() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            // Ignore
        }
        // The body is closed after its stream.
        responseBody?.close()
    }

    override fun cancel() {
        activeCall?.cancel()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE
}
