package com.telmelia.android.chat.contact.cache

import io.reactivex.Single

/**
 * Filters the provided set of profile ids down to those that are eligible.
 */
interface EligibleProfileFilter {

    fun filterEligible(profileIds: Set<String>): Single<List<String>>
}
