/*
 * Groups nine priority constants, stepping by 1000 from caste at 1000 to marital status at 9000,
 * plus hourly, daily and weekly limits. It also holds a comparator that orders Data entries, each
 * a key with a priority, a count and a strict-filter flag.
 */
package com.telmelia.android.models

import java.util.Comparator

object ContextualDppCount {
    const val PRIORITY_CASTE = 1000
    const val PRIORITY_AGE = 2000
    const val PRIORITY_HEIGHT = 3000
    const val PRIORITY_CITY = 4000
    const val PRIORITY_INCOME = 5000
    const val PRIORITY_OCCUPATION = 6000
    const val PRIORITY_EDUCATION = 7000
    const val PRIORITY_RELIGION = 8000
    const val PRIORITY_MARITAL_STATUS = 9000
    const val HOURLY_LIMIT = 1
    const val DAILY_LIMIT = 3
    const val WEEKLY_LIMIT = 12

    // Strict filters first, then lower count, then lower priority value
    val COUNT_PRIORITY_SORT_COMPARATOR: Comparator<Data> = object: Comparator<Data> {
        override fun compare(left: Data, right: Data): Int {
            // xor is true only when exactly one side is strict, which settles the order before
            // counts are read. Example: strict with count 5 sorts before non-strict with count 1,
            // and two non-strict entries with count 2 order by priority, 1000 before 4000.
            if (left.isStrictFilter.xor(right.isStrictFilter)) {
                return if (left.isStrictFilter) -1 else 1
            } else if (left.count < right.count) {
                return -1
            } else if (left.count > right.count) {
                return 1
            } else if (left.priority < right.priority) {
                return -1
            } else if (left.priority > right.priority) {
                return 1
            } else {
                return 0
            }
        }
    };

    /**
     * count is mutable; a list sorted earlier keeps its old order after incrementCountByOne until
     * it is sorted again.
     */
    class Data(var key:String, var priority:Int, var count:Int, var isStrictFilter:Boolean) {
        fun incrementCountByOne() {
            count++
        }
    }

}
