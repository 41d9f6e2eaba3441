/*
 * Ignores the dialog and the button type, and only tracks a ClickedCrossButton event tagged with
 * the device brand and manufacturer and the session's user id.
 */
package com.telmelia.android.myjs

import android.os.Build
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog

class CrossButtonListener : ListDialog.ButtonClickListener {

    override fun onClick(dialog: ListDialog, which: ButtonType) {
        JS.getInstance().getFactory().eventTracker.trackEvent("${Build.BRAND}-${Build.MANUFACTURER}", "ClickedCrossButton", JS.getInstance().getFactory().userSessionStore.getUserId()
            , null)
    }
}
