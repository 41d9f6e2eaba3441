package com.telmelia.android.recommendationrating.optioncategorylist.viewholders

import com.telmelia.android.recommendationrating.optioncategorylist.OptionCategoryViewHolder

/**
 * Posted by an option row of the preference list on a tap on the age row's edit; carries the row.
 */
class OptionHeaderHolder(val holder: OptionCategoryViewHolder)
