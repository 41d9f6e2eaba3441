/*
 * Text watcher that refreshes the message button state of actionMsgView after every edit, passing
 * false; the before and during change callbacks do nothing.
 */
package com.telmelia.android.buttonaction

import android.text.Editable
import android.text.TextWatcher
import com.telmelia.android.buttonaction.ButtonActionManager.ButtonActionHelper
import android.view.View

internal class PersonalizeTextWatcherCopy(private val actionMsgView: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        ButtonActionHelper.updateEoiMessageButton(actionMsgView, false)
    }
}
