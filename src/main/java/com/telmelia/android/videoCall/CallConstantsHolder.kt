/*
 * Defines the integer and text codes used across calls: tone commands, toggle states, switch
 * requests, call types, signals, end reasons, user actions, call statuses and request sources.
 * Every fromValue lookup scans values() in declaration order and returns the first match, or null
 * for an unknown code. The companion object holds shared source tags, a timeout value and the
 * in-progress check. CallConfig keeps a synchronized set of ended call ids so that each failed end
 * is handled only once.
 */
package com.telmelia.android.videoCall

interface CallConstantsHolder {
    /**
     * Codes run from 0 to 2. For example, fromValue(1) returns PLAY_OUTGOING_TONE and fromValue(3)
     * returns null.
     */
    enum class ToneType(var value: Int) {
        PLAY_INCOMING_TONE(0),
        PLAY_OUTGOING_TONE(1),
        STOP_PLAYBACK(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): ToneType? {
                for (type in values()) {
                    if (value == type.value) {
                        return type
                    }
                }
                return null
            }
        }
    }

    /**
     * Default is a separate third state, so a value that was never set can be told apart from an
     * explicit On or Off.
     */
    enum class ToggleState {
        Default,
        On,
        Off
    }

    /**
     * Codes start at 1, so fromValue(0) returns null just as fromValue(7) does.
     */
    enum class CallSwitchRequest(var value: Int) {
        REQ_AUDIO_TO_VIDEO(1),
        REQ_VIDEO_TO_AUDIO(2),
        CANCEL_REQ(3),
        DECLINE_REQ(4),
        ACCEPT_REQ(5),
        CALL_SWITCH_EXTRA(6);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): CallSwitchRequest? {
                for (type in values()) {
                    if (value == type.value) {
                        return type
                    }
                }
                return null
            }
        }
    }

    /**
     * sValue is the text label that CallEventHandler places in its requests, such as "Audio" or
     * "Video".
     */
    enum class CallType(var value: Int, var sValue: String) {
        AUDIO(1, "Audio"),
        VIDEO(2, "Video");

        companion object {
            @JvmStatic
            fun fromValue(value: Int): CallType? {
                for (callType in values()) {
                    if (value == callType.value) {
                        return callType
                    }
                }
                return null
            }

            @JvmStatic
            fun fromValue(sValue: String?): CallType? {
                for (callType in values()) {
                    if (callType.sValue.equals(sValue, true)) {
                        return callType
                    }
                }
                return null
            }
        }
    }

    /**
     * The codes 1 to 6 are unique, so the integer lookup cannot match two entries.
     */
    enum class CallSignal(var value: Int) {
        HOLD(1),
        RESUME(2),
        BUSY(3),
        HANGUP_PERMISSION_DENIED(4),
        DECLINE_WITH_MSSG(5),
        CALL_SWITCH(6);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): CallSignal? {
                for (signal in values()) {
                    if (value == signal.value) {
                        return signal
                    }
                }
                return null
            }
        }
    }

    /**
     * status is the CDR text sent when a call ends before it connected. Several reasons share a
     * status, for example LOCAL_DECLINED and REMOTE_DECLINED both give "Decline", so a status does
     * not map back to a single reason.
     */
    enum class CallEndReason(var value: Int, var status: String) {
        LOCAL_HANGUP(1, "Cancel"),
        LOCAL_DECLINED(2, "Decline"),
        REMOTE_HANGUP(3, "Fin"),
        REMOTE_DECLINED(4, "Decline"),
        LOCAL_TIMEOUT(5, "Miss"),
        REMOTE_BUSY(6, "BusyOnJS"),
        OTHER_CALL_INTERFERENCE(7, "Error"),
        LOCAL_DECLINED_WITH_MSSG(8, "DeclineWithMessage"),
        REMOTE_DECLINED_WITH_MSSG(9, "DeclineWithMessage"),
        LOCAL_HANGUP_WITH_PERMISSION_DENIED(10, "PermissionsDenied"),
        REMOTE_HANGUP_WITH_PERMISSION_DENIED(11, "PermissionsDenied"),
        ERROR(12, "Error"),
        REMOTE_CANCELLED(13, "Cancel"),
        REMOTE_BUSY_ON_NATIVE(14, "BusyOnNative");

        companion object
    }

    enum class CallBehaviour(var value: Int) {
        INCOMING(1),
        OUTGOING(2);

        companion object
    }

    companion object CallConstants {
        /**
         * The value is in milliseconds, so 6000 is six seconds.
         */
        val timeoutMillis = 6000
        /**
         * CallEventHandler.showBottomSheet compares pdSource and listingSource against
         * CallInfo.callInitiateView without regard to case.
         */
        val pdSource = "fromPD"
        val listingSource = "fromListing"
        val callInitiateSource = "fromCallInitiate"

        // A call counts as in progress once it has reached ringing, connecting or in-call.
        fun isCallInProgress(callInfo: CallInfo): Boolean {
            return (callInfo.containCDR(CallConstantsHolder.CallStatus.IN_CALL)
                    || callInfo.containCDR(CallConstantsHolder.CallStatus.CONNECTING)
                    || callInfo.containCDR(CallConstantsHolder.CallStatus.RINGING))
        }
    }

    /**
     * status holds CDR text only for the actions that end or change a call's record. Every other
     * action has an empty string. CallEventHandler.handleAction writes its own literal strings and
     * does not read this field.
     */
    enum class CallAction(var value: Int, var status: String) {
        TOGGLE_AUDIO(1, ""),
        TOGGLE_VIDEO(2, ""),
        SWITCH_CAMERA(3, ""),
        TOGGLE_REMOTE_AUDIO(4, ""),
        TOGGLE_REMOTE_VIDEO(5, ""),
        LOCAL_PICK_CALL(6, "Rec"),
        LOCAL_DECLINE_CALL(7, "Cancel"),
        LOCAL_HANGUP(8, "Cancel"),
        STOP_LOCAL_VIDEO(9, ""),
        RESUME_LOCAL_VIDEO(10, ""),
        LOCAL_HOLD(11, "Hold"),
        REMOTE_HOLD(12, "Hold"),
        LOCAL_RESUME(13, ""),
        REMOTE_RESUME(14, ""),
        LOCAL_DECLINE_WITH_MSSG(15, ""),
        LOCAL_HANGUP_PERMISSION_DENIED(16, "PermissionsDenied"),
        LOCAL_TIMEOUT(17, "Miss"),
        CDR_SUCCESS(18, ""),
        FIRST_VIDEO_DECODED(19, ""),
        SETUP_RTC(20, ""),
        TOGGLE_AUDIO_ROUTING(21, ""),
        REQUEST_SWITCH_TO_VIDEO(22, ""),
        CANCEL_SWITCH_TO_VIDEO_BY_ME(23, ""),
        CANCEL_SWITCH_TO_VIDEO_BY_POG(24, ""),
        DECLINE_SWITCH_TO_VIDEO_BY_ME(25, ""),
        DECLINE_SWITCH_TO_VIDEO_BY_POG(26, ""),
        ACCEPT_SWITCH_TO_VIDEO_BY_ME(27, ""),
        ACCEPT_SWITCH_TO_VIDEO_BY_POG(28, ""),
        MUTE_RINGTONE(29, ""),
        FORCE_SWITCH_TO_AUDIO(30, ""),
        BACKGROUND(31, ""),
        FOREGROUND(32, "");

        companion object {
            @JvmStatic
            fun fromValue(value: Int): CallAction? {
                for (action in values()) {
                    if (value == action.value) {
                        return action
                    }
                }
                return null
            }
        }
    }

    /**
     * Values rise with the lifecycle from 0 to 7. CallEventHandler.handleStatus treats any value
     * below CALL_ENDING (6) as a call not yet ending, so a new status must keep this order.
     */
    enum class CallStatus(var value: Int, var status: String) {
        STARTING(0, ""),
        INITIALIZED(1, ""),
        LOGGED_IN(2, ""),
        RINGING(3, "Ring"),
        CONNECTING(4, ""),
        IN_CALL(5, "Rec"),
        CALL_ENDING(6, ""),
        CALL_END(7, "");

        companion object
    }

    enum class RequestSource {
        REQUESTED_BY_ME,
        REQUESTED_BY_POG
    }

    /** The calls whose failed end the call logs have already answered with the error sheet or the chat. */
    object CallConfig {
        /**
         * Ids are only ever added to this set, so a call id stays marked for as long as the object
         * lives.
         */
        private val handledCallIds = HashSet<String>()

        /** True when this ended call was checked before; the first check after its end marks it handled. */
        @Synchronized
        fun isHandled(info: CallInfo): Boolean {
            val callId = info.callId
            // A call with no id or no end reason is never recorded. It reports false on every
            // check and can still be marked once it ends.
            if (callId.isNullOrEmpty() || info.getmCallEndReason() == null) {
                return false
            }
            // HashSet.add returns false when the id is already present. The first check of an
            // ended call therefore records it and returns false, and each later check returns
            // true.
            return !handledCallIds.add(callId)
        }
    }
}
