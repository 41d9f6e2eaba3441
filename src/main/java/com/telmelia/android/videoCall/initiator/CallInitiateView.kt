/*
 * Screen-side operations the call-start presenter drives: moving to the call, closing, notices for
 * busy lines, server error dialogs and sheets, and the permission sheet.
 */
package com.telmelia.android.videoCall.initiator

import com.telmelia.android.chat.model.CallCDRResponse.CallCDRInfo
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.ui.base.PermissionView

interface CallInitiateView : PermissionView {
    fun navigateToCall(callInfo: CallInfo?)

    fun finish()

    fun showLocalHangup(pogInfo: JsCallPushNotificationModel, msg: String?)

    fun showOtherCallActive()

    fun showCurrentCallActive()

    fun showSuitableTimeDialog(cdrInfo: CallCDRInfo, callType: CallType)

    fun showContactAction(details: TemplateActionDetails?, userName: String?)

    /**
     * When this returns true, the presenter opens app settings instead of requesting the
     * permissions again.
     */
    fun shouldShowPermissionRationale(permissions: Array<String>): Boolean

    fun showPermissionBottomSheet(title: String, subTitle: String, btnText: String)

    fun showBottomSheetError(cdrInfo: CallCDRInfo)
}
