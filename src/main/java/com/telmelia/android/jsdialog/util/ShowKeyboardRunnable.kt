/*
 * Runnable that focuses the dialog's input field, then asks the input method manager to show the
 * soft keyboard implicitly. Focus comes first because showSoftInput acts on a focused view. The !!
 * throws if the dialog has no input field.
 */
package com.telmelia.android.jsdialog.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.telmelia.android.dialog.ListDialog

class ShowKeyboardRunnable internal constructor(
        private val dialog: ListDialog,
        private val builder: ListDialog.Builder
) : Runnable {
    override fun run() {
        dialog.getInputEditText()!!.requestFocus()
        val imm = builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT)
        }
    }

}
