/*
 * Receives an owner-dialog selection with its position and value; the two constants tell
 * primary-owner and alternate-owner dialogs apart.
 */
package com.telmelia.android.cal.contactDetails

import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue

interface FieldSelectionListener {
    companion object {
        const val FIELD_PRIMARY_NUMBER_OWNER: Int = 0x49
        const val FIELD_ALT_NUMBER_OWNER: Int = 0x4A
    }

    fun onFieldSelected(type: Int, i: Int, fieldValue: FieldValue, listDialog: ListDialog?): Boolean
}
