/*
 * Keeps the relationship choice in a string-keyed map under "relationship" and
 * "relationship_index". Only the relationship goes into the request parameters, URL-encoded under
 * "reg[relationship]"; the index is kept for marking the selected option.
 */
package com.telmelia.android.registration.regnew.profilefor

import android.net.Uri
import com.telmelia.android.registration.commons.StringKeyMap

class ProfileForForm : StringKeyMap() {
    fun getRequestParams(): Map<String, String> {
        val params = HashMap<String, String>(1)
        params["reg[relationship]"] = Uri.encode(profileForOption)
        return params
    }

    var profileForOption: String?
        get() = get("relationship")
        set(profileForOption) {
            put("relationship", profileForOption)
        }

    fun setRelationshipIndex(relationshipIndex: String?) {
        put("relationship_index", relationshipIndex)
    }

    companion object
}
