package com.telmelia.android.factory.managers.impl

import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import com.bumptech.glide.Glide
import com.telmelia.android.models.ServiceDataTemplate
import com.telmelia.android.utils.UrlUtils
import okhttp3.internal.and
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern

/**
 * Common utility functions for text processing, URL manipulation, and data validation
 */
internal class CommonUtils {

    companion object {

        /** True when text is a "yyyy-MM-dd" date (a time may follow), as the last-login field is sent. */
        fun isValidDate(text: String?): Boolean {
            if (text == null || text.length < 10) return false
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            format.isLenient = false
            return try {
                format.parse(text.substring(0, 10)) != null
            } catch (e: java.text.ParseException) {
                false
            }
        }

        fun formatDateTime(dateTimeMillis: Long): String {
            // A new formatter is built on each call, so no SimpleDateFormat instance is ever
            // shared between threads. The month abbreviation and the AM/PM marker follow the
            // device locale.
            val format = SimpleDateFormat("dd-MMM-yy, h:mm a", Locale.getDefault())
            return format.format(dateTimeMillis)
        }
        /**
         * Strips HTML tags from text
         */
        fun stripHtml(html: String?): String? {
            // The single-argument Html.fromHtml is deprecated, hence the suppression. Null or
            // empty input is returned as it is, so null stays null.
            @Suppress("DEPRECATION")
            return if (html.isNullOrEmpty()) {
                html
            } else Html.fromHtml(html).toString()
        }

        /**
         * Converts newlines to HTML break tags
         */
        fun newlinesToBr(text: String?): String {
            if (text == null) {
                return ""
            }
            // "\r\n" is tried before "\r" and "\n", so a Windows line ending becomes one <br>, not
            // two.
            val regex = "(\r\n|\r|\n|\n\r)"
            val p = Pattern.compile(regex)
            val m = p.matcher(text) // get a matcher object
            // If the text has no line break, the same string is returned unchanged.
            return if (m.find()) {
                m.replaceAll("<br>")
            } else text
        }

        /**
         * Removes HTML tags from text using regex
         */
        fun stripTags(text: String?): String? {
            if (text == null || text.isEmpty()) {
                return text
            }
            // The reluctant "+?" stops at the first '>', so "<b>x</b>" becomes "x". "<>" needs at
            // least one character inside, so it is not matched. '.' does not match a newline, so a
            // tag split across lines is left in place.
            val tag = "<.+?>"
            val pattern = Pattern.compile(tag)
            val matcher = pattern.matcher(text)
            return matcher.replaceAll("")
        }

        /**
         * Loads a bitmap from URL synchronously
         */
        fun loadBitmap(context: Context?, url: String?): Bitmap? {
            // context must be non-null. get() blocks until the load ends, so call this off the
            // main thread. The bitmap is at most 250x250.
            val futureTarget = Glide.with(context!!)
                .asBitmap()
                .load(url)
                .submit(250, 250)

            return try {
                // The request is cleared in the finally block, whether get() succeeds or not.
                futureTarget.get()
            } catch (e: ExecutionException) {
                // A failed load or an interrupted wait returns null instead of throwing.
                null
            } catch (e: InterruptedException) {
                null
            } finally {
                Glide.with(context).clear(futureTarget)
            }
        }

        /**
         * Hashes a profile ID using MD5
         */
        fun hashProfileId(profileId: String): String {
            try {
                // Create MD5 Hash
                val digest = MessageDigest.getInstance("MD5")
                // Hashing the UTF-8 bytes keeps the result independent of the platform default
                // charset.
                digest.update(profileId.toByteArray(charset = Charsets.UTF_8))
                val messageDigest = digest.digest()

                // Create Hex String
                val hexString = StringBuilder()
                for (aMessageDigest in messageDigest) {
                    // Adding 0x100 forces three hex digits, and substring(1) drops the leading '1'
                    // so leading zeros are kept. For example, 0x0A gives 266, then "10a", then
                    // "0a". The 16 digest bytes give 32 hex characters.
                    hexString.append(((aMessageDigest and 0xFF) + 0x100).toString(16).substring(1))
                }
                // The result is 32 hex characters, a literal 'i', then the raw ID. Hex digits
                // never contain 'i', so decodeProfileId can split on it.
                return "${hexString}i$profileId"
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            // Reached only when MD5 is unavailable. The raw ID is returned with no 'i' separator.
            return profileId
        }

        /**
         * The member's profile id in a chat user id (the local part of the chat address).
         */
        fun getPogProfileId(chatUserId: String?): String = chatUserId?.substringBefore('@') ?: ""

        /**
         * Decodes a profile ID from hashed format
         */
        fun decodeProfileId(profileId: String?): String {
            if (profileId == null || profileId.isBlank())
                return ""
            try {
                val arr: List<String> = profileId.split("i")
                // This returns the text between the first and second 'i'. Input with no 'i' throws
                // IndexOutOfBounds, which is caught and gives "".
                return arr[1]
            } catch (e: Exception) {
                return ""
            }
        }

        /**
         * Builds URL with parameters and optional encoding
         */
        fun buildUrl(baseUrl: CharSequence, params: Map<*, *>?, encoded: Boolean): String {
            val url = UrlUtils.buildUrlWithParams(baseUrl, params)
            return if (encoded) UrlUtils.encodeUrl(url) else url
        }

        /**
         * Checks if value contains "2" or "3" codes
         */
        fun isTwoOrThreeCodes(s: String?): Boolean {
            var isTwoOrThree = false
            if (s != null && s.isNotEmpty()) {
                // "2", "3", "2,3" and "3,3" give true. Three or more codes, or a code with a space
                // such as "2, 3", give false.
                val code = s.split("\\,".toRegex()).toTypedArray()
                if (code.size == 1) isTwoOrThree =
                    ("2".equals(code[0], ignoreCase = true) || "3".equals(
                        code[0],
                        ignoreCase = true
                    ))
                else if (code.size == 2 && ("2".equals(
                        code[0],
                        ignoreCase = true
                    ) || "3".equals(code[0], ignoreCase = true)) && ("2".equals(
                        code[1],
                        ignoreCase = true
                    ) || "3".equals(code[1], ignoreCase = true))
                ) isTwoOrThree = true
            }
            return isTwoOrThree
        }

        // ==============================================
        // VALIDATION UTILITIES
        // ==============================================

        /**
         * Generic empty check for various data types
         */
        fun isEmptyValue(value: Any?): Boolean {
            // Only Map, List and String are inspected. Any other type, including a Set or an
            // array, counts as non-empty.
            return when {
                value == null -> true
                value is Map<*, *> -> value.isEmpty()
                value is List<*> -> value.isEmpty()
                value is String -> value.isEmpty()
                else -> false
            }
        }

        /**
         * String validation utilities
         */
        fun isEmptyText(text: String?): Boolean = !hasText(text)
        fun hasText(text: String?): Boolean = text?.isNotEmpty() == true
        fun hasLength(text: CharSequence?): Boolean = text?.isNotEmpty() == true
        fun isNullOrEmptyText(text: String?): Boolean = !hasText(text)
        /**
         * A literal "0" is treated as having no value.
         */
        fun isNonZeroText(text: String?): Boolean = hasText(text) && text != "0"

        /**
         * List validation utilities
         */
        fun <T> isEmptyArrayList(array: ArrayList<T>?): Boolean =
            array == null || array.isEmpty()

        fun <T> isEmptyList(params: List<T>?): Boolean =
            params == null || params.isEmpty()

        fun <T> isNotEmptyList(params: List<T>?): Boolean = !isEmptyList(params)


        /**
         * Map validation utilities
         */
        fun <T> isEmptyHashMap(params: HashMap<*, *>?): Boolean =
            params == null || params.isEmpty()

        fun <K, V> isEmptyMapValue(params: HashMap<K, V>?): Boolean =
            params == null || params.isEmpty()

        /**
         * Map cleaning utility
         */
        fun removeNullValues(requestMap: MutableMap<String, String?>): MutableMap<String, String?> {
            // values.remove(null) removes one null entry per call, so the loop repeats until none
            // remain. The map passed in is changed in place and returned.
            while (requestMap.values.remove(null)) {
            }
            return requestMap
        }

        /**
         * Special status checks
         */
        fun isSpecialStatus(status: String?): Boolean =
            "1".equals(status, ignoreCase = true) ||
                    "4".equals(status, ignoreCase = true) ||
                    "7".equals(status, ignoreCase = true) ||
                    "9".equals(status, ignoreCase = true)

        /**
         * Data template validation utility
         */
        fun hasValidData(data: ServiceDataTemplate<*>?): Boolean {
            var isValid = false
            if (data != null) {
                // Valid data needs both a non-empty uptime and a non-empty data list.
                val typeCode = hasText(data.uptime)
                val dataCode = isNotEmptyList(data.data)
                if (typeCode && dataCode) {
                    isValid = true
                }
            }
            return isValid
        }

        /**
         * Comma-separated list comparison utility
         */
        fun isSameCommaList(cityCode: Any?, value: Any?): Boolean {
            var contains = false
            // If either argument is not a String, plain equality is used instead. A null cityCode
            // is always false.
            if (cityCode is String && value is String) {
                val listCities: List<String> = cityCode.split(",").toList()
                if (listCities.size == value.split(",").toList().size) {
                    for (city in value.split(",").toList()) {
                        contains = listCities.contains(city)
                        if (!contains) break
                    }
                } else {
                    // When the counts differ, this is true only if the whole value is one element.
                    // For example, "1,2" against "2" gives true.
                    contains = listCities.contains(value)
                }
            } else if (cityCode != null) {
                if (cityCode == value) {
                    contains = true
                }
            }
            return contains
        }

        /**
         * Parses an integer, returning 0 for null or empty text
         */
        fun toIntOrZero(text: String?): Int =
            if (text != null && text.isNotEmpty()) text.toInt() else 0

        // ==============================================
        // NAMES THE CALLERS USE FOR THE CHECKS ABOVE
        // ==============================================

        /** `CommonUtils.Helpers.x` reads the same members as `CommonUtils.x`. */
        val Helpers: Companion get() = this

        fun isEmpty(value: Any?): Boolean = isEmptyValue(value)
        fun isNotEmpty(value: Any?): Boolean = !isEmptyValue(value)
        fun isNullOrEmpty(value: Any?): Boolean = isEmptyValue(value)
        fun isNotNullOrEmpty(value: Any?): Boolean = !isEmptyValue(value)
        fun isNullOrEmptyList(list: List<*>?): Boolean = isEmptyList(list)
        fun isEmptyMap(map: Map<*, *>?): Boolean = map == null || map.isEmpty()
        fun isNull(value: Any?): Boolean = value == null
        fun isValid(text: String?): Boolean = hasText(text)
        fun isValidString(text: String?): Boolean = hasText(text)
        fun isValidValue(text: String?): Boolean = hasText(text)
        fun hasValue(text: String?): Boolean = hasText(text)
        fun isNonNull(text: String?): Boolean = hasText(text)
        fun isNotBlank(text: String?): Boolean = text != null && text.isNotBlank()
        fun isEmptyString(text: String?): Boolean = isEmptyText(text)
        fun isStringEmpty(text: String?): Boolean = isEmptyText(text)
        fun isNullOrEmptyString(text: String?): Boolean = isEmptyText(text)
        fun isEmptyOrNull(text: String?): Boolean = isEmptyText(text)
        fun isValidServiceData(data: ServiceDataTemplate<*>?): Boolean = hasValidData(data)

        /** True when text is a plain decimal number, such as "23" or "-2.5". */
        fun isNumeric(text: String?): Boolean = text != null && text.toDoubleOrNull() != null

        /** True when value is one of the comma-separated entries of list: ("2,7", "7") gives true. */
        fun isValueInList(list: String?, value: String?): Boolean =
            list != null && value != null && list.split(",").contains(value)

        /** True for an offer card type the home screen does not draw (AppConstants.OcbTypes). */
        fun isUnsupportedOcbType(type: String?): Boolean =
            !com.telmelia.android.utils.AppConstants.OcbTypes.supported().contains(type)

        /** True for a gender code holding "F" (female); null and "M" give false. */
        fun isFemaleGender(gender: String?): Boolean = gender != null && gender.contains("F")
    }

}
