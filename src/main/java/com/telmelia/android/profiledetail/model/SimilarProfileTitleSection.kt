/*
 * Section built with 13; isNonNull always reports true.
 */
package com.telmelia.android.profiledetail.model

class SimilarProfileTitleSection : ProfileDetailsSection(13) {
    override fun isNonNull(): Boolean = true
}
