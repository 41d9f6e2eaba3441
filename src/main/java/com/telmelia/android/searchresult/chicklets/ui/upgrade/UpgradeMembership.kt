/*
 * Models an upgrade-membership response as a tree of kotlinx.serialization data classes: a Header
 * with status fields, and a Data body holding a list of Items, each pairing its lowest membership
 * price with a profile discount.
 */
package com.telmelia.android.searchresult.chicklets.ui.upgrade

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class UpgradeMembership(
    var data: Data?,
    var header: Header?
) {
    /**
     * items is nullable and may also hold null entries, so readers must check both the list and
     * each element.
     */
    @Serializable
    @Keep
    data class Data(
        var count: Int?,
        var items: List<Item?>?,
        var metaData: MetaData?
    ) {
        @Serializable
        @Keep
        data class Item(
            var displayTexts: DisplayTexts?,
            var lowestMembership: LowestMembership?,
            var pId: Int?,
            var profileDiscount: ProfileDiscount?
        ) {
            @Serializable
            @Keep
            data class DisplayTexts(
                var text1: String?,
                var text2: String?
            )

            /**
             * Both prices default to 0.0, so input without those keys still decodes; displayTexts
             * here resolves to the nested one-field DisplayTexts, not Item.DisplayTexts.
             */
            @Serializable
            @Keep
            data class LowestMembership(
                var currency: String?,
                var discountedPrice: Double = 0.0,
                var displayTexts: DisplayTexts?,
                var originalPrice: Double = 0.0
            ) {
                @Serializable
                @Keep
                data class DisplayTexts(
                    var text1: String?
                )
            }

            /**
             * displayTexts resolves to this class's own nested DisplayTexts, which carries only
             * text1.
             */
            @Serializable
            @Keep
            data class ProfileDiscount(
                var defaultCurrency: String?,
                var discountType: String?,
                var displayTexts: DisplayTexts?,
                var overallDiscount: OverallDiscount?
            ) {
                @Serializable
                @Keep
                data class DisplayTexts(
                    var text1: String?
                )

                /**
                 * With no SerialName annotations, the JSON keys must match the property names iNR
                 * and uSD exactly.
                 */
                @Serializable
                @Keep
                data class OverallDiscount(
                    var iNR: Int?,
                    var uSD: Int?
                )
            }
        }

        @Serializable
        @Keep
        data class MetaData(
            var currencyIcons: HashMap<String, String>?
        )
    }

    @Serializable
    @Keep
    data class Header(
        var errorMsg: String?,
        var responseTime: Int?,
        var status: Int?,
        var totalCount: String?
    )
}
