/*
 * Multi-select question about sports that must be answered; its value is the list of StaticData
 * the user picked from the repository's sport options. The options become FieldValue entries for
 * the picker, and setFieldValues reads the StaticData back out of each chosen entry's extra. The
 * stored list is read three ways: putInto writes the comma-joined values into a form map,
 * getQuestionText joins the labels for display, and getValues hands the raw values to the dialog
 * as its preselected ids.
 */
package com.telmelia.android.conversationalcal.questions.preset

import com.telmelia.android.activities.JS
import com.telmelia.android.conversationalcal.fields.QuestionField as MultiSelectQuestion
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue

class SportsQuestion(
    key: String
) : MultiSelectQuestion<StaticData, List<StaticData>>(key, "Which sports do you enjoy?", "Sports") {

    /**
     * Writes nothing when isEmptyList reports no selection. For example, key "s" with values "3"
     * and "7" stores "3,7" under "editFieldArr[s]", with no spaces between values.
     */
    override fun putInto(map: MutableMap<String, String?>) {
        val value = value
        if (CommonUtils.isEmptyList(value)) {
            return
        }
        val joiner = StringBuilder()
        joiner.append(value!![0].value)
        for (i in 1 until value.size) {
            joiner.append(",").append(value[i].value)
        }
        map["editFieldArr[" + key + "]"] = joiner.toString()
    }

    override fun isRequired(): Boolean {
        return true
    }

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getSport()!!
    }

    /**
     * The list from StaticData.mapToFieldValues is cast to List<FieldValue> so the multi-select
     * dialog can show it as items.
     */
    override fun buildFieldValues(): List<FieldValue> {
        return StaticData.mapToFieldValues(getOptions()) as List<FieldValue>
    }

    /**
     * Returns null when nothing is picked, which makes MultiSelectViewHolder fall back to its
     * "select" text. Otherwise labels are joined with a comma and a space, e.g. "Tennis, Golf".
     */
    override fun getQuestionText(): String? {
        val list = value
        if (list == null || list.isEmpty()) {
            return null
        }
        val joiner = StringBuilder()
        joiner.append(list[0].label)
        for (i in 1 until list.size) {
            joiner.append(", ").append(list[i].label)
        }
        return joiner.toString()
    }

    /**
     * Returns an empty array when nothing is picked; otherwise it returns each picked item's value
     * in list order. A picked item whose value is null throws NullPointerException.
     */
    override fun getValues(): Array<Any?> {
        val list = value
        if (list == null || list.isEmpty()) {
            return arrayOfNulls(0)
        }
        val values = arrayOfNulls<Any>(list.size)
        for (i in values.indices) {
            values[i] = list[i].value!!
        }
        return values
    }

    /**
     * Null or empty input sets the value to null, which MultiSelectViewHolder.bind treats as
     * unanswered. Entries whose extra is not StaticData are skipped, so the stored list can be
     * shorter than the input, or even empty but not null.
     */
    override fun setFieldValues(fieldValues: List<FieldValue>?) {
        if (fieldValues == null || fieldValues.isEmpty()) {
            value = null
            return
        }
        val extracted: MutableList<StaticData> = ArrayList(fieldValues.size)
        for (i in fieldValues.indices) {
            val dat = fieldValues[i].extra
            if (dat is StaticData) {
                extracted.add(dat)
            }
        }
        value = extracted
    }
}
