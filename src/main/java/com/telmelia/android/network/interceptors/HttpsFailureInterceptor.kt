/*
 * Tracks TLS failures across requests, and clears the fallback state whenever an https request
 * gets a response. On an exception it sorts by cause. A certificate path error records a failure
 * time and sends a report at once. Handshake errors are counted, in memory for the device
 * registration URL and in stored preferences for other URLs, until a limit is reached. Every
 * exception leaves wrapped in an IOException. The stored failure time and counter are the same
 * values HttpFallbackInterceptor reads and clears.
 */
package com.telmelia.android.network.interceptors

import com.telmelia.android.activities.JS
import com.telmelia.android.utils.AppUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.security.cert.CertPathValidatorException
import java.util.HashMap
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class HttpsFailureInterceptor : Interceptor {

    companion object {
        /**
         * Mutable companion values, so changing one affects every instance. With 5, the fifth
         * stored handshake failure with no successful https response in between records a failure
         * and reports it.
         */
        var SSL_HANDSHAKE_LIMIT_COUNTER = 5
        var SSL_HANDSHAKE_DEVICE_REG_LIMIT_COUNTER = 2
    }

    private val preferencesManager = JS.getInstance().factory.userSessionStore
    private
    val networkManager = JS.getInstance().factory.tokenProvider
    private val reportSender = JS.getInstance().factory.crashReporter
    /**
     * Kept per instance, never stored and never reset. With a limit of 2, the second handshake
     * failure on the registration URL records and reports, and so does every later one.
     */
    private var sslHandShakeDeviceRegCounter = 0

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalUrl = request.url.toString()
        val response: Response

        try {
            response = chain.proceed(request)
            // Only https URLs trigger the reset, so a successful http request leaves the stored
            // failure state as it was.
            val protocol = AppUtils.getUrlProtocol(originalUrl)
            if (protocol.equals("https", ignoreCase = true)) {
                resetMoveToHttps()
            }
        } catch (e: Throwable) {
            // Certificate path failures are reported at once, handshake failures only after repeated attempts;
            // the request still fails and later requests stay on HTTPS.
            if (e.cause != null) {
                // Looks exactly two levels down the cause chain. A CertPathValidatorException
                // found at any other depth does not match here.
                if (e.cause?.cause != null && e.cause?.cause is CertPathValidatorException) {
                    recordSslFailure()
                    sendCustomErrorReport(originalUrl)
                    throw IOException(e)
                } else if (isDeviceRegUrl(originalUrl) && e is SSLHandshakeException) {
                    sslHandShakeDeviceRegCounter++
                    if (sslHandShakeDeviceRegCounter >= SSL_HANDSHAKE_DEVICE_REG_LIMIT_COUNTER) {
                        recordSslFailure()
                        sendCustomErrorReport(originalUrl)
                    }
                } else if (e is SSLHandshakeException) {
                    // Stored count: a count of 4 becomes 5 on this failure, which records a
                    // failure and reports it. The count keeps rising, so each later failure
                    // reports again until a successful https response resets it.
                    var count = preferencesManager.getHandshakeFailureCount()
                    count++
                    if (count >= SSL_HANDSHAKE_LIMIT_COUNTER) {
                        recordSslFailure()
                        sendCustomErrorReport(originalUrl)
                    }
                    preferencesManager.setHandshakeFailureCount(count)
                }
            }
            // Exceptions with no cause, and causes of other types, skip all bookkeeping and are
            // only wrapped and rethrown.
            throw IOException(e)
        }

        return response
    }

    private fun isDeviceRegUrl(url: String): Boolean {
        return url.contains("/api/v1/api/appReg")
    }

    /**
     * Collects the default socket factory's enabled and supported protocols as comma-joined lists,
     * such as "TLSv1.2,TLSv1.3". If socket creation throws, the lists stay empty and the report
     * path still continues.
     */
    private fun sendCustomErrorReport(url: String) {
        val enabledProtocol = StringBuffer("")
        val supportedProtocol = StringBuffer("")
        try {
            val sslFactory = SSLSocketFactory.getDefault()
            val sock = sslFactory.createSocket() as SSLSocket
            for (protocol in sock.enabledProtocols) {
                if (enabledProtocol.toString().isEmpty()) {
                    enabledProtocol.append(protocol)
                } else {
                    enabledProtocol.append(",").append(protocol)
                }
            }
            for (protocol in sock.supportedProtocols) {
                if (supportedProtocol.toString().isEmpty()) {
                    supportedProtocol.append(protocol)
                } else {
                    supportedProtocol.append(",").append(protocol)
                }
            }
            sock.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Sends only while the token provider reports enabled. Otherwise the failure time is still
        // stored but nothing is sent.
        if (networkManager.isEnabled()) {
            val errorContextData = HashMap<String, String>()
            errorContextData.put("url", url)
            errorContextData.put("enabled_protocols", enabledProtocol.toString())
            errorContextData.put("supported_protocols", supportedProtocol.toString())
            JS.getInstance().factory.crashReporter.sendEvent("network_event", "https_did_not_work", errorContextData)
        }
    }

    /**
     * Writing a nonzero time makes HttpFallbackInterceptor's reset timer start from this moment.
     */
    private fun recordSslFailure() {
        preferencesManager.setSslFailureTime(System.currentTimeMillis())
    }

    private fun resetMoveToHttps() {
        preferencesManager.setSslFailureTime(0L)
        preferencesManager.setMoveToHttp(false)
        preferencesManager.setHandshakeFailureCount(0)
    }
}
