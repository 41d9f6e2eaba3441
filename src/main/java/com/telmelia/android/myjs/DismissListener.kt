/*
 * Closes the ListDialog on any button press, whatever the button type.
 */
package com.telmelia.android.myjs

import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog

class DismissListener : ListDialog.ButtonClickListener {

    override fun onClick(dialog: ListDialog, which: ButtonType) {
        dialog.dismiss()
    }
}
