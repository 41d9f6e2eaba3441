/*
 * Holds read-only label, url and action strings; the only constructor sets each to empty.
 */
package com.telmelia.android.models

class ThumbnailUrl {
    val label: String
    val url: String
    val action: String

    constructor() {
        label = ""
        url = ""
        action = ""
    }
}
