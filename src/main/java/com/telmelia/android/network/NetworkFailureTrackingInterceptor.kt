/*
 * OkHttp interceptor that passes each request on unchanged. When the chain throws, it reports
 * selected failures to the crash reporter and then rethrows the same throwable. SSL handshake and
 * certificate-path errors, found directly or two causes deep, are reported; some of them also
 * record an "https_did_not_work" event. Most other failures that have a cause are reported, but
 * common timeout, connectivity, request and JSON errors are not. sendCustomErrorReport logs the
 * exception, then logs a second FailureException holding the URL and the default SSL socket's
 * protocol lists.
 */
package com.telmelia.android.network

import android.os.Build
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.telmelia.android.activities.JS
import com.telmelia.android.api.CrashReporter
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class NetworkFailureTrackingInterceptor : Interceptor {
    private val reportSender: CrashReporter
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var requestURI = ""
        requestURI = request.url.toString()
        val t1: Long
        val t2: Long
        try {
            t1 = System.currentTimeMillis()
            val response = chain.proceed(request)
            t2 = System.currentTimeMillis()
            return response
        } catch (ex: Throwable) {
            val cause = ex.cause
            // A throwable without a cause is rethrown without any report.
            if (ex.cause != null) {
                if (ex is SSLHandshakeException) {
                    sendCustomErrorReport(ex, requestURI, 0)
                    reportSender.trackEvent("network_event", "https_did_not_work")
                } else if (ex is CertPathValidatorException) {
                    sendCustomErrorReport(ex, requestURI, 0)
                } else if (ex.cause!!.cause != null
                        && (ex.cause!!.cause is CertPathValidatorException
                        || ex.cause!!.cause is SSLHandshakeException)) {
                    reportSender.trackEvent("network_event", "https_did_not_work")
                    sendCustomErrorReport(ex, requestURI, 0)
                } else if (cause == null
                        || cause is SocketTimeoutException
                        || cause is UnknownHostException
                        || cause is ConnectException
                        || cause is JsCall.RequestUnsuccesfulException
                        || cause is MalformedJsonException
                        || cause is JsonParseException) {
                    // The outer branch requires cause to be one of the listed types, so this holds
                    // only when cause is a SocketTimeoutException whose own cause is non-null and
                    // is not a SocketTimeoutException. That is the only case here that gets
                    // reported.
                    if (ex.cause!!.cause != null
                            && ex.cause!!.cause !is SocketTimeoutException
                            && cause !is UnknownHostException
                            && cause !is ConnectException
                            && cause !is JsCall.RequestUnsuccesfulException
                            && cause !is MalformedJsonException
                            && cause !is JsonParseException) {
                        sendCustomErrorReport(ex, requestURI, 0)
                        throw ex
                    }
                } else {
                    sendCustomErrorReport(ex, requestURI, 0)
                }
            }
            // The original throwable is rethrown in every case, so callers still see the failure.
            throw ex
        }
    }

    /**
     * Logs t first, so it is recorded even if building the protocol report fails below.
     */
    private fun sendCustomErrorReport(t: Throwable, requestURI: String, totalTime: Long) {
        reportSender.logException(t)
        val enabledProtocols = StringBuffer("")
        enabledProtocols.append("enabled_protocols")
        val supportedProtocols = StringBuffer("")
        supportedProtocols.append("supported_protocols")
        try {
            // Creates an unconnected default SSL socket only to read its protocol lists; it is
            // closed once they are read.
            val sslSocket = SSLSocketFactory.getDefault().createSocket() as SSLSocket
            for (p in sslSocket.enabledProtocols) {
                enabledProtocols.append(" ")
                // The buffer already holds its label plus a space, so the else branch always runs;
                // enabled TLSv1.2 and TLSv1.3 give "enabled_protocols ,TLSv1.2 ,TLSv1.3".
                if (enabledProtocols.toString().isEmpty()) {
                    enabledProtocols.append(p)
                } else {
                    enabledProtocols.append(",").append(p)
                }
            }
            for (p in sslSocket.supportedProtocols) {
                supportedProtocols.append(" ")
                if (supportedProtocols.toString().isEmpty()) {
                    supportedProtocols.append(p)
                } else {
                    supportedProtocols.append(",").append(p)
                }
            }
            sslSocket.close()
            val reportMsg = StringBuilder()
            // Every caller in intercept passes 0, so this reads "time = 0".
            reportMsg.append("time = $totalTime")
            reportMsg.append(" ")
            reportMsg.append(requestURI).append(" ").append(enabledProtocols).append(" ").append(supportedProtocols)
            // CertPathValidatorException.getReason needs API 24. The reason is appended directly
            // after the protocol list, with no space.
            if (t is CertPathValidatorException && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                reportMsg.append("Reason = ${t.reason}")
            }
            reportSender.logException(FailureException(reportMsg.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        // The reporter is resolved once, when the interceptor is built.
        reportSender = JS.getInstance().factory.crashReporter
    }

    class FailureException(message: String) : Exception(message)
}
