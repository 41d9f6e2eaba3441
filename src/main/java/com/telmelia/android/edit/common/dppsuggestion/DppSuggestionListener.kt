/*
 * Callback for receiving a chosen suggestion model with its DPP type, or a message to display.
 */
package com.telmelia.android.edit.common.dppsuggestion

interface DppSuggestionListener {
    fun onSuggestionSelected(model: DppSuggestionModel?, dppType: String?)
    fun showMessage(message: String?)
}
