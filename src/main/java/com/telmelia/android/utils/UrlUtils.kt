/*
 * Provides string helpers for URLs: cutting off a query, reading query pairs into a map, appending
 * parameters and percent-encoding a URL. buildUrlWithParams calls appendMissingSlash and then
 * appendQuerySeparator. Both inspect the original string and append to the shared builder, so the
 * slash lands before the separator.
 */
package com.telmelia.android.utils

import android.net.Uri
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder

object UrlUtils {
    @JvmStatic
    @Throws(Exception::class)
    fun stripQuery(url: String): String {
        // Keeps everything before the first '?', so "a/b?x=1" gives "a/b"; with no '?', indexOf
        // returns -1 and substring throws.
        return url.substring(0, url.indexOf("?"))
    }

    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun parseQueryParams(uri: Uri?): Map<String, String> {
        val map: MutableMap<String, String> = HashMap<String, String>()
        // The whole query is decoded first and then split; a null uri or query becomes an empty
        // string, which splits into one empty piece that is dropped.
        val q = URLDecoder.decode(if (uri?.encodedQuery != null) uri.encodedQuery else "", "UTF-8")
        val params = q.split("&").toTypedArray()
        for (s in params) {
            val keyValue = s.split("=").toTypedArray()
            // Pieces without '=' are skipped, only the text between the first and second '='
            // becomes the value, and a repeated key keeps its last value, so "x=1&y&z=2" gives
            // {x=1, z=2}.
            if (keyValue.size > 1)
                map.put(keyValue[0], keyValue[1])
        }
        return map
    }

    fun buildUrlWithParams(url: CharSequence, queryParams: Map<*, *>?): String {
        var url = url.toString()
        if (queryParams == null || queryParams.isEmpty()) {
            return url
        }
        val stringBuilder = StringBuilder(url)
        appendMissingSlash(url, stringBuilder)
        appendQuerySeparator(url, stringBuilder)
        var isFirst = true
        for (mutableEntry in queryParams) {
            if (isFirst) {
                isFirst = false
            } else {
                stringBuilder.append('&')
            }
            stringBuilder.append(mutableEntry.key)
            stringBuilder.append('=')
            val value = mutableEntry.value
            value?.let { stringBuilder.append(value) }
        }
        url = stringBuilder.toString()
        return url
    }

    fun encodeUrl(url: String?): String {
        var result = ""
        val mUrl: URL
        try {
            // MalformedURLException is an IOException, so an unparsable or null input returns the
            // empty string.
            mUrl = URL(url.toString())
        } catch (e: IOException) {
            return result
        }

        // Only host and port form the authority, so any user info in the input is not carried
        // over, and the fragment is passed as null.
        var authority: String? = mUrl.host
        if (mUrl.port != -1) {
            authority += ":" + mUrl.port.toString()
        }
        try {
            // The multi-argument URI constructor quotes illegal characters per component, and
            // toASCIIString escapes non-ASCII ones.
            var encoUrl: String = URI(mUrl.protocol, authority, mUrl.path,
                    mUrl.query, null).toASCIIString()
            var i: Int = encoUrl.indexOf('?')
            // The pre-increment moves i past the '?', and the rewrite runs only when text follows
            // it; a literal '+' in the query becomes %2B, so "?a=b+c" turns into "?a=b%2Bc".
            if (i > 0 && ++i < encoUrl.length) {
                encoUrl = (encoUrl.substring(0, i)
                        + encoUrl.substring(i).replace("+", "%2B").replace(" ", "%20"))
            }
            result = encoUrl
        } catch (e: URISyntaxException) {
            IOException("Parsing URI failed").initCause(e)
        }
        return result
    }

    /**
     * Adds '?' when the URL has none, and '&' when an existing query has content not ending in
     * '&'. It adds nothing when the URL ends in '?'. For example, "h?a=1" gets '&'.
     */
    private fun appendQuerySeparator(url: String, stringBuilder: StringBuilder): StringBuilder {
        val queryPosition = url.indexOf('?')
        val lastPosition = url.length - 1
        if (queryPosition == -1) {
            stringBuilder.append('?')
        } else if (queryPosition < lastPosition) {
            if (url[lastPosition] != '&') {
                stringBuilder.append('&')
            }
        }
        return stringBuilder
    }

    private fun appendMissingSlash(url: String, stringBuilder: StringBuilder): StringBuilder {
        val protocolEndPosition = url.indexOf(':') + 2
        if (protocolEndPosition == url.lastIndexOf('/') && url.indexOf('?') == -1) {
            stringBuilder.append('/')
        }
        return stringBuilder
    }
}
