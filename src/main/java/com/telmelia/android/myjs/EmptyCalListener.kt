/*
 * Profile-verification screen listener whose verified and dismissed callbacks do nothing, for
 * callers required to supply one.
 */
package com.telmelia.android.myjs

import com.telmelia.android.cal.ProfileVerificationListener

class EmptyCalListener internal constructor() : ProfileVerificationListener.ScreenActionListener {
    override fun onVerified() {
        //implementation not required
    }

    override fun onDismissed() {
        //implementation not required
    }
}
