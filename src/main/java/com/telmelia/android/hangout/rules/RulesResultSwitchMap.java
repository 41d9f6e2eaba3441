/*
 * Builds three ordinal-to-case tables for ResourceStatus once at class load. All three map SUCCESS
 * to 1 and ERROR to 2, and the A and B tables also map LOADING to 3.
 */
package com.telmelia.android.hangout.rules;

import com.telmelia.android.mvvm.ResourceStatus;

// Ordinal lookup tables used by switches over ResourceStatus.
public final class RulesResultSwitchMap {
    /**
     * In this table LOADING and any other constant read the default 0, which matches none of the
     * assigned case numbers.
     */
    public static final int[] resourceStatusMap = new int[ResourceStatus.values().length];
    public static final int[] resourceStatusMapA = new int[ResourceStatus.values().length];
    public static final int[] resourceStatusMapB = new int[ResourceStatus.values().length];

    static {
        resourceStatusMap[ResourceStatus.SUCCESS.ordinal()] = 1;
        resourceStatusMap[ResourceStatus.ERROR.ordinal()] = 2;
        resourceStatusMapA[ResourceStatus.SUCCESS.ordinal()] = 1;
        resourceStatusMapA[ResourceStatus.ERROR.ordinal()] = 2;
        resourceStatusMapA[ResourceStatus.LOADING.ordinal()] = 3;
        resourceStatusMapB[ResourceStatus.SUCCESS.ordinal()] = 1;
        resourceStatusMapB[ResourceStatus.ERROR.ordinal()] = 2;
        resourceStatusMapB[ResourceStatus.LOADING.ordinal()] = 3;
    }
}
