/*
 * Shows either a downtime screen or a forced-update screen, chosen by an int extra that defaults
 * to downtime, and drives an immediate in-app update through the Play Core AppUpdateManager. A tap
 * on the update button fetches update info, and the success callback caches it. It then resumes a
 * developer-triggered update that is already in progress. Otherwise, on the force-update screen
 * only, it starts the immediate flow when an update is available and allowed. A failed check or an
 * update that can't run opens the store page and finishes, and a cancelled or failed flow closes
 * the activity. The manager is created lazily and dropped in onDestroy.
 */
package com.telmelia.android.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.buttonaction.IntentHelper
import com.telmelia.android.utils.ViewUtils

class DowntimeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Screen mode, read once in onCreate; onForceUpdateResult acts only when it equals
     * SCREEN_TYPE_FORCE_UPDATE.
     */
    private var screenType: Int = 0
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Last update info from the manager; it stays null until a success callback stores it, and
     * launchUpdateFlow requires it to be non-null.
     */
    private var appUpdateInfo: AppUpdateInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.downtime_view)
        screenType = intent.getIntExtra(ScreenType.KEY_SCREEN_TYPE, ScreenType.SCREEN_TYPE_DOWNTIME)
        // Routes clicks on the buttons under rootLayout to onClick.
        ViewUtils.setClickListenerOnButtons(this, R.id.rootLayout, this, true)
        showLayoutForScreenType(screenType)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseUpdateManager()
    }

    /**
     * Clears both references; ensureUpdateManager recreates the manager on next use, and
     * startUpdate refetches the info.
     */
    fun releaseUpdateManager() {
        appUpdateManager = null
        appUpdateInfo = null
    }

    /**
     * Lazy creation; checkAppUpdateStatus and startUpdate call this before dereferencing
     * appUpdateManager with !!, and launchUpdateFlow relies on its callers having done so.
     */
    fun ensureUpdateManager() {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvUpdate -> checkAppUpdateStatus()
            R.id.tvSkip -> finish()
        }
    }

    /**
     * Makes exactly one of the two layouts visible; for force update it also fills in the message
     * and hides the skip button.
     */
    private fun showLayoutForScreenType(screenType: Int) {
        var layoutId = 0
        when (screenType) {
            ScreenType.SCREEN_TYPE_DOWNTIME -> layoutId = R.id.layoutDownTime

            ScreenType.SCREEN_TYPE_FORCE_UPDATE -> {
                layoutId = R.id.layoutForceUpdate
                val message = intent.getStringExtra(ScreenType.KEY_FORCE_UPDATE)
                showForceUpdateMessage(message)
            }
        }
        findViewById<View>(layoutId).visibility = View.VISIBLE
    }

    private fun showForceUpdateMessage(message: String?) {
        if (message != null) {
            val tvMsg = findViewById<TextView>(R.id.tvMessage)
            tvMsg.text = message
        }
        // Runs even when message is null, so the skip button is hidden on every force-update
        // screen while the layout's default message text stays.
        findViewById<View>(R.id.tvSkip).visibility = View.INVISIBLE
    }

    fun checkAppUpdateStatus() {
        ensureUpdateManager()
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (this@DowntimeActivity.isFinishing || this@DowntimeActivity.isDestroyed) {
                return@addOnSuccessListener
            }
            // Kept so startUpdate() can reuse it
            this@DowntimeActivity.appUpdateInfo = appUpdateInfo

            // An update the app started earlier is still running, so the flow is resumed whatever
            // the screen type.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                this@DowntimeActivity.retryUpdate()
            } else {
                val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                val isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                this@DowntimeActivity.onForceUpdateResult(isUpdateAvailable, isUpdateAllowed)
            }
        }

        appUpdateInfoTask.addOnFailureListener {
            if (this@DowntimeActivity.isFinishing || this@DowntimeActivity.isDestroyed) {
                return@addOnFailureListener
            }
            this@DowntimeActivity.dismissAndExit()
        }
    }

    private fun retryUpdate() {
        startUpdate()
    }

    fun startUpdate() {
        ensureUpdateManager()
        // Fetches info first when none is cached, such as after releaseUpdateManager cleared it;
        // otherwise the value stored by checkAppUpdateStatus is reused.
        if (appUpdateInfo == null) {
            appUpdateManager!!.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                this@DowntimeActivity.appUpdateInfo = appUpdateInfo
                this@DowntimeActivity.launchUpdateFlow()
            }
        } else {
            launchUpdateFlow()
        }
    }

    fun launchUpdateFlow() {
        try {
            // The outcome returns to onActivityResult under REQUEST_UPDATE_APP.
            appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo!!, AppUpdateType.IMMEDIATE, this, REQUEST_UPDATE_APP)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            // If the flow's intent can't be sent, falls back to the store page and finishes.
            exitAfterFailure()
        }
    }

    private fun onForceUpdateResult(isUpdateAvailable: Boolean, isUpdateAllowed: Boolean) {
        // On the downtime screen neither branch runs, so a check that finds no in-progress update
        // leaves the screen open.
        if (screenType == ScreenType.SCREEN_TYPE_FORCE_UPDATE) {
            if (isUpdateAvailable && isUpdateAllowed) {
                startUpdate()
            } else {
                dismissAndExit()
            }
        }
    }

    private fun exitAfterFailure() {
        dismissAndExit()
    }

    private fun dismissAndExit() {
        IntentHelper.openMarketPage(this)
        finish()
    }

    private fun closeActivity() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a cancel or an in-app update failure closes the screen; other result codes for this
        // request leave it open.
        if (requestCode == REQUEST_UPDATE_APP && (resultCode == Activity.RESULT_CANCELED || resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED)) {
            closeActivity()
        }
    }

    /**
     * Intent keys and screen-mode values shared by onCreate and startForceUpdate.
     */
    private object ScreenType {
        const val KEY_SCREEN_TYPE = "KEY_SCREEN_TYPE"
        const val SCREEN_TYPE_DOWNTIME = 1
        const val SCREEN_TYPE_FORCE_UPDATE = 2
        const val KEY_FORCE_UPDATE = "KEY_FORCE_UPDATE"
    }

    companion object {

        val TAG: String = DowntimeActivity::class.java.simpleName
        private const val REQUEST_UPDATE_APP = 18

        /**
         * Launches in force-update mode; a null message keeps the layout's default text.
         */
        fun startForceUpdate(ctx: Context, message: String?) {
            val intent = Intent(ctx, DowntimeActivity::class.java)
            intent.putExtra(ScreenType.KEY_SCREEN_TYPE, ScreenType.SCREEN_TYPE_FORCE_UPDATE)
            intent.putExtra(ScreenType.KEY_FORCE_UPDATE, message)
            ctx.startActivity(intent)
        }
    }
}
