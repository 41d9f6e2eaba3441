/*
 * Matches the string codes stored in the social registration form. Each check either compares
 * against one fixed code case-insensitively or tests membership in one of two small id arrays.
 * SocialFormModel uses these checks in its completeness and validation rules.
 */
package com.telmelia.android.registration.regnew.social

internal object ReligionCodes {

    private val sectReligionIds = arrayOf("1", "4", "9")
    private val casteReligionIds = arrayOf("5", "6", "10")

    @JvmStatic
    fun isNeverMarried(maritalStatus: String?): Boolean {
        return "N".equals(maritalStatus, ignoreCase = true)
    }

    @JvmStatic
    fun isCodeSeven(religion: String?): Boolean {
        return "7".equals(religion, ignoreCase = true)
    }

    fun isCodeThree(religion: String?): Boolean {
        return "3".equals(religion, ignoreCase = true)
    }

    fun isCodeTwo(religion: String?): Boolean {
        return "2".equals(religion, ignoreCase = true)
    }

    @JvmStatic
    fun isCodeOneFiftyOne(maritalStatus: String?): Boolean {
        return "151".equals(maritalStatus, ignoreCase = true)
    }

    @JvmStatic
    fun isCodeOneFiftyTwo(maritalStatus: String?): Boolean {
        return "152".equals(maritalStatus, ignoreCase = true)
    }

    /**
     * Unlike the other checks, this takes a non-null id and matches it exactly, with case
     * counting.
     */
    @JvmStatic
    fun isSectReligion(religionId: String): Boolean {
        return sectReligionIds.contains(religionId)
    }

    /**
     * A null religion returns false before the array lookup.
     */
    @JvmStatic
    fun isCasteReligion(religion: String?): Boolean {
        return religion!= null && casteReligionIds.contains(religion)
    }
}
