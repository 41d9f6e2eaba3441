/*
 * Shows a floating dialog for the current activity, tracks it through weak references, and reacts
 * when it closes. The companion keeps one shared manager and swaps it for a new one whenever a
 * different activity asks, so a listener or button actions set on the old manager are dropped.
 * showDialog builds the root layout and dialog on the UI thread and stores both; showActionMessage
 * and refreshActionView later act on that stored root layout. On dismissal, DialogDismissListener
 * fires the one-shot callback, posts any contextual divergences with their strict filters to the
 * model store, and finishes the activity when it is a CallInitiateActivity.
 */
package com.telmelia.android.buttonaction

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.StrictFilters
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.videoCall.initiator.CallInitiateActivity
import java.lang.ref.WeakReference

class ContactDialogManager private constructor(activity: Activity?) {

    /**
     * Weak so the manager, held in a static field, does not keep a destroyed activity alive; once
     * it is cleared, most methods quietly do nothing.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * Set by showDialog; its first child is treated as the action message view.
     */
    private var viewGroupRef: WeakReference<ViewGroup> = WeakReference(null)
    private var dialogRef: WeakReference<Dialog> = WeakReference(null)
    /**
     * One-shot: DialogDismissListener clears it right after calling it.
     */
    private var dismissListener: ActionCallback? = null
    /**
     * Supplies the contextual divergences and strict filters read on dismissal.
     */
    private var buttonsActions: TemplateButtonsActions? = null

    companion object {
        private var instance: ContactDialogManager? = null

        /**
         * obtain(A) twice returns the same manager, while a later obtain(B) replaces it. A
         * collected activity reads as null, so the next call with a live activity also makes a new
         * manager, while obtain(null) then keeps the old one.
         */
        fun obtain(activity: Activity?): ContactDialogManager? {
            if (instance == null) {
                instance = ContactDialogManager(activity)
            } else {
                if (instance!!.activityRef.get() != activity) {
                    instance = ContactDialogManager(activity)
                }
            }
            return instance
        }

        fun getInstance(activity: Activity?): ContactDialogManager? = obtain(activity)

        fun forActivity(activity: Activity?): ContactDialogManager? = obtain(activity)

        operator fun get(activity: Activity?): ContactDialogManager? = obtain(activity)
    }

    val dialogReference: WeakReference<Dialog>
        get() = dialogRef

    fun setActionCallback(listener: ActionCallback?) = setDismissListener(listener)

    /**
     * Closes the dialog if it is still showing; the dismiss listener then runs as for a user close.
     */
    fun dismissDialog() {
        activityRef.get()?.runOnUiThread { dialogRef.get()?.dismiss() }
    }

    fun dismiss() = dismissDialog()

    fun getDialogRef(): WeakReference<Dialog> {
        return dialogRef
    }

    fun getButtonsActions(): TemplateButtonsActions? {
        return buttonsActions
    }

    /**
     * Returns false only when the activity or dialog is already gone. True means the work was
     * handed to the UI thread, not that a message was closed, since the root layout may be missing
     * by then.
     */
    fun showActionMessage(runnable: Runnable? = null): Boolean {
        if ((activityRef.get() == null) || (dialogRef.get() == null) || viewGroupRef == null) {
            return false
        }
        activityRef.get()!!.runOnUiThread {
            if (viewGroupRef.get() == null) {
                return@runOnUiThread
            }
            // The action message view is taken to be the root layout's first child.
            val actionMsgView = viewGroupRef.get()!!.getChildAt(0)
            val rootLayout = viewGroupRef.get()
            if (rootLayout != null) {
                ActionMsgHelper.closeActionMsg(dialogRef.get(), rootLayout, actionMsgView, runnable)
            }
            // Closing the message also ends a CallInitiateActivity host.
            if (activityRef.get() != null && activityRef.get() is CallInitiateActivity) {
                activityRef.get()?.finish()
            }
        }
        return true
    }

    /**
     * parent must be a ViewGroup or the cast throws ClassCastException on the UI thread; nothing
     * happens before showDialog has stored a root layout.
     */
    fun refreshActionView(parent: View) {
        if (activityRef.get() == null) return
        activityRef.get()!!.runOnUiThread {
            if (viewGroupRef.get() == null) return@runOnUiThread
            ActionMsgHelper.showActionMsg(viewGroupRef.get(), parent as ViewGroup)
        }
    }

    fun setDismissListener(listener: ActionCallback?) {
        dismissListener = listener
    }

    fun setButtonsActions(actions: TemplateButtonsActions?) {
        buttonsActions = actions
    }

    interface ActionCallback {
        fun onDismissed()
    }

    fun showDialog() {
        if (activityRef.get() == null || activityRef.get()!!.isFinishing) {
            return
        }
        // Hands any earlier dialog's message view to ActionMsgHelper.closeActionMsg before the new
        // dialog replaces the stored references.
        showActionMessage()
        activityRef.get()!!.runOnUiThread {
            // Checked again because the posted block may run after the activity has started
            // finishing.
            if (activityRef.get() == null || activityRef.get()!!.isFinishing) return@runOnUiThread
            val dialog = Dialog(activityRef.get()!!, R.style.style_floating_scr_dialog)
            val rootLayout = ActionMsgHelper.createRootLayout(activityRef.get()!!, null)
            viewGroupRef = WeakReference(rootLayout)
            dialog.setContentView(viewGroupRef.get()!!)

            if (dialog.window != null)
                dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dialog.show()
            // The listener is bound to this manager, so a later obtain for another activity does
            // not redirect it.
            dialog.setOnDismissListener(DialogDismissListener(this))

            // Stored last, so dismissDialog and showActionMessage reach this dialog only after the
            // block has run.
            dialogRef = WeakReference(dialog)
        }
    }

    /**
     * Holds the manager weakly; if it has been collected, dismissal does nothing at all.
     */
    class DialogDismissListener(manager: ContactDialogManager?) : DialogInterface.OnDismissListener {

        private val managerRef: WeakReference<ContactDialogManager> = WeakReference(manager)

        override fun onDismiss(di: DialogInterface?) {
            if (managerRef.get() == null) return

            if (managerRef.get()!!.dismissListener != null) {
                managerRef.get()!!.dismissListener!!.onDismissed()
                managerRef.get()!!.dismissListener = null
            }
            // With no button actions set, ctxDpp stays null and strictFilters a fresh
            // StrictFilters; the event is posted only when CommonUtils.isNullOrEmpty calls the
            // divergences non-empty.
            var ctxDpp: Divergences? = null
            var strictFilters: StrictFilters? = StrictFilters()
            if (managerRef.get()!!.buttonsActions != null) {
                ctxDpp = managerRef.get()!!.buttonsActions!!.contextualDpp
                strictFilters = managerRef.get()!!.buttonsActions!!.strictFilters
            }
            if (!CommonUtils.isNullOrEmpty(ctxDpp)) {
                JS.getInstance().factory.modelStore.postEvent(DivergenceFilterHolder(ctxDpp, strictFilters))
            }
            if (managerRef.get()!!.activityRef.get() != null && managerRef.get()!!
                    .activityRef.get() is CallInitiateActivity
            ) {
                managerRef.get()!!.activityRef.get()?.finish()
            }
        }
    }
}
