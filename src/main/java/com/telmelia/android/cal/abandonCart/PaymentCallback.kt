/*
 * Listener passed with the payment status request; it ignores both verified and dismissed
 * outcomes.
 */
package com.telmelia.android.cal.abandonCart

import com.telmelia.android.cal.ProfileVerificationListener

class PaymentCallback internal constructor() : ProfileVerificationListener.ScreenActionListener {
    override fun onVerified() = Unit

    override fun onDismissed() = Unit
}
