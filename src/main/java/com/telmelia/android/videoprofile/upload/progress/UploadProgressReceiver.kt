/*
 * Receives upload progress broadcasts, posts a success or failure notification when a batch
 * completes, and passes each update to a registered listener. Each intent's extras carry counts
 * plus two statuses: an integer that is checked against this package's UploadStatus ordinals, and
 * a serialized file status. Nothing happens unless the file status is present. The listener is
 * registered through setProgressListener and held weakly, so a screen that is gone is not kept
 * alive.
 */
package com.telmelia.android.videoprofile.upload.progress

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.myalbum.activities.UploadProgressBuilder
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.utils.Logger2
import java.lang.ref.WeakReference

class UploadProgressReceiver : BroadcastReceiver() {

    /**
     * Stays null until setProgressListener is called, and its referent can be cleared once the
     * listener is collected.
     */
    private var listener: WeakReference<UploadProgressListener?>? = null

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        if (bundle != null) {
            // Missing integer and boolean extras read as 0 and false, so an absent status reads as
            // IN_PROGRESS.
            val uploadStatus = bundle.getInt("UPLOAD_STATUS")
            val currentUploadIndex  = bundle.getInt("KEY_CURRENT_INDEX")
            val failedCount  = bundle.getInt("failed_count")
            val successCount = bundle.getInt("success_count")
            val totalCount = bundle.getInt("total_count")
            val isAllCompleted = bundle.getBoolean("is_all_upload")
            // The safe cast yields null for a missing or wrong-typed value, and the let block then
            // skips both the notification and the listener.
            val status = bundle.getSerializable("upload_status") as? UploadProgressBuilder.UploadFileInfo.UploadStatus
            status?.let {
                try {
                    // The notification comes before the listener call, so it is still posted if
                    // the listener step throws, for example when no listener was ever set.
                    notifyUploadResult(context, uploadStatus, it)
                    if (listener!!.get() != null) {
                        listener!!.get()?.onUploadProgress(currentUploadIndex, failedCount, successCount, totalCount, isAllCompleted, it, uploadStatus)
                    }
                } catch (e: Exception) {
                    Logger2.e(e)
                }
            }

        }
    }

    private fun notifyUploadResult(context: Context, uploadStatus: Int, uploadFileStatus: UploadProgressBuilder.UploadFileInfo.UploadStatus) {
        // Only a batch status equal to COMPLETED, ordinal 2, leads to a notification. Progress,
        // error and cancel broadcasts post nothing.
        if (uploadStatus == UploadStatus.COMPLETED.ordinal) {
            if (UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY == uploadFileStatus) {
                showSuccessNotification(context)
            } else {
                showFailureNotification(context)
            }
        }
    }

    fun setProgressListener(imageProgressInfo: UploadProgressListener) {
        listener = WeakReference<UploadProgressListener?>(imageProgressInfo)
    }

    fun showFailureNotification(context: Context?) {
        // The channel is set up before the notification is built, so the channel id given to the
        // builder exists on newer Android versions.
        JS.getInstance().factory.appHelper.createNotificationChannel("650", JS.getInstance().applicationContext.getString(R.string.text_others), NotificationManager.IMPORTANCE_DEFAULT)
        val mIntent = Intent(context, MyJsActivity::class.java)
        mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        mIntent.putExtra("LANDING_PAGE_VP_DRAFT", "LANDING_PAGE_VP_DRAFT")
        // Request code 0 with FLAG_UPDATE_CURRENT means both notifications share and refresh one
        // PendingIntent that opens the draft landing page.
        val pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(context!!)
        builder
                .setSmallIcon(R.drawable.js_small)
                .setContentTitle("Partner Finder")
                .setChannelId("650")
                .setContentText("Video Upload Failed")
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentIntent(pendingIntent)
        val mNotificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        mNotificationManager?.notify(1, builder.build())
    }

    fun showSuccessNotification(context: Context?) {
        JS.getInstance().factory.appHelper.createNotificationChannel("650", JS.getInstance().applicationContext.getString(R.string.text_others), NotificationManager.IMPORTANCE_DEFAULT)
        val mIntent = Intent(context, MyJsActivity::class.java)
        mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        mIntent.putExtra("LANDING_PAGE_VP_DRAFT", "LANDING_PAGE_VP_DRAFT")
        val pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(context!!)
        builder
                .setSmallIcon(R.drawable.js_small)
                .setContentTitle("Partner Finder")
                .setChannelId("650")
                .setContentText("Video Upload Successful")
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentIntent(pendingIntent)
        // The manager comes from the application context, not the passed one, so it does not
        // depend on that argument.
        val mNotificationManager = JS.getInstance().applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        mNotificationManager?.notify(1, builder.build())
    }
}
