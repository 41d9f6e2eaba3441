package com.telmelia.android.videoCall.service;

import com.telmelia.android.videoCall.CallConstantsHolder.CallAction;
import com.telmelia.android.videoCall.CallConstantsHolder.CallSignal;
import com.telmelia.android.videoCall.CallConstantsHolder.CallSwitchRequest;

// Ordinal lookup tables used by switches over call actions, call signals and switch requests.
public final class CallServiceSwitchMap {
    /**
     * Indexed by CallAction.ordinal(). Values 1 to 22 are case numbers only for switches that read
     * this table. They differ from CallStateSwitchMap's numbers for the same enum.
     */
    public static final int[] $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction = new int[CallAction.values().length];
    public static final int[] $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallSignal;
    public static final int[] $SwitchMap$com$telmelia$android$videoCall$CallConstants$SwitchRequest;

    static {
        // A CallAction with no entry reads 0 and takes the default branch. Removing an entry sends
        // that action there too.
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.SETUP_RTC.ordinal()] = 1;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.FORCE_SWITCH_TO_AUDIO.ordinal()] = 2;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.REQUEST_SWITCH_TO_VIDEO.ordinal()] = 3;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.CANCEL_SWITCH_TO_VIDEO_BY_ME.ordinal()] = 4;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME.ordinal()] = 5;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_ME.ordinal()] = 6;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_PICK_CALL.ordinal()] = 7;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_DECLINE_CALL.ordinal()] = 8;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_DECLINE_WITH_MSSG.ordinal()] = 9;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_HANGUP.ordinal()] = 10;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_TIMEOUT.ordinal()] = 11;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_HANGUP_PERMISSION_DENIED.ordinal()] = 12;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.TOGGLE_AUDIO.ordinal()] = 13;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.TOGGLE_VIDEO.ordinal()] = 14;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.TOGGLE_AUDIO_ROUTING.ordinal()] = 15;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.SWITCH_CAMERA.ordinal()] = 16;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.STOP_LOCAL_VIDEO.ordinal()] = 17;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.RESUME_LOCAL_VIDEO.ordinal()] = 18;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.CDR_SUCCESS.ordinal()] = 19;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.MUTE_RINGTONE.ordinal()] = 20;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.BACKGROUND.ordinal()] = 21;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.FOREGROUND.ordinal()] = 22;
        // Each array is sized by values() and filled using ordinal() when the class loads, so
        // reordering enum constants does not break the lookups.
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallSignal = new int[CallSignal.values().length];
        // Four signals are mapped. Any other CallSignal reads 0.
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallSignal[CallSignal.HOLD.ordinal()] = 1;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallSignal[CallSignal.RESUME.ordinal()] = 2;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallSignal[CallSignal.BUSY.ordinal()] = 3;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallSignal[CallSignal.CALL_SWITCH.ordinal()] = 4;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$SwitchRequest = new int[CallSwitchRequest.values().length];
        // Six request kinds are mapped, from 1 to 6. Any other SwitchRequest reads 0 and takes the
        // default branch.
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$SwitchRequest[CallSwitchRequest.REQ_AUDIO_TO_VIDEO.ordinal()] = 1;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$SwitchRequest[CallSwitchRequest.REQ_VIDEO_TO_AUDIO.ordinal()] = 2;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$SwitchRequest[CallSwitchRequest.CANCEL_REQ.ordinal()] = 3;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$SwitchRequest[CallSwitchRequest.DECLINE_REQ.ordinal()] = 4;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$SwitchRequest[CallSwitchRequest.ACCEPT_REQ.ordinal()] = 5;
        $SwitchMap$com$telmelia$android$videoCall$CallConstants$SwitchRequest[CallSwitchRequest.CALL_SWITCH_EXTRA.ordinal()] = 6;
    }
}
