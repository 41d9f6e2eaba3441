/*
 * Builds three static int tables at class load that turn the ordinal of a CallAction, CallSignal
 * or CallSwitchRequest into a small case number for a switch statement. Each table is sized by its
 * enum's values(), so every ordinal indexes in range. Entries start at 1, so an unlisted constant
 * reads 0.
 */
package com.telmelia.android.videoCall.service;

import com.telmelia.android.videoCall.CallConstantsHolder.CallAction;
import com.telmelia.android.videoCall.CallConstantsHolder.CallSignal;
import com.telmelia.android.videoCall.CallConstantsHolder.CallSwitchRequest;

// Ordinal lookup tables used by switches over call actions, call signals and switch requests.
public final class CallServiceSwitchMap {
    /**
     * Sized in its declaration rather than in the static block. Field initializers and the static
     * block run in text order, so this array exists before the stores below.
     */
    public static final int[] callActionMap = new int[CallAction.values().length];
    public static final int[] callSignalMap;
    public static final int[] callSwitchRequestMap;

    static {
        // Twenty-two actions get cases 1 to 22. For example, LOCAL_HANGUP maps to 10, so a switch
        // on it jumps to case 10. Any constant not listed reads 0.
        callActionMap[CallAction.SETUP_RTC.ordinal()] = 1;
        callActionMap[CallAction.FORCE_SWITCH_TO_AUDIO.ordinal()] = 2;
        callActionMap[CallAction.REQUEST_SWITCH_TO_VIDEO.ordinal()] = 3;
        callActionMap[CallAction.CANCEL_SWITCH_TO_VIDEO_BY_ME.ordinal()] = 4;
        callActionMap[CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME.ordinal()] = 5;
        callActionMap[CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_ME.ordinal()] = 6;
        callActionMap[CallAction.LOCAL_PICK_CALL.ordinal()] = 7;
        callActionMap[CallAction.LOCAL_DECLINE_CALL.ordinal()] = 8;
        callActionMap[CallAction.LOCAL_DECLINE_WITH_MSSG.ordinal()] = 9;
        callActionMap[CallAction.LOCAL_HANGUP.ordinal()] = 10;
        callActionMap[CallAction.LOCAL_TIMEOUT.ordinal()] = 11;
        callActionMap[CallAction.LOCAL_HANGUP_PERMISSION_DENIED.ordinal()] = 12;
        callActionMap[CallAction.TOGGLE_AUDIO.ordinal()] = 13;
        callActionMap[CallAction.TOGGLE_VIDEO.ordinal()] = 14;
        callActionMap[CallAction.TOGGLE_AUDIO_ROUTING.ordinal()] = 15;
        callActionMap[CallAction.SWITCH_CAMERA.ordinal()] = 16;
        callActionMap[CallAction.STOP_LOCAL_VIDEO.ordinal()] = 17;
        callActionMap[CallAction.RESUME_LOCAL_VIDEO.ordinal()] = 18;
        callActionMap[CallAction.CDR_SUCCESS.ordinal()] = 19;
        callActionMap[CallAction.MUTE_RINGTONE.ordinal()] = 20;
        callActionMap[CallAction.BACKGROUND.ordinal()] = 21;
        callActionMap[CallAction.FOREGROUND.ordinal()] = 22;
        // Created just before its first store, because this field has no initializer of its own.
        // The signal table holds four cases, 1 to 4.
        callSignalMap = new int[CallSignal.values().length];
        callSignalMap[CallSignal.HOLD.ordinal()] = 1;
        callSignalMap[CallSignal.RESUME.ordinal()] = 2;
        callSignalMap[CallSignal.BUSY.ordinal()] = 3;
        callSignalMap[CallSignal.CALL_SWITCH.ordinal()] = 4;
        callSwitchRequestMap = new int[CallSwitchRequest.values().length];
        // Six request kinds are mapped, from 1 to 6. Any other CallSwitchRequest reads 0 and takes
        // the default branch.
        callSwitchRequestMap[CallSwitchRequest.REQ_AUDIO_TO_VIDEO.ordinal()] = 1;
        callSwitchRequestMap[CallSwitchRequest.REQ_VIDEO_TO_AUDIO.ordinal()] = 2;
        callSwitchRequestMap[CallSwitchRequest.CANCEL_REQ.ordinal()] = 3;
        callSwitchRequestMap[CallSwitchRequest.DECLINE_REQ.ordinal()] = 4;
        callSwitchRequestMap[CallSwitchRequest.ACCEPT_REQ.ordinal()] = 5;
        callSwitchRequestMap[CallSwitchRequest.CALL_SWITCH_EXTRA.ordinal()] = 6;
    }
}
