package com.telmelia.android.hangout.pass;

import com.telmelia.android.mvvm.ResourceStatus;

// Ordinal lookup table used by switches over ResourceStatus.
public final class PassResultSwitchMap {
    /**
     * SUCCESS maps to 1 and ERROR to 2. LOADING and any other constant read 0.
     */
    public static final int[] resourceStatusMap = new int[ResourceStatus.values().length];

    static {
        resourceStatusMap[ResourceStatus.SUCCESS.ordinal()] = 1;
        resourceStatusMap[ResourceStatus.ERROR.ordinal()] = 2;
    }
}
