/*
 * Declares an empty interface whose only member is an empty companion object.
 */
package com.telmelia.android.api

interface ConstantsHolder {
    companion object
}
