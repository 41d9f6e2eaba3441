/*
 * Text watcher that refreshes the message button state of the given container after every edit,
 * passing false; the before and during change callbacks do nothing.
 */
package com.telmelia.android.buttonaction

import android.text.Editable
import android.text.TextWatcher
import com.telmelia.android.buttonaction.ButtonActionManager.ButtonActionHelper
import android.view.ViewGroup

    internal class GroupTextWatcherCopy(private val container: ViewGroup) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            ButtonActionHelper.updateEoiMessageButton(container, false)
        }
}
