/*
 * Shows a ListDialog of FieldValue items built from the caller's arguments and hands the chosen
 * item's extra, together with the caller's tag, to an OptionSelectedListener. One show call
 * builds, configures and displays the dialog, creating a new selection adapter each time. The tag
 * is not used by the dialog; it only goes back to the listener so one listener can tell pickers
 * apart.
 */
package com.telmelia.android.cal.employedin.view

import android.content.Context
import android.view.View
import com.telmelia.android.R
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue

class SelectionDialogHelper {

    fun interface OptionSelectedListener {
        fun onSelected(tag: String?, selected: Any)
    }

    companion object {
        fun show(
            context: Context?, tag: String?, title: String?, items: List<FieldValue>?,
            selectedValue: Any?, keyBackDismiss: Boolean, listener: OptionSelectedListener?,
        ) {
            // Context and title must be non-null, since !! throws on either. Items, selectedValue
            // and listener may be null.
            val builder = ListDialog.Builder(context!!).apply {
                setTitle(title!!)
                setItems(items)
                setItemSelectCallback(DialogSelectionListener(listener, tag))
                setSelectedValue(selectedValue)
                setKeyBackDismiss(keyBackDismiss)
                setIconSizeRes(R.color.color_font_title)
                setItemHeight(-1)
                setSubtitleColorRes(R.color.color_font_subtitle)
            }
            builder.show()
        }
    }

    // Passes the picked item's extra to the listener and closes the dialog
    private class DialogSelectionListener(
        private val listener: OptionSelectedListener?,
        private val tag: String?,
    ) : ListDialog.ItemSelectListener<FieldValue> {
        override fun onSelection(
            dialog: ListDialog,
            view: View?,
            position: Int,
            fieldValue: FieldValue,
        ): Boolean {
            // An item whose extra is null, or a call with no listener, still closes the dialog but
            // notifies no one.
            fieldValue.extra?.let { listener?.onSelected(tag, it) }
            dialog.dismiss()
            return true
        }
    }
}
