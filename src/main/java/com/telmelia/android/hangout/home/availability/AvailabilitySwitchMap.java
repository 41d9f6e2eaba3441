package com.telmelia.android.hangout.home.availability;

import app.chat.types.PresenceType;

// Ordinal lookup table used by switches over PresenceType.
public final class AvailabilitySwitchMap {
    /**
     * Only AVAILABLE maps to 1. Every other PresenceType reads 0, the default branch.
     */
    public static final int[] presenceTypeMap = new int[PresenceType.values().length];

    static {
        presenceTypeMap[PresenceType.AVAILABLE.ordinal()] = 1;
    }
}
