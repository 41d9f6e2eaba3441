/*
 * Supplies the search form's spinner options from local databases, each call building a fresh map
 * keyed by spinner slot. Age lists come from SearchFormDbHandler, and income and height lists from
 * StaticDataDBHelper. It also turns numeric default strings into rounded longs and fills request
 * parameters from the search preferences kept in a UserSessionStore. Query failures are caught, so
 * a map may come back partly filled or empty.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.SearchFormDbHandler
import com.telmelia.android.db.StaticDataDBHelper
import com.telmelia.android.models.Height
import com.telmelia.android.models.Income
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchPreferencesVO
import com.telmelia.android.ui.TitleSpinner
import java.sql.SQLException

class SearchSpinnerDataProvider(mContext: Context) : SpinnerFieldProvider {

    private val context = mContext

    override fun getSpinnerFields(
        groomFlag: Boolean,
        brideFlag: Boolean,
    ): Map<Int, List<TitleSpinner.SpinnerFieldValue?>?> {
        val spinnerFields: MutableMap<Int, List<TitleSpinner.SpinnerFieldValue?>?> = HashMap()
        val instance = SearchFormDbHandler.getInstance(context)
        val ageFrom: List<SearchAge?>?
        if (groomFlag && brideFlag) {
            ageFrom = instance.getAgeListFrom(context.getString(R.string.age_from_bride))
        } else if (groomFlag) {
            ageFrom = instance.getAgeListFrom(context.getString(R.string.age_from_groom))
        } else if (brideFlag) {
            ageFrom = instance.getAgeListFrom(context.getString(R.string.age_from_groom))
        } else {
            ageFrom = instance.getAgeListFrom(context.getString(R.string.age_from_bride))
        }
        val ageFroms = SearchAge.mapToSpinnerFieldValue(ageFrom)
        // Keys 0 and 1 receive the same list object; a null mapping leaves the map empty.
        if (ageFroms != null) {
            spinnerFields[0] = ageFroms
            spinnerFields[1] = ageFroms
        }
        return spinnerFields
    }

    override fun getFieldDefault(s: String?): Long {
        // Stays -1 unless CommonUtils.isNumeric accepts s; Math.round rounds halves up, so "7.5"
        // gives 8, "-7.5" gives -7 and "7.4" gives 7.
        var rvalue: Long = -1
        if (CommonUtils.isNumeric(s)) {
            try {
                val dGunaScore = java.lang.Double.valueOf(s)
                rvalue = java.lang.Math.round(dGunaScore)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return rvalue
    }

    override fun addSearchFormDataToParams(
        sharedPreferenceManager: UserSessionStore,
        params: MutableMap<String, String>,
    ): Map<String, String> {
        // filledParams is the caller's map itself, not a copy.
        val filledParams: MutableMap<String, String> = params
        return SearchPreferencesVO.getSearchFormDataIntoParams(
            context,
            filledParams,
            sharedPreferenceManager.getSearchPreferences()
        )
    }

    // Keys 0/1 hold the rupee min/max lists, 2/3 the dollar min/max lists.
    override fun getSpinnerFieldsDefault(): Map<Int, List<TitleSpinner.SpinnerFieldValue?>?> {
        val spinnerFields: MutableMap<Int, List<TitleSpinner.SpinnerFieldValue?>?> = HashMap()
        val helper = StaticDataDBHelper.getHelper()
        try {
            val rupeesList = helper.incomeDao.queryForEq("type", "RUPEES")
            // Drops the first rupee row whose value is 15 before both rupee lists are built;
            // breaking right after remove keeps the loop from advancing its iterator over the
            // changed list.
            for (income in rupeesList) {
                if (income.value == 15) {
                    rupeesList.remove(income)
                    break
                }
            }
            val incomes = Income.mapToSpinnerFieldValue(rupeesList, false)
            val maxIncomes = Income.mapToSpinnerMaxFieldValue(rupeesList, false)
            if (incomes != null) {
                spinnerFields[0] = incomes
            }
            if (maxIncomes != null) {
                spinnerFields[1] = maxIncomes
            }
            // The dollar rows are used without any filtering.
            val dollarsList = helper.incomeDao.queryForEq("type", "DOLLARS")
            val dollarIncomes = Income.mapToSpinnerFieldValue(dollarsList, true)
            val dollarMaxIncomes = Income.mapToSpinnerMaxFieldValue(dollarsList, true)
            if (dollarIncomes != null) {
                spinnerFields[2] = dollarIncomes
            }
            if (dollarMaxIncomes != null) {
                spinnerFields[3] = dollarMaxIncomes
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return spinnerFields
    }

    override fun getSpinnerFieldsExtra(): Map<Int, List<TitleSpinner.SpinnerFieldValue?>?> {
        val spinnerFields: MutableMap<Int, List<TitleSpinner.SpinnerFieldValue?>?> = HashMap()
        val helper = StaticDataDBHelper.getHelper()
        try {
            // All heights serve keys 0 and 1 as one shared list; any exception is swallowed and
            // yields an empty map.
            val heightList = helper.heightDao.queryForAll()
            val Heights = Height.mapToSpinnerFieldValue(heightList)
            if (Heights != null) {
                spinnerFields[0] = Heights
                spinnerFields[1] = Heights
            }
        } catch (ignored: Exception) {
        }
        return spinnerFields
    }

    companion object {
    }


}
