/*
 * Logs the heap limit, memory class and PSS, private dirty and shared dirty totals under one debug
 * tag.
 */
package com.telmelia.android

import android.app.ActivityManager
import android.content.Context
import com.telmelia.android.utils.Logger2

object MemoryLogger {


    fun logMemory(context: Context) {
        // maxMemory is in bytes; dividing by 1024*1024 truncates to whole megabytes, so 268435456
        // bytes logs as 256.
        val maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024)
        Logger2.log("ABC : DebugMemory", "maxMemory:${maxMemory} MBs")
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        Logger2.log("ABC : DebugMemory", "memoryClass:${activityManager.memoryClass} MBs")

        val memInfo = android.os.Debug.MemoryInfo()
        android.os.Debug.getMemoryInfo(memInfo)

        // Debug.MemoryInfo totals are in kilobytes, so dividing by 1024.0 gives megabytes; 51200
        // KB prints as 50.00.
        val memMessage = String.format(
            "Memory: Pss=%.2f MB, Private=%.2f MB, Shared=%.2f MB",
            memInfo.totalPss / 1024.0,
            memInfo.totalPrivateDirty / 1024.0,
            memInfo.totalSharedDirty / 1024.0
        )
        Logger2.log("ABC : DebugMemory", "memMessage:${memMessage}")
    }
}
