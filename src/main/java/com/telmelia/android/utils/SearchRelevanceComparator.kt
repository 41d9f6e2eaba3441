/*
 * Orders cluster results so that labels containing the search string come first, ignoring case
 * under the English locale; setSearchString sets that string before sorting.
 */
package com.telmelia.android.utils

import com.telmelia.android.models.RefineClustersResultInnerArray
import java.util.Comparator
import java.util.Locale

class SearchRelevanceComparator : Comparator<RefineClustersResultInnerArray> {
    private var searchString = ""

    override fun compare(lhs: RefineClustersResultInnerArray, rhs: RefineClustersResultInnerArray): Int {
        val lhsLabel = lhs.label!!
        val rhsLabel = rhs.label!!
        // If both labels contain it, they fall back to plain case-sensitive label order; if only
        // one does, it sorts first. If neither does, compare returns 0, so a stable sort keeps
        // their order. With the default empty string every label contains it.
        return if (lhsLabel.lowercase(Locale.ENGLISH).contains(searchString.lowercase(Locale.ENGLISH)) && rhsLabel.lowercase(Locale.ENGLISH).contains(searchString.lowercase(Locale.ENGLISH))) {
            lhsLabel.compareTo(rhsLabel)
        } else if (lhsLabel.lowercase(Locale.ENGLISH).contains(searchString.lowercase(Locale.ENGLISH))) {
            -1
        } else if (rhsLabel.lowercase(Locale.ENGLISH).contains(searchString.lowercase(Locale.ENGLISH))) {
            1
        } else {
            0
        }
    }

    fun setSearchString(searchString: String) {
        this.searchString = searchString
    }
}
