/*
 * Adapts a list dialog's item selection to an OptionSelectListener: forwards the stored key and
 * the chosen item's extra payload, then dismisses the dialog and reports the selection as handled.
 */
package com.telmelia.android.activities

import android.view.View
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue

class OptionSelectionListener(
    private val listener: RequestCallBackAcitvity.OptionSelectListener?,
    private val key: String?
) : ListDialog.ItemSelectListener<FieldValue> {
    override fun onSelection(
        dialog: ListDialog,
        view: View?,
        i: Int,
        fieldValue: FieldValue
    ): Boolean {
        listener?.onOptionSelected(key, fieldValue.extra)
        dialog.dismiss()
        return true
    }
}
