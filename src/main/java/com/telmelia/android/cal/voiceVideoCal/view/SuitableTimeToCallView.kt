/*
 * View contract adding screen closing and call-data binding to EditProfileHost.
 */
package com.telmelia.android.cal.voiceVideoCal.view

import com.telmelia.android.presenter.EditProfileHost

interface SuitableTimeToCallView : EditProfileHost {
    fun closeScreen()
    fun bindCallData()
}
