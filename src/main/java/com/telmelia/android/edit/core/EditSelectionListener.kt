/*
 * Callbacks for list dialogs: one overload for a single pick with its position and value, one for
 * several chosen indices with their values, plus the save/discard button clicks.
 */
package com.telmelia.android.edit.core

import android.view.View
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue

interface EditSelectionListener {
    fun onSelection(
        id: Int,
        view: View?,
        position: Int,
        value: FieldValue?,
        dialog: ListDialog?
    ): Boolean

    fun onSelection(
        id: Int,
        dialog: ListDialog?,
        selected: Array<Int>?,
        result: List<FieldValue>?
    ): Boolean

    fun onSaveDiscardPositiveButtonClick()

    fun onSaveDiscardNegativeButtonClick()
}
