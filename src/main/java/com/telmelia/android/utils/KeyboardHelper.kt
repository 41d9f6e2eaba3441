/*
 * Hides the soft keyboard for a view's window through InputMethodManager. A lazily created
 * companion instance is shared.
 */
package com.telmelia.android.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardHelper {
    fun hideKeyboard(view : View?) {
        // A null view makes the call a no-op.
        if(view == null) return

        val inputManager =  view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 requests no extra hide conditions.
        inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        private var instance: KeyboardHelper? = null

        fun getInstance(): KeyboardHelper? {
            if (instance == null) instance = KeyboardHelper()
            return instance
        }
    }

}
