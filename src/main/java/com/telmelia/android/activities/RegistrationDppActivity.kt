package com.telmelia.android.activities

import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue

class RegistrationDppActivity {

    /**
     * Passes the chosen indexes and values through unchanged; when the callback is null, the
     * selection is dropped.
     */
    private class SelectionForwarder(private val callback: SelectionCallback?) : ListDialog.MultiSelectListener<FieldValue> {

        override fun onSelection(dialog: ListDialog, integers: Array<Int>, fieldValues: List<FieldValue>): Boolean {
            callback?.onSelected(integers, fieldValues)
            // Always answers false to the dialog, whatever the callback does.
            return false
        }
    }

    /**
     * Closes through dismissDialog rather than dismiss, for every button, since which is ignored.
     */
    private class DismissDefaultListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismissDialog()
        }
    }

    /**
     * Closes the dialog on any button press; which is never checked.
     */
    private class DismissListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    private class DismissListenerB : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    /**
     * Behaves exactly like SelectionForwarder.
     */
    private class SelectionForwarderB(private val callback: SelectionCallback?) : ListDialog.MultiSelectListener<FieldValue> {

        override fun onSelection(dialog: ListDialog, integers: Array<Int>, fieldValues: List<FieldValue>): Boolean {
            callback?.onSelected(integers, fieldValues)
            return false
        }
    }

    private class DismissDefaultListenerB : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismissDialog()
        }
    }

    private class DismissListenerC : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    private class DismissListenerD : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

}
