/*
 * Maps an abandoned-cart payload from short JSON keys to named fields: payment and change-plan
 * links, total, discounted and saved prices kept as strings, a currency, the main plan and its
 * add-ons. Both the outer type and Plan implement Serializable, so the whole object graph can be
 * serialized.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AbandonCartDetailsModel : Serializable {
    @SerializedName("pay_lnk") var makePaymentLink: String? = ""
    @SerializedName("chng_pln") var changePlanLink: String? = ""
    @SerializedName("total_p") var totalPrice: String? = ""
    @SerializedName("disc_total_p") var discountedPrice: String? = ""
    @SerializedName("save_p") var totalSaved: String? = ""
    @SerializedName("plan") var planDetails: Plan? = null
    /**
     * Add-ons reuse Plan, so each one carries a name, duration, original and discounted price.
     */
    @SerializedName("addons") var addOnDetails: List<Plan>? = null
    @SerializedName("currency") var currency: String? = ""

    class Plan : Serializable {
        @SerializedName("name") var name: String? = ""
        @SerializedName("dur") var duration: String? = ""
        @SerializedName("orig_p") var originalPrice: String? = ""
        @SerializedName("disc_p") var discountedPrice: String? = ""
    }
}
