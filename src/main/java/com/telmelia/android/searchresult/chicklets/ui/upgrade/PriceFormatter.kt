/*
 * Builds the styled price line as the label, then currency and original price, then, if a discount
 * applies, currency and discounted price. With a discount, the original part is struck through and
 * the discounted part bolded. Without one, everything from the first currency icon onward is bold.
 * Any exception is printed and null is returned.
 */
package com.telmelia.android.searchresult.chicklets.ui.upgrade

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import com.telmelia.android.utils.AppUtils2

object PriceFormatter {
    fun formatPrice(
        displayLabel: String?,
        originalPrice: Double?,
        discountedPrice: Double?,
        currencyIcon: String?,
    ): Spannable? {
        try {
            var isDiscountAvailable = false
            var strMobilePriceDiscount = ""
            val strAppPrice = " $currencyIcon ${originalPrice?.let { AppUtils2.formatNumber(it) }}"
            // Only a nonzero discount that differs from the original is shown. A null
            // discountedPrice shows only the original price.
            if (discountedPrice != null && !discountedPrice.equals(0.0) && (originalPrice != discountedPrice)) {
                strMobilePriceDiscount = " $currencyIcon ${discountedPrice?.let { AppUtils2.formatNumber(it) }}"
                isDiscountAvailable = true
            }
            val priceString = "$displayLabel$strAppPrice$strMobilePriceDiscount"
            val discountPercentageFormattedPrintText = SpannableString(priceString)
            // The first occurrence of the icon is used, so an icon string inside the label shifts
            // the spans. A null icon makes startIndex null, the !! throws, and the catch returns
            // null.
            val startIndex = currencyIcon?.let { priceString.indexOf(it) }

            if (isDiscountAvailable) {
                if (startIndex!! > 0) {
                    priceString.indexOf(" ", startIndex)
                }
                val strikethroughSpan = StrikethroughSpan()
                // Example, assuming formatNumber gives "100" and "80": label "From" with icon "$"
                // gives "From $ 100 $ 80". startIndex is 5 and strAppPrice " $ 100" has length 6.
                // The strikethrough covers 6 to 11 and the bold covers 12 to 15.
                discountPercentageFormattedPrintText.setSpan(
                    strikethroughSpan,
                    startIndex + 1,
                    startIndex + strAppPrice.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                discountPercentageFormattedPrintText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex + 1 + strAppPrice.length,
                    priceString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            } else {
                discountPercentageFormattedPrintText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex!!,
                    priceString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }

            return discountPercentageFormattedPrintText
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
