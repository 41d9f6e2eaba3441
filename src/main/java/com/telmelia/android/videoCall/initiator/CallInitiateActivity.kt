package com.telmelia.android.videoCall.initiator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.PrivacySettingsActivity
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactDialogManager
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.CallCDRResponse
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.permissions.PermissionHelper
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.callUtil.CallErrorInfo
import com.telmelia.android.videoCall.callUtil.ErrorMaterialDialog
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import com.telmelia.android.videoCall.error.ContactErrorDialog
import com.telmelia.android.videoCall.ui.CallActivity
import com.telmelia.android.videoCall.ui.base.PermissionActivity

/**
 * Entry activity for starting a call. The presenter runs the initiation checks
 * and drives this view, which either opens [CallActivity] or shows the
 * resulting toasts and dialogs before finishing.
 */
class CallInitiateActivity :
    PermissionActivity<CallInitiateView, CallInitiatePresenter>(),
    CallInitiateView,
    ConfirmationDialog.ConfirmationListener,
    ContactErrorDialog.DismissListener {

    private fun openPrivacySettings() {
        val intent = Intent(this, PrivacySettingsActivity::class.java)
        startActivity(intent)
        finish()
    }

    /** Shows [message] as a toast; for a "SEND_SMS" action, finishes after a 3 second delay. */
    override fun showAlert(message: String?, action: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        if ("SEND_SMS".equals(action, ignoreCase = true)) {
            // The delay keeps the activity open for 3 seconds while the toast is visible. Every
            // other action finishes at once.
            Handler(Looper.getMainLooper()).postDelayed({
                // The presenter is notified before finish(), so it still sees a live activity.
                getPresenter()?.notifyLocalHangup()
                finish()
            }, 3_000L)
        } else {
            finish()
        }
    }

    /**
     * Returns `false` for a null or empty [permissions] array; otherwise the
     * result of [PermissionHelper.PermissionUtils.needsSettingsRedirect].
     */
    override fun shouldShowPermissionRationale(permissions: Array<String>): Boolean {
        // Null and empty arrays both return false here, so needsSettingsRedirect is only called
        // with at least one permission.
        if (permissions.isNullOrEmpty()) return false
        return PermissionHelper.PermissionUtils.needsSettingsRedirect(this, permissions)
    }

    /** Shows the [ConfirmationDialog] with the supplied title, body and positive text. */
    override fun showPermissionBottomSheet(title: String, body: String, positiveText: String) {
        ConfirmationDialog.newInstance(title, body, positiveText)
            .show(supportFragmentManager, ConfirmationDialog::class.java.simpleName)
    }

    /** Shows a cancelable loading dialog. */
    override fun onBackRequested() {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        JsProgressDialog.setDialogCancelable()
    }

    /** Dismisses the loading dialog. */
    override fun onProfileSaved() {
        JsProgressDialog.dismissDialog()
    }

    /** Opens [CallActivity] with [callInfo] and finishes. */
    override fun navigateToCall(callInfo: CallInfo?) {
        // Finishing here means back from the call screen does not return to this screen.
        CallActivity.start(this, callInfo)
        finish()
    }

    /**
     * Shows the error dialog for [info]. Its positive action finishes the
     * activity; the "here" footer opens [PrivacySettingsActivity].
     */
    override fun showSuitableTimeDialog(info: CallCDRResponse.CallCDRInfo, callType: CallType) {
        ErrorMaterialDialog.Builder(this).apply {
            // For example, an sValue of "Video" gives the title "Video Call".
            setTitle("${callType.sValue} Call")
            setInfo(CallErrorInfo.fromCdrInfo(info))
            setPositiveText(getString(R.string.ok))
            setPositiveListener(object : ErrorMaterialDialog.PositiveListener {
                override fun onPositiveClick() { finish() }
            })
            setFooter("here", object : ErrorMaterialDialog.FooterListener {
                override fun onFooterClick() {
                    // openPrivacySettings also finishes this activity.
                    openPrivacySettings()
                }
            })
            show()
        }
    }

    /** Shows the [ContactErrorDialog] bottom sheet built from [info]. */
    override fun showBottomSheetError(info: CallCDRResponse.CallCDRInfo) {
        // A null info passes null for both the bottom sheet and the checksum.
        val dialog = ContactErrorDialog.newInstance(info?.bottomSheet, info?.pogChecksum)
        dialog.show(supportFragmentManager, ContactErrorDialog::class.java.simpleName)
    }

    /**
     * Shows the template action buttons: as a bottom sheet when the details
     * carry contact sections, otherwise inside the contact dialog.
     */
    override fun showContactAction(
        paymentTemplate: TemplateActionDetails?,
        paymentType: String?,
    ) {
        val actions = TemplateButtonsActions()
        actions.actionDetails = paymentTemplate
        // Only null is tested, so an empty contactSections still chooses the bottom sheet.
        if (paymentTemplate?.contactSections != null) {
            ContactBottomSheets.show(
                supportFragmentManager,
                actions,
                ContactParams(null, paymentType, null, null),
                CallConstantsHolder.callInitiateSource,
            )
        } else {
            // The dialog is shown before its action view is replaced. If obtain returns null, the
            // safe calls skip both steps.
            ContactDialogManager.obtain(this)?.showDialog()
            val view = ButtonActionManager.createView(
                this,
                ContactParams(null, paymentType, null, null),
                paymentTemplate,
                0,
                null,
            )
            ContactDialogManager.obtain(this)?.refreshActionView(view)
        }
    }

    /** Shows the "already on a call" toast. */
    override fun showOtherCallActive() {
        Toast.makeText(this, getString(R.string.already_on_call_error), Toast.LENGTH_SHORT)
            .show()
    }

    /** Opens [CallActivity] without call info and finishes. */
    override fun showCurrentCallActive() {
        CallActivity.start(this, null)
        finish()
    }

    /**
     * Closing the contact error sheet closes the whole activity.
     */
    override fun onDismissed() {
        finish()
    }

    /**
     * Dependencies come from the app factory, and each presenter gets its own CallRepositoryImpl.
     */
    override fun createPresenter(): CallInitiatePresenter {
        val app = JS.getInstance()
        val factory = app.factory
        return CallInitiatePresenterImpl(
            factory.userSessionStore,
            factory.eventTracker,
            factory.appHelper,
            factory.stringResolver,
            CallRepositoryImpl(),
        )
    }

    /** Opens the chat window with a vCard message for the profile in [pogInfo]. */
    override fun showLocalHangup(pogInfo: JsCallPushNotificationModel, text: String?) {
        val vCardMessage = VCardMessage.Builder.newBuilder()
        vCardMessage.setSender(pogInfo.pogProfileID)
        // The profile id must be non-null here, or this throws before the message is built.
        // setSender above still receives the nullable value.
        val pogProfileID = pogInfo.pogProfileID!!
        vCardMessage.setMessageId(CommonUtils.hashProfileId(pogProfileID))
        vCardMessage.setSummary(
            VCardSummary.prepareVCard(pogInfo.pogProfileID, pogInfo.photoUrl, pogInfo.nameOfUser, null)
        )
        vCardMessage.setText(text)
        vCardMessage.setFooter("")
        val msg = vCardMessage.build()
        RealTimeChatWindowActivity.start(this, msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written in start(). A missing extra gives null call info
        // and a source of -1.
        val parsedCallInfo: CallInfo? = intent.getSerializableExtra("call_info") as CallInfo?
        val requestFrom: Int = intent.getIntExtra("from", -1)
        // If there is no presenter, no initiation runs and the activity stays open.
        getPresenter()?.initiateCall(parsedCallInfo, requestFrom)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // The super call runs first, so PermissionActivity handles the result before the presenter
        // sees it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getPresenter()?.onPermissionsResult(arrayOf(*permissions), grantResults)
    }

    override fun onChangePermissionsRequested() {
        getPresenter()?.changePermissions()
    }

    override fun onCancelled() {
        getPresenter()?.cancelPermissionDialog()
    }

    companion object {
        /** Starts the activity in a new task with [callInfo] and the [from] source. */
        fun start(context: Context, callInfo: CallInfo?, from: Int) {
            val intent = Intent(context, CallInitiateActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("call_info", callInfo)
            // FLAG_ACTIVITY_NEW_TASK lets start() be called from a non-activity Context, such as
            // an application or service context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
