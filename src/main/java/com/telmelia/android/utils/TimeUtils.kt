package com.telmelia.android.utils

import com.telmelia.android.activities.JS
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeUtils {

    /**
     * Milliseconds from now until the refresh time.
     */
    @JvmStatic
    fun millisUntilRefresh(): Long {
        // Negative once the refresh time has passed.
        return getRefreshTimeMillis() - System.currentTimeMillis()
    }

    /**
     * Milliseconds from now until a timestamp given in seconds.
     */
    @JvmStatic
    fun millisUntilTimestamp(timestampSeconds: Long): Long {
        return adjustedTimeMillis(timestampSeconds) - System.currentTimeMillis()
    }

    /**
     * Refresh time in millis: expiry seconds plus a 2 s margin, adjusted by the stored time offset.
     */
    @JvmStatic
    fun getRefreshTimeMillis(): Long {
        val session = JS.getInstance().factory.userSessionStore
        // The offset is subtracted. For example, an expiry of 100 s with an offset of 500 ms gives
        // 100,000 + 2,000 − 500 = 101,500 ms.
        return (session.getTokenExpirySeconds() * 1000) + 2000 - session.getServerTimeOffset()
    }

    /**
     * Converts a timestamp in seconds to millis adjusted by the stored time offset.
     */
    @JvmStatic
    fun adjustedTimeMillis(timestampSeconds: Long): Long {
        val session = JS.getInstance().factory.userSessionStore
        // Same adjustment as getRefreshTimeMillis but without the 2 s margin.
        return timestampSeconds * 1000 - session.getServerTimeOffset()
    }


    @JvmStatic
    fun formatTimestamp(timestamp: Long): String {
        val cal = Calendar.getInstance()
        cal.setTimeInMillis(timestamp)
        // Today shows the time only, any earlier year adds the year, and everything else,
        // including future years, shows day and month.
        return (if (isToday(cal)) SimpleDateFormat("h:mm a", Locale.getDefault())
        else if (isPreviousYear(cal)) SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.getDefault())
        else SimpleDateFormat("dd MMM, h:mm a", Locale.getDefault()))
                .format(cal.getTime())
    }

    fun isPreviousYear(cal: Calendar): Boolean {
        val calNow = Calendar.getInstance()
        // True for any earlier year, not only the last one.
        return if (calNow[Calendar.YEAR] > cal[Calendar.YEAR]) true else false
    }

    fun isToday(cal: Calendar): Boolean {
        val timeISToday: Int = cal[Calendar.DAY_OF_MONTH]
        val currentDay: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Year, month and day are compared against the device's current calendar in the default
        // time zone.
        return (
                cal[Calendar.YEAR] == Calendar.getInstance()[Calendar.YEAR] &&
                cal[Calendar.MONTH] ==
                        Calendar.getInstance()[Calendar.MONTH] && timeISToday == currentDay)
    }


    /**
     * Check if a timestamp is older than 1 day.
     */
    fun isOlderThanDay(timestamp: Long): Boolean {
        val now = System.currentTimeMillis()
        val diffMillis = now - timestamp

        // toHours truncates, so 23 h 59 m is false and exactly 24 h is true. Future timestamps
        // give a negative difference and return false.
        return TimeUnit.MILLISECONDS.toHours(diffMillis) >= 24
    }
}
