package com.telmelia.android.hangout.viewall;

import com.telmelia.android.mvvm.ResourceStatus;

// Ordinal lookup table used by switches over ResourceStatus.
public final class ViewAllResultSwitchMap {
    /**
     * SUCCESS maps to 1 and ERROR to 2. LOADING and anything else read 0, the default branch.
     */
    public static final int[] resourceStatusMap = new int[ResourceStatus.values().length];

    static {
        resourceStatusMap[ResourceStatus.SUCCESS.ordinal()] = 1;
        resourceStatusMap[ResourceStatus.ERROR.ordinal()] = 2;
    }
}
