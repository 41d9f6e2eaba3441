/*
 * Computes date-of-birth bounds and age checks for registration from the current Calendar instant,
 * and builds grouped country picker entries. Each date is computed at call time from the device
 * clock and default time zone, so nothing is cached. Every age check compares a birth Calendar
 * against a cutoff made by moving the year back from now.
 */
package com.telmelia.android.registration.regnew.basicdetails

import com.telmelia.android.backup.CountryBackup2
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Country
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

object AgeRules {
    @JvmStatic
    fun getDefaultDateOfBirthString(): String = "01 Jan 1985"

    /**
     * Keeps today's month, day and time of day and moves only the year back; a lenient Calendar
     * run on 29 Feb 2024 gives 1 Mar 2006, since 2006 has no 29 Feb.
     */
    @JvmStatic
    val dateEighteenYearsAgo: Date
        get() {
            val calendar = Calendar.getInstance()
            calendar.set(
                calendar.get(Calendar.YEAR) - 18,
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
            )
            return calendar.time
        }

    @JvmStatic
    fun getDateTwentyOneYearsAgo(): Date {
        val calendar = Calendar.getInstance()
        calendar.set(
            calendar.get(Calendar.YEAR) - 21,
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        )
        return calendar.time
    }

    @JvmStatic
    fun getDateSeventeenYearsAgo(): Date {
        return Calendar.getInstance().apply {
            set(get(Calendar.YEAR) - 17, get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
        }.time
    }


    @JvmStatic
    fun getDateSeventyYearsAgo(): Date {
        return Calendar.getInstance().apply {
            set(get(Calendar.YEAR) - 70, get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
        }.time
    }

    /**
     * This and getEarliestDateOfBirth both return the seventy-year cutoff, so changing that bound
     * means editing both.
     */
    @JvmStatic
    fun getMinimumDateOfBirth(): Date = getDateSeventyYearsAgo()

    @JvmStatic
    fun getEarliestDateOfBirth(): Date = getDateSeventyYearsAgo()

    /**
     * Null input returns null. The order is a "Top Countries" group entry, every CountryBackup2
     * country, an "All Countries" group entry, then the non-null given countries; the extra 2 in
     * the capacity is for the two group entries.
     */
    @JvmStatic
    fun buildCountryFieldValues(countries: List<Country?>?): List<FieldValue>? {
        countries ?: return null
        val fieldValues = ArrayList<FieldValue>(CountryBackup2.getInstance().getCountries().size + countries.size + 2)

        Country().apply { label = "Top Countries" }.also {
            fieldValues.add(Country.addGroup(it))
        }
        for (country in CountryBackup2.getInstance().getCountries()) {
            fieldValues.add(Country.mapToFieldValue(country))
        }

        Country().apply { label = "All Countries" }.also {
            fieldValues.add(Country.addGroup(it))
        }
        for (country in countries) {
            country?.let { fieldValues.add(Country.mapToFieldValue(it)) }
        }

        return fieldValues
    }

    /**
     * Compares full milliseconds, so time of day counts: with today 10 Jun 2024 and years 18, a
     * birth at 10 Jun 2006 00:00 is at or before the cutoff and returns true.
     */
    private fun isOlderThanYears(dateOfBirth: Calendar, years: Int): Boolean {
        val today = Calendar.getInstance()
        val cutoff = Calendar.getInstance().apply {
            set(Calendar.MONTH, today.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
            set(Calendar.YEAR, get(Calendar.YEAR) - years)
        }
        return cutoff.timeInMillis >= dateOfBirth.timeInMillis
    }

    /**
     * A null date throws from the non-null assertion; a birth exactly at the 25-year cutoff is not
     * under 25.
     */
    fun isUnder25(dateOfBirth: Calendar?): Boolean = !isOlderThanYears(dateOfBirth!!, 25)

    @JvmStatic
    fun isAdult18(dateOfBirth: Calendar): Boolean = isOlderThanYears(dateOfBirth, 18)

    @JvmStatic
    fun isAdult21(dateOfBirth: Calendar): Boolean = isOlderThanYears(dateOfBirth, 21)

    /**
     * Uses the reverse comparison, so a birth exactly seventy years before now still counts as
     * within.
     */
    @JvmStatic
    fun isWithinSeventyYears(dateOfBirth: Calendar): Boolean {
        val today = Calendar.getInstance()
        val cutoff = Calendar.getInstance().apply {
            set(Calendar.MONTH, today.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
            set(Calendar.YEAR, get(Calendar.YEAR) - 70)
        }
        return dateOfBirth.timeInMillis >= cutoff.timeInMillis
    }
}
