package com.telmelia.android.recommendationrating.optioncategorylist.viewholders

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.recommendationrating.optioncategorylist.OptionCategoryViewHolder

/**
 * Posted when values are picked for an option row: the row, the option key and the picked values.
 */
class OptionValuesHolder(val holder: OptionCategoryViewHolder, val label: String?, val values: List<FieldValue>?)
