/*
 * Turns a nullable list of template profiles into PogDataHolder pairs of checksum and search type,
 * writing the fallback stype into each profile that lacks one and skipping profiles without a
 * checksum; a null list gives an empty result.
 */
package com.telmelia.android.searchresult

import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.profiledetail.model.PogDataHolder

object ProfilePogMapper {

    fun toPogDataHolders(list: List<TemplateProfile>?, stype: String?): List<PogDataHolder> {
        val tempList: MutableList<PogDataHolder> = ArrayList()

        for (model in list ?: listOf()) {
            if (model.stype.isNullOrEmpty()) {
                model.stype = stype
            }
            model.profileChecksum?.let {
                tempList.add(PogDataHolder(it, model.stype))
            }
        }

        return tempList
    }

    /**
     * Null or empty input gives false; otherwise Boolean.valueOf returns true only for "true" in
     * any letter case.
     */
    fun parseBoolean(value: String?) = if (!value.isNullOrEmpty()) {
        java.lang.Boolean.valueOf(value)
    } else {
        false
    }
}
