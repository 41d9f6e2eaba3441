/*
 * onReceive turns the broadcast's EXTRA_STATE string into a TelephonyManager CALL_STATE constant
 * and passes it to onStateChanged. onStateChanged compares that state with the last one and calls
 * one hook for each change. The step decides the hook: idle to ringing calls onCallIncoming, idle
 * or ringing to off-hook calls onCallStarted, ringing to idle calls onCallMissed, and off-hook to
 * idle calls onCallEnded. The state, start time and number live in the companion and are shared by
 * every receiver in the process.
 */
package com.telmelia.android.videoCall.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import java.util.Date

/**
 * Turns the system's phone-state broadcasts (idle, ringing, off-hook) into native call events.
 * A receiver instance lives for one broadcast only, so the last state is kept in the companion.
 */
abstract class BaseCallReceiver : BroadcastReceiver() {

    abstract fun onCallIncoming(context: Context?, callId: String?, callDate: Date?)

    abstract fun onCallStarted(context: Context?, callId: String?, date: Date?)

    abstract fun onCallEnded(context: Context?, callId: String?, callStartTime: Date?, callDate: Date?)

    abstract fun onCallMissed(context: Context?, callID: String?, time: Date?)

    abstract fun onCallDeclined(context: Context?, callId: String?, callStartTime: Date?, callDate: Date?)

    abstract fun onCallCancelled(context: Context?, callId: String?, callStartTime: Date?)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
        val state = when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
            TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
            TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
            else -> TelephonyManager.CALL_STATE_IDLE
        }
        onStateChanged(context, state, number ?: savedNumber)
    }

    private fun onStateChanged(context: Context?, state: Int, number: String?) {
        // A repeated broadcast of the same state is dropped, so each hook fires once per step.
        // lastState starts at IDLE, so the first idle broadcast is ignored too.
        if (state == lastState) return
        val now = Date()
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                callStartTime = now
                savedNumber = number
                onCallIncoming(context, number, now)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                // Off-hook straight from idle is an outgoing call; from ringing, an answered one.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    savedNumber = number
                }
                callStartTime = now
                onCallStarted(context, savedNumber, now)
            }
            else -> if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                onCallMissed(context, savedNumber, callStartTime)
            } else {
                onCallEnded(context, savedNumber, callStartTime, now)
            }
        }
        // This is saved after the hooks run, so the branches above still see the previous state.
        lastState = state
    }

    companion object {
        private var lastState = TelephonyManager.CALL_STATE_IDLE
        private var callStartTime: Date? = null
        private var savedNumber: String? = null
    }
}
