/*
 * Religion section that counts as showable when the Sikh or Christian text is a valid string, or
 * else when the Muslim info reports content.
 */
package com.telmelia.android.profiledetail.model

class ReligionBeliefsSection : ProfileDetailsSection(ProfileDetailsSection.TYPE_RELIGIOUS_BELIEFS) {
    var sikh: String? = ""
    var christian: String? = ""
    var muslim: MuslimInfo? = null
    override fun isNonNull(): Boolean {
        return if (isNonNull(sikh) || isNonNull(christian)) {
            true
        } else {
            muslim != null && muslim!!.isNonNull()
        }
    }
}
