/*
 * Carries a nullable list of profiles together with a position and sType.
 */
package com.telmelia.android.models

import java.io.Serializable

class DetailedSimilarProfileParams : Serializable {
    var profiles: List<TemplateProfile>? = null
    var position: Int = 0
    var sType: String? = ""
}
