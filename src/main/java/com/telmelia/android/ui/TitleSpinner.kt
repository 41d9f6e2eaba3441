package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue

/**
 * A title above a Spinner of label/value pairs. Only selections the user makes (after touching the
 * spinner) reach the listener; setSelection and new data do not.
 */
class TitleSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AdapterView.OnItemSelectedListener {

    private val titleView: TextView
    private val spinner: Spinner
    private val adapter: TitleSpinnerAdapter
    private var listener: OnItemSelectedListener? = null
    private var userSelect = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.title_spinner_layout, this)
        titleView = findViewById(R.id.tv_title)
        spinner = findViewById(R.id.spinner)
        adapter = TitleSpinnerAdapter(context, ArrayList())
        spinner.adapter = adapter
        spinner.onItemSelectedListener = this
        spinner.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) userSelect = true
            false
        }
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /** Rows in the closed spinner use itemLayout, rows in the open list dropDownLayout. */
    fun setCustomSpinnerLayout(itemLayout: Int, dropDownLayout: Int) {
        adapter.setLayouts(itemLayout, dropDownLayout)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun setAdapterData(values: List<SpinnerFieldValue>?) {
        userSelect = false
        adapter.updateAdapterData(values)
    }

    fun setAdapterData(values: List<SpinnerFieldValue>?, selectedPosition: Int) {
        userSelect = false
        adapter.updateAdapterData(values)
        setSelection(selectedPosition)
    }

    fun setSelection(position: Int) {
        userSelect = false
        if (position in 0 until adapter.count) spinner.setSelection(position, false)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (userSelect) {
            userSelect = false
            listener?.onItemSelected(position, adapter.getItem(position))
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, value: SpinnerFieldValue)
    }

    /** One choice: the text shown and the value sent. */
    class SpinnerFieldValue @JvmOverloads constructor(
        var label: String? = "",
        var value: String? = "",
        var extra: Any? = null
    ) {
        fun setItemValue(itemValue: String?) {
            value = itemValue
        }

        override fun toString(): String = label ?: ""

        companion object {
            @JvmStatic
            fun mapToFieldValues(list: List<StaticData>?): List<SpinnerFieldValue>? =
                list?.map { mapToFieldValue(it) }

            @JvmStatic
            fun mapToFieldValue(staticData: StaticData): SpinnerFieldValue =
                SpinnerFieldValue(staticData.label.toString(), staticData.value, staticData)

            @JvmStatic
            fun mapToFieldValue(label: String?, value: String?): SpinnerFieldValue = SpinnerFieldValue(label, value)

            /** The chosen pairs as list-dialog values (label and id). */
            @JvmStatic
            fun mapToFieldValue(list: List<SpinnerFieldValue>?): List<FieldValue>? =
                list?.map { spinnerValue ->
                    FieldValue().also {
                        it.fieldLabel = spinnerValue.label
                        it.fieldId = spinnerValue.value
                    }
                }
        }
    }
}
