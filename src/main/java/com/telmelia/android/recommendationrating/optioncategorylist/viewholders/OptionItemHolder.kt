package com.telmelia.android.recommendationrating.optioncategorylist.viewholders

import com.telmelia.android.recommendationrating.optioncategorylist.OptionCategoryViewHolder

/**
 * Posted by an option row of the preference list on a tap on the caste row's edit; carries the row.
 */
class OptionItemHolder(val holder: OptionCategoryViewHolder)
