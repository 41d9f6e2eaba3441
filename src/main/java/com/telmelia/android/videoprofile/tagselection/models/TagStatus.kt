/*
 * Enumerates tag selection states, each with a fixed integer code.
 */
package com.telmelia.android.videoprofile.tagselection.models

enum class TagStatus(val type: Int) {
    IS_SELECTED(1),
    IS_UNSELECTED(2),
    IS_DISABLED(3),
    IS_HIDDEN(4),
    IS_PRE_SELECTED(5)

}
