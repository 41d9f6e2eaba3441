/*
 * Wraps a single Int in a private, read-only property.
 */
package com.telmelia.android.pagedata.holders

class IntHolder(private val value: Int) {
}
