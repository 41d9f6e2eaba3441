package com.telmelia.android.utils

import android.content.Context
import android.text.TextUtils

/**
 * Price text for the membership offer blocks of the contact layer: the currency sign in a span of
 * its own before the amount, as HTML that the caller passes to Html.fromHtml.
 */
object Utility {
    @JvmStatic
    fun currencyValueWithSpan(context: Context?, value: String?, currencyCode: String?): String {
        if (TextUtils.isEmpty(value)) return ""
        val sign = when (currencyCode?.trim()?.uppercase()) {
            null, "", "RS", "INR" -> "\u20B9"
            "USD", "$" -> "$"
            else -> currencyCode.trim() + " "
        }
        return "<span>" + TextUtils.htmlEncode(sign) + "</span>" + TextUtils.htmlEncode(value)
    }
}
