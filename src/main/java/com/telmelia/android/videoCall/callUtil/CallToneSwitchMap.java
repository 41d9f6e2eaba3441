package com.telmelia.android.videoCall.callUtil;

import com.telmelia.android.videoCall.CallConstantsHolder.ToneType;

// Ordinal lookup table used by switches over tone commands.
public final class CallToneSwitchMap {
    public static final int[] $SwitchMap$com$telmelia$android$videoCall$CallConstants$ToneCommand;

    static {
        // Sized by values() at class load, so every ordinal is in range. An unlisted ToneCommand
        // reads 0.
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$ToneCommand = new int[ToneType.values().length];
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$ToneCommand[ToneType.PLAY_INCOMING_TONE.ordinal()] = 1;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$ToneCommand[ToneType.PLAY_OUTGOING_TONE.ordinal()] = 2;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$ToneCommand[ToneType.STOP_PLAYBACK.ordinal()] = 3;
    }
}
