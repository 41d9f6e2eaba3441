/*
 * Maps each promo slot to the id of an Android array resource.
 */
package com.telmelia.android.config

import com.telmelia.android.R

enum class PromoHeader(val headerSubheaderResId: Int) {
    PROMO1(R.array.promo_1),
    PROMO2(R.array.promo_2),
    PROMO3(R.array.promo_3);
}
