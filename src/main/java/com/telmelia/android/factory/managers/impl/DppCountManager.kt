/*
 * Limits how often a prompt may appear by counting showings in hour, day and week windows kept in
 * the UserSessionStore, and keeps a separate show count per key. isDppAvailable reads each
 * window's start time and count, returns false while an unexpired window has reached its limit,
 * and resets an expired window to start -1 and count 0. clear adds one to all three counts and
 * stamps the current time into any window whose start is -1, which is the value isDppAvailable
 * leaves after an expiry. getContextualDppCounts reports the per-key counts that markShown
 * increments.
 */
package com.telmelia.android.factory.managers.impl

import com.telmelia.android.api.DppCountProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.ContextualDppCount

class DppCountManager(private val preferencesManager: UserSessionStore) : DppCountProvider {

    /**
     * Reads the stored count for the key and writes it back plus one; a null key throws at the
     * non-null assertion before the store is touched.
     */
    override fun markShown(key: String?) {
        val count = preferencesManager.getCount(key!!)
        preferencesManager.setCount(key, count + 1)
    }


    override fun isDppAvailable(): Boolean {
        val currentTimeStamp = System.currentTimeMillis()
        // Window lengths in milliseconds: hour 3,600,000, day 86,400,000, week 604,800,000.
        val hour: Long = 1000 * 60 * 60
        val day = hour * 24
        val week = day * 7


        //Hourly
        val hourlyTimeStamp = preferencesManager.getHourWindowStart()
        val hourlyCount = preferencesManager.getHourCount()

        //Daily
        val dailyTimeStamp = preferencesManager.getDayWindowStart()
        val dailyCount = preferencesManager.getDayCount()

        //Weekly
        val weeklyTimeStamp = preferencesManager.getWeekWindowStart()
        val weeklyCount = preferencesManager.getWeekCount()


        //hourly checking if current time in same hour.
        if (currentTimeStamp - hourlyTimeStamp < hour && hourlyCount >= ContextualDppCount.HOURLY_LIMIT)
            return false
        else if (currentTimeStamp - hourlyTimeStamp > hour) {
            preferencesManager.setHourWindowStart(-1)
            preferencesManager.setHourCount(0)
        }

        //Daily checking if current time in same day.
        if (currentTimeStamp - dailyTimeStamp < day && dailyCount >= ContextualDppCount.DAILY_LIMIT)
            return false
        else if (currentTimeStamp - dailyTimeStamp > day) {
            preferencesManager.setDayWindowStart(-1)
            preferencesManager.setDayCount(0)
        }

        //Weekly checking if current time in same week.
        if (currentTimeStamp - weeklyTimeStamp < week && weeklyCount >= ContextualDppCount.WEEKLY_LIMIT)
            return false
        else if (currentTimeStamp - weeklyTimeStamp > week) {
            preferencesManager.setWeekWindowStart(-1)
            preferencesManager.setWeekCount(0)
        }

        return true
    }

    // Counts one more prompt in every window and starts any window that is not running yet
    override fun clear() {

        // One timestamp is shared, so windows started in the same call begin at the same moment.
        val currentTimeStamp = System.currentTimeMillis()

        preferencesManager.setHourCount(preferencesManager.getHourCount() + 1)
        preferencesManager.setDayCount(preferencesManager.getDayCount() + 1)
        preferencesManager.setWeekCount(preferencesManager.getWeekCount() + 1)


        // Only a window marked -1 gets a new start; a running window keeps its original start so
        // it expires on time.
        if (preferencesManager.getHourWindowStart() == -1.toLong()) {
            preferencesManager.setHourWindowStart(currentTimeStamp)
        }

        if (preferencesManager.getDayWindowStart() == -1.toLong())
            preferencesManager.setDayWindowStart(currentTimeStamp)

        if (preferencesManager.getWeekWindowStart() == -1.toLong())
            preferencesManager.setWeekWindowStart(currentTimeStamp)
    }

    /**
     * Always returns the same nine keys in a fixed order; filterList only sets each entry's flag
     * and never removes entries, and each count is the value markShown built up for that key.
     */
    override fun getContextualDppCounts(filterList: List<String>): List<ContextualDppCount.Data> {
        return arrayListOf(
                ContextualDppCount.Data(
                        "P_CASTE",
                        ContextualDppCount.PRIORITY_CASTE,
                        preferencesManager.getCount("P_CASTE"),
                        filterList.contains("P_CASTE")
                ),
                ContextualDppCount.Data(
                        "P_AGE",
                        ContextualDppCount.PRIORITY_AGE,
                        preferencesManager.getCount("P_AGE"),
                        filterList.contains("P_AGE")
                ),
                ContextualDppCount.Data(
                        "P_HEIGHT",
                        ContextualDppCount.PRIORITY_HEIGHT,
                        preferencesManager.getCount("P_HEIGHT"),
                        filterList.contains("P_HEIGHT")
                ),
                ContextualDppCount.Data(
                        "P_CITY",
                        ContextualDppCount.PRIORITY_CITY,
                        preferencesManager.getCount("P_CITY"),
                        filterList.contains("P_CITY")
                ),
                ContextualDppCount.Data(
                        "P_INCOME",
                        ContextualDppCount.PRIORITY_INCOME,
                        preferencesManager.getCount("P_INCOME"),
                        filterList.contains("P_INCOME")
                ),
                ContextualDppCount.Data(
                        "P_OCCUPATION_GROUPING",
                        ContextualDppCount.PRIORITY_OCCUPATION,
                        preferencesManager.getCount("P_OCCUPATION_GROUPING"),
                        filterList.contains("P_OCCUPATION_GROUPING")
                ),
                ContextualDppCount.Data(
                        "P_EDUCATION",
                        ContextualDppCount.PRIORITY_EDUCATION,
                        preferencesManager.getCount("P_EDUCATION"),
                        filterList.contains("P_EDUCATION")
                ),
                ContextualDppCount.Data(
                        "P_RELIGION",
                        ContextualDppCount.PRIORITY_RELIGION,
                        preferencesManager.getCount("P_RELIGION"),
                        filterList.contains("P_RELIGION")
                ),
                ContextualDppCount.Data(
                        "P_MSTATUS",
                        ContextualDppCount.PRIORITY_MARITAL_STATUS,
                        preferencesManager.getCount("P_MSTATUS"),
                        filterList.contains("P_MSTATUS")
                )
        )
    }
}
