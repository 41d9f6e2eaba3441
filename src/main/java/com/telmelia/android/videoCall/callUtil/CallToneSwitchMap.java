package com.telmelia.android.videoCall.callUtil;

import com.telmelia.android.videoCall.CallConstantsHolder.ToneType;

// Ordinal lookup table used by switches over tone commands.
public final class CallToneSwitchMap {
    public static final int[] toneTypeMap;

    static {
        // Sized by values() at class load, so every ordinal is in range. An unlisted ToneType
        // reads 0.
        toneTypeMap = new int[ToneType.values().length];
        toneTypeMap[ToneType.PLAY_INCOMING_TONE.ordinal()] = 1;
        toneTypeMap[ToneType.PLAY_OUTGOING_TONE.ordinal()] = 2;
        toneTypeMap[ToneType.STOP_PLAYBACK.ordinal()] = 3;
    }
}
