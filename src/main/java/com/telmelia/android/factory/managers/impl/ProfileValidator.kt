/*
 * Checks profile form input: the parts of a name, the years between two dates, spinner selections,
 * subcaste membership and legal age, plus whether the device is online. Both name methods strip
 * titles with AppUtils2 and reject special characters. They then split on whitespace, or on dots
 * and whitespace once a dot appears, and answer 0, 1 or 2. The held Context serves only the
 * connectivity check.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.Validator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProfileValidator(mContext: Context) : FieldValidator {

    private var context = mContext

    private val dotSeparator = "."
    private val whitespaceRegex = "\\s{1,}"
    private val nameSeparatorRegex = "\\.+|\\s{1,}"

    override fun isEnabled(): Boolean {
        val connMgr =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    // Returns 0 for an empty or invalid name, 1 for a single token and 2 otherwise.
    override fun getIntValue(fullName: String): Int {
        if (TextUtils.isEmpty(fullName)) {
            return 0
        }


        // Unlike getIntValueForKey, nothing rejects a name left empty by stripping; if it passes
        // containsSpecialChars it splits into one empty part and returns 1.
        val name =
            AppUtils2.stripTitles(fullName).trim()

        if (AppUtils2.containsSpecialChars(name)) {
            return 0
        }


        if (name.contains(dotSeparator)) {
            // Dots become spaces before splitting: "A.B Kumar" becomes "A B Kumar", three parts,
            // so 2; "Kumar." trims to "Kumar", one part, so 1.
            val resolvedName = name.replace(Regex(nameSeparatorRegex), " ")
                .trim()
            return if (isSingleToken(
                    resolvedName,
                    nameSeparatorRegex
                )
            ) {
                1
            } else {
                2
            }
        } else {
            // "Ravi Kumar" splits into two parts and gives 2, while "Ravi" gives 1.
            return if (isSingleToken(
                    name,
                    whitespaceRegex
                )
            ) {
                1
            } else {
                2
            }
        }

    }

    override fun getIntValueForKey(name: String): Int {
        if (TextUtils.isEmpty(name)) {
            return 0
        }

        // Same counting as getIntValue, but the name is lowercased with English rules before
        // titles are stripped, and a value left empty returns 0.
        var value = name.lowercase(Locale.ENGLISH)

        value =
            AppUtils2.stripTitles(value).trim()

        if (!AppUtils2.containsSpecialChars(value) && !TextUtils.isEmpty(value)) {
            if (value.contains(dotSeparator)) {
                val resolvedName =
                    value.replace(Regex(nameSeparatorRegex), " ").trim()
                return if (isUnsplittable(
                        resolvedName,
                        nameSeparatorRegex
                    )
                ) {
                    1
                } else {
                    2
                }
            } else {
                return if (isUnsplittable(
                        value,
                        whitespaceRegex
                    )
                ) {
                    1
                } else {
                    2
                }
            }
        }

        return 0
    }

    override fun getAgeDifference(oldDate: String?, newDate: String?): Int {
        val calOld = Calendar.getInstance()
        val calNew = Calendar.getInstance()
        // Dates must look like "05 Jan 2000" with English month names; the result starts as the
        // plain difference in years.
        val format = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        var age = 0
        try {
            calOld.time = format.parse(oldDate!!)!!
            calNew.time = format.parse(newDate!!)!!
            age = calNew[Calendar.YEAR] - calOld[Calendar.YEAR]
            if (age < 0) {
                // A negative difference loses one more when the old month and day fall after the
                // new ones.
                if (calOld[Calendar.MONTH] > calNew[Calendar.MONTH] || calOld[Calendar.MONTH] == calNew[Calendar.MONTH] && calOld[Calendar.DAY_OF_MONTH] > calNew[Calendar.DAY_OF_MONTH]) age--
            } else if (age > 0) {
                // A positive difference gains one when the new month and day fall after the old:
                // 10 Mar 2000 to 20 Jun 2005 gives 5 then 6, while 20 Jun 2000 to 10 Mar 2005 and
                // same-day pairs stay 5.
                if (calOld[Calendar.MONTH] < calNew[Calendar.MONTH]) { //Month
                    age++
                } else if (calOld[Calendar.MONTH] == calNew[Calendar.MONTH]) {
                    if (calOld[Calendar.DAY_OF_MONTH] < calNew[Calendar.DAY_OF_MONTH]) { //day
                        age++
                    }
                }
            }
        } catch (e: ParseException) {
            // An unparseable date returns 0, since age is set only after both parse; a null date
            // throws NullPointerException, which this catch does not take.
            e.printStackTrace()
        }
        return age
    }

    override fun isValidSelection(item: EditListingItem?): Boolean {
        // False when the value is "-1" in any case or empty; a non-null item with a null value
        // passes, while a null item throws at item!!.
        return !"-1".equals(item?.value, ignoreCase = true) && "" != item!!.value
    }

    override fun isSubcasteValid(
        casteId: String,
        subCastes: List<String>?,
    ): Boolean {
        // A null or empty list always fails; otherwise the caste id must appear in the list
        // exactly as given.
        return if (subCastes == null || subCastes.isEmpty()) {
            Logger2.log("subcastefalse")
            return false
        } else if (subCastes.contains(casteId)) {
            Logger2.log("subcastetrue")
            true
        } else {
            false
        }
    }

    /**
     * Kotlin's split with limit 0 keeps every part, so one part means no separator matched; a null
     * separator throws. isUnsplittable computes the same.
     */
    fun isSingleToken(
        fullName: String,
        separator: String?,
    ): Boolean = Regex(separator!!).split(fullName, 0).toTypedArray().size <= 1

    fun isUnsplittable(
        name: String,
        separator: String?,
    ): Boolean = Regex(separator!!).split(name, 0).toTypedArray().size <= 1

    // Returns 1 for a male under 21, 2 for anyone else under 18, 3 when the age is out of range and 0 when valid.
    override fun checkLegalAge(
        gender: String?,
        calender: Calendar,
    ): Int {
        // "M" in any case is held to 21 and any other gender, null included, to 18. The minimum is
        // tested first, so an underage date out of range gets 1 or 2, not 3. MONTH is passed
        // zero-based.
        if ("M".equals(gender, ignoreCase = true)) {
            if (Validator.calculateAge(
                    calender[Calendar.YEAR], calender[Calendar.MONTH],
                    calender[Calendar.DAY_OF_MONTH]
                ) < 21
            ) {
                return 1
            }
            if (!Validator.isAgeWithinLimit(
                    calender[Calendar.YEAR], calender[Calendar.MONTH],
                    calender[Calendar.DAY_OF_MONTH]
                )
            ) {
                return 3
            }
        } else {
            if (Validator.calculateAge(
                    calender[Calendar.YEAR], calender[Calendar.MONTH],
                    calender[Calendar.DAY_OF_MONTH]
                ) < 18
            ) {
                return 2
            }
            if (!Validator.isAgeWithinLimit(
                    calender[Calendar.YEAR], calender[Calendar.MONTH],
                    calender[Calendar.DAY_OF_MONTH]
                )
            ) {
                return 3
            }
        }
        return 0
    }
}
