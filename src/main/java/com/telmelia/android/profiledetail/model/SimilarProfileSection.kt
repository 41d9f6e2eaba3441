/*
 * Wraps one similar profile as a section built with 15. isNonNull is true only once profile is
 * set.
 */
package com.telmelia.android.profiledetail.model

import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.models.TemplateProfile

class SimilarProfileSection() : ProfileDetailsSection(15) {
    var paramsHelper: ContactInterface? = null
    var similarProfileIndex = 0
    var profile: TemplateProfile? = null

    override fun isNonNull(): Boolean = profile != null
}
