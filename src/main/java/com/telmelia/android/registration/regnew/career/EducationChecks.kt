/*
 * Case-insensitive tests of an education-level string against the fixed labels ALL, PG, Doctorate
 * and UG; each returns false for null or empty input, while isEmpty returns true for both.
 */
package com.telmelia.android.registration.regnew.career

import android.text.TextUtils

object EducationChecks {
    fun isAll(s: String?): Boolean {
        return !TextUtils.isEmpty(s) && s.equals("ALL", ignoreCase = true)
    }

    fun isPg(s: String?): Boolean {
        return !TextUtils.isEmpty(s) && s.equals("PG", ignoreCase = true)
    }

    fun isDoctorate(s: String?): Boolean {
        return !TextUtils.isEmpty(s) && s.equals("Doctorate", ignoreCase = true)
    }

    fun isUg(s: String?): Boolean {
        return !TextUtils.isEmpty(s) && s.equals("UG", ignoreCase = true)
    }

    fun isEmpty(s: String?): Boolean {
        return TextUtils.isEmpty(s)
    }
}
