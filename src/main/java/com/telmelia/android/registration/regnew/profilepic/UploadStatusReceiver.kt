/*
 * Turns upload broadcasts into listener calls. It reads the index, counts, completion flag and
 * status from the intent extras, then passes them to a weakly held UploadStatusListener.
 */
package com.telmelia.android.registration.regnew.profilepic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus
import com.telmelia.android.utils.AppLogger
import java.lang.ref.WeakReference

class UploadStatusReceiver: BroadcastReceiver() {
    /**
     * Held weakly so the receiver does not keep the listener alive; once the referent is cleared,
     * broadcasts are dropped.
     */
    private var listener:WeakReference<UploadStatusListener>? = null

    fun setListener(listener : UploadStatusListener) {
        this.listener = WeakReference(listener)
    }
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        if (extras != null) {
            // Missing int extras read as 0, and a missing flag reads as false.
            val currentIndex = extras.getInt("KEY_CURRENT_INDEX")
            val failedCount = extras.getInt("failed_count")
            val successCount = extras.getInt("success_count")
            val totalCount = extras.getInt("total_count")
            val isAllUpload = extras.getBoolean("is_all_upload")
            val status = extras.getSerializable("upload_status") as UploadStatus?
            if (status != null) {
                try {
                    // If setListener was never called, the !! throws inside this try and is only
                    // logged.
                    if (listener!!.get() != null) {
                        listener!!.get()!!.onUploadStatusChanged(currentIndex, failedCount, successCount, totalCount, isAllUpload, status)
                    }
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }
        }
    }
}
