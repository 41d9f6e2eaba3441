package com.telmelia.android.ui.listener

/**
 * Told by AppUtils.clearUserData once every store of the previous user has been cleared.
 */
interface UserDataClearListener {
    fun onUserDataCleared()
}
