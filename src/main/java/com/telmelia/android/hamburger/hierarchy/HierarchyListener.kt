/*
 * Receives clicks on leaf rows and on group rows from the holders.
 */
package com.telmelia.android.hamburger.hierarchy

interface HierarchyListener {

    fun onItemClicked(item: Item?)

    fun onGroupClicked(group: Group2?)

}
