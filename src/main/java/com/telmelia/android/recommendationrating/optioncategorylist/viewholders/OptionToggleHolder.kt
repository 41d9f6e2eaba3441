package com.telmelia.android.recommendationrating.optioncategorylist.viewholders

import com.telmelia.android.recommendationrating.optioncategorylist.OptionCategoryViewHolder

/**
 * Posted when the check box of an option row changes: the row, the option key and the new state.
 */
class OptionToggleHolder(val holder: OptionCategoryViewHolder, val key: String, val selected: Boolean)
