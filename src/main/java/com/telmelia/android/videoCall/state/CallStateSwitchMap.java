package com.telmelia.android.videoCall.state;

import com.telmelia.android.videoCall.CallConstantsHolder.CallAction;
import com.telmelia.android.videoCall.CallConstantsHolder.CallStatus;

// Ordinal lookup tables used by switches over call states and call actions.
public final class CallStateSwitchMap {
  /**
   * Indexed by CallStatus.ordinal(). Entries start at 1, so a state given no entry reads 0 and
   * reaches the default branch.
   */
  public static final int[] $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState =
      new int[CallStatus.values().length];
  /**
   * These numbers mean something only to the switches that read this table. CallServiceSwitchMap
   * numbers LOCAL_PICK_CALL as 7, not 1.
   */
  public static final int[] $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction;

  static {
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState[CallStatus.STARTING.ordinal()] = 1;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState[CallStatus.INITIALIZED.ordinal()] = 2;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState[CallStatus.LOGGED_IN.ordinal()] = 3;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState[CallStatus.RINGING.ordinal()] = 4;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState[CallStatus.CONNECTING.ordinal()] = 5;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState[CallStatus.IN_CALL.ordinal()] = 6;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState[CallStatus.CALL_ENDING.ordinal()] = 7;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallState[CallStatus.CALL_END.ordinal()] = 8;
    // Only five actions are listed here. Every other CallAction reads 0.
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction = new int[CallAction.values().length];
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_PICK_CALL.ordinal()] = 1;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_HOLD.ordinal()] = 2;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.REMOTE_HOLD.ordinal()] = 3;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.LOCAL_RESUME.ordinal()] = 4;
    $SwitchMap$com$telmelia$android$videoCall$CallConstants$CallAction[CallAction.REMOTE_RESUME.ordinal()] = 5;
  }
}
