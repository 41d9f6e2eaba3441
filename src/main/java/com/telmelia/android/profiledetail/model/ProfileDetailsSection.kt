/*
 * Base for the sections of a profile detail screen. Each subclass fixes an integer section type
 * through its constructor and decides for itself whether it has content to show. The static
 * isNonNull helpers let subclasses test nested objects and strings without writing their own null
 * checks.
 */
package com.telmelia.android.profiledetail.model

import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.utils.NonNullable

abstract class ProfileDetailsSection : NonNullable {
    @Retention(AnnotationRetention.SOURCE)
    annotation class ProfileDetailType

    companion object {
        const val TYPE_ABOUT = 0
        const val TYPE_EDUCATION = 1
        const val TYPE_CAREER = 2
        const val TYPE_RELIGIOUS_BELIEFS = 3
        const val TYPE_KUNDLI_AND_ASTRO = 6
        const val TYPE_LIFESTYLE = 7
        const val TYPE_FAMILY = 8
        const val TYPE_DESIRED_PARTNER = 9
        const val TYPE_DPP_TICK = 10
        const val TYPE_CONTACT_ENGINE = 11
        const val TYPE_SIMILAR_PROFILE_TITLE = 13
        const val TYPE_SIMILAR_PROFILE = 15
        const val TYPE_PROGRESS_BAR = 18
        const val TYPE_CONTACT = 19

        @JvmStatic
        fun isNonNull(nonNullable: NonNullable?): Boolean {
            // False for null; otherwise the result comes from the object's own check.
            return nonNullable != null && nonNullable.isNonNull()
        }

        @JvmStatic
        fun isNonNull(str: String?): Boolean {
            return CommonUtils.isValidString(str)
        }
    }

    @ProfileDetailType
    var sectionType: Int? = 0
        private set

    var index = 0

    constructor() {}
    constructor(@ProfileDetailType sectionType: Int) {
        this.sectionType = sectionType
    }

    abstract override fun isNonNull(): Boolean
}
