/*
 * Dismisses the list dialog when any button is pressed, whatever its type, and does nothing else.
 */
package com.telmelia.android.apprating.activities

import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog

internal class CancelClickListener : ListDialog.ButtonClickListener {

  override fun onClick(listDialog: ListDialog, buttonType: ButtonType) {
    listDialog.dismiss()
  }
}
