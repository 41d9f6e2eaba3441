package com.telmelia.android.recommendationrating.optioncategorylist.viewholders

import com.telmelia.android.recommendationrating.optioncategorylist.OptionCategoryViewHolder

/**
 * Posted by an option row of the preference list on a tap on the country row's edit; carries the row.
 */
class OptionDividerHolder(val holder: OptionCategoryViewHolder)
