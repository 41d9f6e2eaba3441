package com.telmelia.android.constants.search

import com.telmelia.android.config.SectionConfig

/**
 * The "matchedOrAll" filter of a listing (all profiles "A" or matched ones "M"), kept in
 * SectionConfig.ProfileFilter.
 */
typealias ProfileMatchType = SectionConfig.ProfileFilter
