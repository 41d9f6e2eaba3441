/*
 * A list field that sorts at 6000, carries a dialog title, and turns its state into FieldValue
 * lists. fetchFieldValues builds a list through buildFieldValues and also keeps that list in a
 * private field.
 */
package com.telmelia.android.conversationalcal.fields

import com.telmelia.android.mdsample.FieldValue

abstract class QuestionField<O, A>(key: String, label: String?, value: A?, options: List<O>?, private val dialogTitle: String): ListField<O, A>(key, label, value, options) {

    /**
     * Passes null options to the four-argument constructor, which also leaves value null, so the
     * options load on the first getOptions call.
     */
    constructor(key: String, label: String?, dialogTitle: String): this(key, label, null, dialogTitle)

    constructor(key: String, label: String?, options: List<O>?, dialogTitle: String): this(key, label, null, options, dialogTitle)

    override fun getPriority() = 6000

    abstract fun buildFieldValues(): List<FieldValue>

    abstract fun getQuestionText(): String?
    abstract fun setFieldValues(items: List<FieldValue>?)
    abstract fun getValues(): Array<Any?>

    private var fieldValues: List<FieldValue>? = null

    fun getDialogTitle() = dialogTitle

    /**
     * Each call rebuilds the list, and the stored reference is replaced rather than merged.
     */
    fun fetchFieldValues(): List<FieldValue>{
        val values = buildFieldValues()
        fieldValues = values
        return values
    }
}
