/*
 * Contract for starting a forced-upgrade check, with a nested listener that receives either the
 * response or an error.
 */
package com.telmelia.android.splash

import com.telmelia.android.models.ForceUpgradeResponseTemplate

interface ForceUpgradeListener {
    fun checkForceUpgrade(listener: ForceUpgradeResultListener?)

    interface ForceUpgradeResultListener {
        fun onForceUpgradeResponse(response: ForceUpgradeResponseTemplate?)
        fun onForceUpgradeError()
    }
}
