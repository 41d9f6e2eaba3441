/*
 * Plain mutable holder for one saved search entry, with a deletion flag.
 */
package com.telmelia.android.models.savedsearches

class Detail {
    var shouldDelete = false
    var ID: String? = ""
    var SEARCH_NAME: String? = ""
    var dataString: String? = ""
}
