/*
 * Callback invoked when a dial attempt has finished its work.
 */
package com.telmelia.android.call

interface CallCompleteListener {
    fun onCallFinished()
}
