/*
 * Listener passed with the close-screen status request; it ignores both verified and dismissed
 * outcomes.
 */
package com.telmelia.android.cal.abandonCart

import com.telmelia.android.cal.ProfileVerificationListener

class CloseCallback internal constructor() : ProfileVerificationListener.ScreenActionListener {
    override fun onVerified() = Unit

    override fun onDismissed() = Unit
}
