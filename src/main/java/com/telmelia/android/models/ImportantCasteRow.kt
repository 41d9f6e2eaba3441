/*
 * Immutable row that holds a caste id and name tied to an mTongueId.
 */
package com.telmelia.android.models

/**
 * The getter is renamed getmTongueId for Java callers.
 */
class ImportantCasteRow(@get:JvmName("getmTongueId") val mTongueId: String, val casteId: String, val casteName: String) {

    override fun toString(): String {
        return "ImportantCasteRow [mTongueId=" + mTongueId + ", casteId=" + casteId + ", casteName=" + casteName + "]"
    }
}
