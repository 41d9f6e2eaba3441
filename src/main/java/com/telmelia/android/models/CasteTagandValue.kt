/*
 * A mutable label and value pair of nullable strings that both start empty.
 */
package com.telmelia.android.models

class CasteTagandValue {
    var label: String? = ""
    var value: String? = ""
}
