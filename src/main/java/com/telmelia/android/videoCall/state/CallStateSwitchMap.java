package com.telmelia.android.videoCall.state;

import com.telmelia.android.videoCall.CallConstantsHolder.CallAction;
import com.telmelia.android.videoCall.CallConstantsHolder.CallStatus;

// Ordinal lookup tables used by switches over call states and call actions.
public final class CallStateSwitchMap {
  /**
   * Indexed by CallStatus.ordinal(). Entries start at 1, so a state given no entry reads 0 and
   * reaches the default branch.
   */
  public static final int[] callStatusMap =
      new int[CallStatus.values().length];
  /**
   * These numbers mean something only to the switches that read this table. CallServiceSwitchMap
   * numbers LOCAL_PICK_CALL as 7, not 1.
   */
  public static final int[] callActionMap;

  static {
    callStatusMap[CallStatus.STARTING.ordinal()] = 1;
    callStatusMap[CallStatus.INITIALIZED.ordinal()] = 2;
    callStatusMap[CallStatus.LOGGED_IN.ordinal()] = 3;
    callStatusMap[CallStatus.RINGING.ordinal()] = 4;
    callStatusMap[CallStatus.CONNECTING.ordinal()] = 5;
    callStatusMap[CallStatus.IN_CALL.ordinal()] = 6;
    callStatusMap[CallStatus.CALL_ENDING.ordinal()] = 7;
    callStatusMap[CallStatus.CALL_END.ordinal()] = 8;
    // Only five actions are listed here. Every other CallAction reads 0.
    callActionMap = new int[CallAction.values().length];
    callActionMap[CallAction.LOCAL_PICK_CALL.ordinal()] = 1;
    callActionMap[CallAction.LOCAL_HOLD.ordinal()] = 2;
    callActionMap[CallAction.REMOTE_HOLD.ordinal()] = 3;
    callActionMap[CallAction.LOCAL_RESUME.ordinal()] = 4;
    callActionMap[CallAction.REMOTE_RESUME.ordinal()] = 5;
  }
}
