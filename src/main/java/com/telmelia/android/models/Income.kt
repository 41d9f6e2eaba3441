/*
 * Represents one income option row that ORMLite stores in the "income" table through
 * CustomRegIncomeDao and that Gson fills from JSON, with snake_case names for the min and max
 * fields. The companion object turns rows into UI entries: FieldValue items built from value and
 * label, or SpinnerFieldValue items built from value, from the min pair, or from the max pair.
 * Each list mapper walks its input once, in order, and builds one entry per row. The spinner list
 * mappers return null for a null list, while mapToFieldValues returns an empty list.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegIncomeDao
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.ui.TitleSpinner.SpinnerFieldValue
import java.util.ArrayList

@DatabaseTable(daoClass = CustomRegIncomeDao::class, tableName = "income")
class Income {
    @DatabaseField
    var label: String? = ""
        private set

    @DatabaseField
    var type: String? = ""
        private set

    @SerializedName("min_label")
    @DatabaseField(columnName = "min_label")
    var minLabel: String? = ""
        private set

    @SerializedName("max_label")
    @DatabaseField(columnName = "max_label")
    var maxLabel: String? = ""
        private set

    @DatabaseField
    var id: Int = 0
        private set

    @DatabaseField
    var value: Int = 0
        private set

    @SerializedName("min_value")
    @DatabaseField(columnName = "min_value")
    var minValue: Int = 0
        private set

    @SerializedName("max_value")
    @DatabaseField(columnName = "max_value")
    var maxValue: Int = 0
        private set

    constructor()

    /**
     * Parses id, value, minValue and maxValue with Integer.parseInt, which throws
     * NumberFormatException on text such as "" or " 5".
     */
    constructor(id: String, label: String?, value: String, type: String?, minLabel: String?, minValue: String, maxLabel: String?, maxValue: String) {
        this.id = Integer.parseInt(id)
        this.label = label
        this.value = Integer.parseInt(value)
        this.type = type
        this.minLabel = minLabel
        this.minValue = Integer.parseInt(minValue)
        this.maxLabel = maxLabel
        this.maxValue = Integer.parseInt(maxValue)
    }

    override fun toString(): String {
        return ("Income [id=" + id + ", label=" + label + ", value=" + value + ", type=" + type + ", minLabel=" + minLabel + ", minValue=" + minValue + ", maxLabel=" + maxLabel + ", maxValue="
                + maxValue + "]")
    }

    companion object {
        fun mapToFieldValue(income: Income): FieldValue = FieldValue(income.value.toString(), income.label, income)

        /**
         * Returns an empty list rather than null for null input, so callers can iterate the result
         * directly; the result list is presized to the input length.
         */
        fun mapToFieldValues(incomes: List<Income>?): List<FieldValue> {
            if (incomes == null) {
                return emptyList()
            }
            return incomes.mapTo(ArrayList<FieldValue>(incomes.size)) { mapToFieldValue(it) }
        }


        /**
         * Returns null for null input; otherwise builds one entry per row from label and value.
         */
        fun mapToSpinnerFieldValue(showIncomes: List<Income>?): List<SpinnerFieldValue>? {
            if (showIncomes == null)
                return null

            val incomeSpinnerList: MutableList<SpinnerFieldValue> = ArrayList(showIncomes.size)
            for (searchIncome in showIncomes) {
                incomeSpinnerList.add(toSpinnerFieldValue(searchIncome))
            }
            return incomeSpinnerList
        }

        /**
         * label!! throws NullPointerException when label is null; data is value as decimal text,
         * e.g. value 3 gives "3".
         */
        fun toSpinnerFieldValue(searchIncome: Income): SpinnerFieldValue {
            val title = searchIncome.label
            val data = searchIncome.value.toString()
            return SpinnerFieldValue(title!!, data)
        }

        @JvmStatic
        fun mapToSpinnerFieldValue(showIncomes: List<Income>?, isDollar: Boolean): List<SpinnerFieldValue>? {
            if (showIncomes == null)
                return null

            val incomeSpinnerList: MutableList<SpinnerFieldValue> = ArrayList(showIncomes.size)
            for (searchIncome in showIncomes) {
                incomeSpinnerList.add(toSpinnerFieldValue(searchIncome, isDollar))
            }
            return incomeSpinnerList
        }

        @JvmStatic
        fun mapToSpinnerMaxFieldValue(showIncomes: List<Income>?, isDollar: Boolean): List<SpinnerFieldValue>? {
            if (showIncomes == null)
                return null

            val incomeSpinnerList: MutableList<SpinnerFieldValue> = ArrayList(showIncomes.size)
            for (searchIncome in showIncomes) {
                incomeSpinnerList.add(toSpinnerMaxFieldValue(searchIncome, isDollar))
            }
            return incomeSpinnerList
        }

        /**
         * Prefixes the title only when minLabel is exactly "0": isDollar true gives "$ 0" and
         * false gives "Rs.0", while any other label, such as "5", passes through unchanged. A null
         * minLabel skips the prefix and then fails at title!!. Data is minValue as decimal text,
         * e.g. 200000 gives "200000".
         */
        fun toSpinnerFieldValue(income: Income, isDollar: Boolean): SpinnerFieldValue {
            var title = income.minLabel
            if ("0" == income.minLabel)
                title = if (isDollar) "$ $title" else "Rs.$title"
            val data = "" + income.minValue.toString()
            return SpinnerFieldValue(title!!, data)
        }

        /**
         * Applies the same rule to the max pair: maxLabel "0" with isDollar false gives "Rs.0",
         * and maxValue 500000 gives data "500000".
         */
        fun toSpinnerMaxFieldValue(income: Income, isDollar: Boolean): SpinnerFieldValue {
            var title = income.maxLabel
            if ("0" == income.maxLabel)
                title = if (isDollar) "$ $title" else "Rs.$title"
            val data = "" + income.maxValue.toString()
            return SpinnerFieldValue(title!!, data)
        }

        @JvmStatic
        fun mapToSpinnerFieldDollarMinValue(showIncomes: List<Income>?): List<SpinnerFieldValue>? {
            if (showIncomes == null)
                return null

            val incomeSpinnerList: MutableList<SpinnerFieldValue> = ArrayList(showIncomes.size)
            for (searchIncome in showIncomes) {
                incomeSpinnerList.add(toSpinnerFieldDollarMinValue(searchIncome))
            }
            return incomeSpinnerList
        }

        /**
         * Adds "$" with no space, so minLabel "0" becomes "$0" here, while the isDollar path above
         * gives "$ 0". Other labels stay unchanged, and a null label fails at title!!.
         */
        fun toSpinnerFieldDollarMinValue(searchIncome: Income): SpinnerFieldValue {
            var title = searchIncome.minLabel
            if ("0".equals(searchIncome.minLabel, ignoreCase = true))
                title = "$" + searchIncome.minLabel
            val data = "" + searchIncome.minValue.toString()
            return SpinnerFieldValue(title!!, data)
        }

        @JvmStatic
        fun mapToSpinnerFieldDollarMaxValue(showIncomes: List<Income>?): List<SpinnerFieldValue>? {
            if (showIncomes == null)
                return null

            val incomeSpinnerList: MutableList<SpinnerFieldValue> = ArrayList(showIncomes.size)
            for (searchIncome in showIncomes) {
                incomeSpinnerList.add(toSpinnerFieldDollarMaxValue(searchIncome))
            }
            return incomeSpinnerList
        }

        /**
         * Max counterpart: maxLabel "0" becomes "$0", and data is maxValue as decimal text.
         */
        fun toSpinnerFieldDollarMaxValue(searchIncome: Income): SpinnerFieldValue {
            var title = searchIncome.maxLabel
            if ("0".equals(searchIncome.maxLabel, ignoreCase = true))
                title = "$" + searchIncome.maxLabel
            val data = "" + searchIncome.maxValue.toString()
            return SpinnerFieldValue(title!!, data)
        }
    }

}
