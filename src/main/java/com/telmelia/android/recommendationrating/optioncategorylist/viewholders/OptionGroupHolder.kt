package com.telmelia.android.recommendationrating.optioncategorylist.viewholders

import com.telmelia.android.recommendationrating.optioncategorylist.OptionCategoryViewHolder

/**
 * Posted by an option row of the preference list on a tap on the marital-status row's edit; carries the row.
 */
class OptionGroupHolder(val holder: OptionCategoryViewHolder)
