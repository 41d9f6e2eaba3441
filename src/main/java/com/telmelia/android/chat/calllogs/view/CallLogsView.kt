/*
 * Callbacks the presenter uses to drive the call logs screen beyond permission views: starting a
 * call, preparing and filling the list, error text, privacy settings and profiles.
 */
package com.telmelia.android.chat.calllogs.view

import android.text.SpannableStringBuilder
import com.telmelia.android.chat.model.CallLogItemModel
import com.telmelia.android.cache.PageData
import com.telmelia.android.permission.base.PermissionView
import com.telmelia.android.videoCall.CallInfo

interface CallLogsView: PermissionView {
    fun initiateCall(info : CallInfo?)
    fun setupRecyclerView()
    fun hideError()
    fun showCallLogs(callLogs: List<CallLogItemModel>)
    fun setErrorText(spannableString: SpannableStringBuilder?)
    fun openPrivacySettings()
    fun openProfile(pageData: PageData?)
}
