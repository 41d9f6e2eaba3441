package com.telmelia.android.recommendationrating.optioncategorylist.viewholders

/**
 * Posted by an option row when its edit view opens; the list screen only tracks it.
 */
class OptionEmptyHolder
