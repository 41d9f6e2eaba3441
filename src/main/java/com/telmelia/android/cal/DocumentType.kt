/*
 * Maps each accepted identity document kind to its display label.
 */
package com.telmelia.android.cal

enum class DocumentType(val value: String) {
    VOTER_ID("Voter ID"),
    PAN_CARD("PAN Card"),
    DRIVING_LICENSE("Driving License")
}
