/*
 * Enumerates the button kinds a dialog can show, including clear and show-more.
 */
package com.telmelia.android.dialog

enum class ButtonType {
    POSITIVE, NEUTRAL, NEGATIVE, CLEAR, SHOW_MORE
}
