/*
 * Builds three ordinal-to-case tables for ResourceStatus, filled once when the class loads.
 * SUCCESS maps to 1 and ERROR maps to 2 in all three tables.
 */
package com.telmelia.android.hangout.home;

import com.telmelia.android.mvvm.ResourceStatus;

// Ordinal lookup tables used by switches over ResourceStatus.
public final class ResultStatusSwitchMap {
    public static final int[] resourceStatusMap = new int[ResourceStatus.values().length];
    public static final int[] resourceStatusMapA = new int[ResourceStatus.values().length];
    /**
     * Only this table gives LOADING a case number, 3; in the other two tables LOADING reads 0,
     * which matches none of the assigned case numbers.
     */
    public static final int[] resourceStatusMapB = new int[ResourceStatus.values().length];

    static {
        resourceStatusMap[ResourceStatus.SUCCESS.ordinal()] = 1;
        resourceStatusMap[ResourceStatus.ERROR.ordinal()] = 2;
        resourceStatusMapA[ResourceStatus.SUCCESS.ordinal()] = 1;
        resourceStatusMapA[ResourceStatus.ERROR.ordinal()] = 2;
        resourceStatusMapB[ResourceStatus.SUCCESS.ordinal()] = 1;
        resourceStatusMapB[ResourceStatus.ERROR.ordinal()] = 2;
        resourceStatusMapB[ResourceStatus.LOADING.ordinal()] = 3;
    }
}
