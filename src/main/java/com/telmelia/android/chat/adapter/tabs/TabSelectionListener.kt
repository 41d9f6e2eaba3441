package com.telmelia.android.chat.adapter.tabs

/**
 * Receives the name of a newly selected tab.
 */
interface TabSelectionListener {

    /**
     * Called when tab is selected.
     */
    fun onTabSelected(tabName: String)
}
