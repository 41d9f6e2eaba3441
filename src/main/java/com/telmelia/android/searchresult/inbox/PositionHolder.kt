/*
 * Mutable pair of indexes, both -1 until code assigns them.
 */
package com.telmelia.android.searchresult.inbox

class PositionHolder {
    var primaryIndex = -1
    var secondaryIndex = -1
}
