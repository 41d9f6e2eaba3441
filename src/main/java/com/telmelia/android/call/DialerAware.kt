/*
 * Implemented by objects that want the DialerHelper which is dialing through them.
 */
package com.telmelia.android.call

interface DialerAware {
    fun attachDialer(helper: DialerHelper)
}
