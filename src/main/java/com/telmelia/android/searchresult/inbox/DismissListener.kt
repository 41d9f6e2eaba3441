/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.telmelia.android.searchresult.inbox

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
