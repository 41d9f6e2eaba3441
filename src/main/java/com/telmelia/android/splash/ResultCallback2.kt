/*
 * Callback reporting that the setting named by key is now enabled or disabled.
 */
package com.telmelia.android.splash

interface ResultCallback2 {
    fun onSettingChanged(key: String, enabled: Boolean)
}
