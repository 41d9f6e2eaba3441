/*
 * Callback the suggestion adapter uses to report a tapped row's position and text.
 */
package com.telmelia.android.autosuggester

interface SuggestionSelectListener {
    fun onItemSelected(position: Int, item: String)
}
