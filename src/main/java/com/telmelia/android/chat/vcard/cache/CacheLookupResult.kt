/*
 * Pairs the summaries found with the requests still unresolved, both keyed by profile id, for one
 * lookup.
 */
package com.telmelia.android.chat.vcard.cache

import com.telmelia.android.chat.db.model.VCardSummary

class CacheLookupResult {
    var summaries: MutableMap<String, VCardSummary> = HashMap()
    var pendingRequests: MutableMap<String, VCardRequest> = HashMap()
}
