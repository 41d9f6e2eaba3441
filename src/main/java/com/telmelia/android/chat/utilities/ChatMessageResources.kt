/*
 * Holds fixed lookup tables keyed by chat category and by message status. Two maps store canned
 * JSON button responses per ChatCategory, one for unpaid and one for paid users, and a third maps
 * each listed MessageStatus to a drawable, read through getStatusIcon. Every map is filled once in
 * its initializer and then wrapped read-only, so no caller can change it afterwards.
 */
package com.telmelia.android.chat.utilities

import app.chat.types.MessageStatus
import com.telmelia.android.R
import java.util.Collections
import java.util.HashMap

object ChatMessageResources {

    /**
     * Built as an anonymous HashMap subclass whose init block fills the entries, then wrapped by
     * Collections.unmodifiableMap so any later put throws UnsupportedOperationException. Each
     * value is a JSON string shaped like a server response: a buttondetails object with buttons
     * and info fields plus a header with status 400 saying the user can't send; ACCEPTANCE instead
     * holds only the canVideoChat, canAudioChat and canchat flags. Categories not listed have no
     * entry, so lookups for them return null.
     */
    private val unpaidButtonResponses: Map<ChatCategory, String> = Collections.unmodifiableMap(object : HashMap<ChatCategory, String>() {

        init {
            // Unpaid variants set isPaid false and offer an info button with action MEMBERSHIP;
            // DPP and SHORTLIST share the same Send Interest button.
            put(ChatCategory.DPP, "{\"data\":{\"buttondetails\":{\"buttons\":[{\"action\":\"INITIATE\",\"label\":\"Send Interest\",\"value\":\"INITIATE\",\"enable\":\"true\",\"params\":\"&stype=ACN\",\"iconid\":91}],\"isPaid\":false,\"errorMsg\":null,\"infomsglabel\":\"Only paid members can start the chat\",\"infomsgiconid\":null,\"infobtnvalue\":\"\",\"infobtnlabel\":\"BECOME A PAID MEMBER\",\"infobtnaction\":\"MEMBERSHIP\"}},\"debugInfo\":null,\"header\":{\"status\":400,\"errorMsg\":\"User can't send msg\",\"pollTime\":0,\"totalCount\":null}}")
            put(ChatCategory.SHORTLIST, "{\"data\":{\"buttondetails\":{\"buttons\":[{\"action\":\"INITIATE\",\"label\":\"Send Interest\",\"value\":\"INITIATE\",\"enable\":\"true\",\"params\":\"&stype=ACN\",\"iconid\":91}],\"isPaid\":false,\"errorMsg\":null,\"infomsglabel\":\"Only paid members can start the chat\",\"infomsgiconid\":null,\"infobtnvalue\":\"\",\"infobtnlabel\":\"BECOME A PAID MEMBER\",\"infobtnaction\":\"MEMBERSHIP\"}},\"debugInfo\":null,\"header\":{\"status\":400,\"errorMsg\":\"User can't send msg\",\"pollTime\":0,\"totalCount\":null}}")
            // The button is disabled here (enable "false", action null) because the interest has
            // already been sent.
            put(ChatCategory.INTERESTS_SEND, "{\"data\":{\"buttondetails\":{\"buttons\":[{\"action\":null,\"label\":\"Your Interest has been sent\",\"value\":\"INITIATE\",\"enable\":\"false\",\"params\":null,\"iconid\":91}],\"isPaid\":false,\"errorMsg\":null,\"infomsglabel\":\"Only paid members can start the chat\",\"infomsgiconid\":null,\"infobtnvalue\":\"\",\"infobtnlabel\":\"BECOME A PAID MEMBER\",\"infobtnaction\":\"MEMBERSHIP\"}},\"debugInfo\":null,\"header\":{\"status\":400,\"errorMsg\":\"User can't send msg\",\"pollTime\":0,\"totalCount\":null}}")
            put(ChatCategory.ACCEPTANCE, "{\"canVideoChat\":true,\"canAudioChat\":true,\"canchat\":\"true\"}")
            // The only entry with two buttons, Accept and Decline; its info button acts as ACCEPT.
            put(ChatCategory.INTEREST_RECEIVED, "{\"data\":{\"buttondetails\":{\"buttons\":[{\"action\":\"ACCEPT\",\"label\":\"Accept\",\"value\":\"ACCEPT\",\"enable\":\"true\",\"params\":\"&responseTracking=70\",\"iconid\":0},{\"action\":\"DECLINE\",\"label\":\"Decline\",\"value\":\"DECLINE\",\"enable\":\"true\",\"params\":null,\"iconid\":0}],\"isPaid\":false,\"errorMsg\":null,\"infomsglabel\":\"to continue chat\",\"infomsgiconid\":null,\"infobtnvalue\":\"\",\"infobtnlabel\":\"ACCEPT INTEREST\",\"infobtnaction\":\"ACCEPT\"}},\"debugInfo\":null,\"header\":{\"status\":400,\"errorMsg\":\"User can't send msg\",\"pollTime\":0,\"totalCount\":null}}")
        }
    })

    /**
     * Same keys and JSON shape as the unpaid map; only the fields tied to payment differ.
     */
    private val paidButtonResponses: Map<ChatCategory, String> = Collections.unmodifiableMap(object : HashMap<ChatCategory, String>() {

        init {
            // Paid variants set isPaid true, null out the info button's value, label and action,
            // and warn that sending a message also sends interest.
            put(ChatCategory.DPP, "{\"data\":{\"buttondetails\":{\"buttons\":[{\"action\":\"INITIATE\",\"label\":\"Send Interest\",\"value\":\"INITIATE\",\"enable\":\"true\",\"params\":\"&stype=ACN\",\"iconid\":91}],\"isPaid\":true,\"errorMsg\":null,\"infomsglabel\":\"Sending message will also send this member your interest\",\"infomsgiconid\":null,\"infobtnvalue\":null,\"infobtnlabel\":null,\"infobtnaction\":null}},\"debugInfo\":null,\"header\":{\"status\":400,\"errorMsg\":\"User can't send msg\",\"pollTime\":0,\"totalCount\":null}}")
            put(ChatCategory.SHORTLIST, "{\"data\":{\"buttondetails\":{\"buttons\":[{\"action\":\"INITIATE\",\"label\":\"Send Interest\",\"value\":\"INITIATE\",\"enable\":\"true\",\"params\":\"&stype=ACN\",\"iconid\":91}],\"isPaid\":true,\"errorMsg\":null,\"infomsglabel\":\"Sending message will also send this member your interest\",\"infomsgiconid\":null,\"infobtnvalue\":null,\"infobtnlabel\":null,\"infobtnaction\":null}},\"debugInfo\":null,\"header\":{\"status\":400,\"errorMsg\":\"User can't send msg\",\"pollTime\":0,\"totalCount\":null}}")
            put(ChatCategory.INTERESTS_SEND, "{\"data\":{\"buttondetails\":{\"buttons\":[{\"action\":null,\"label\":\"Your Interest has been sent\",\"value\":\"INITIATE\",\"enable\":\"false\",\"params\":null,\"iconid\":91}],\"isPaid\":true,\"errorMsg\":null,\"infomsglabel\":\"Sending message will also send this member your interest\",\"infomsgiconid\":null,\"infobtnvalue\":null,\"infobtnlabel\":null,\"infobtnaction\":null}},\"debugInfo\":null,\"header\":{\"status\":400,\"errorMsg\":\"User can't send msg\",\"pollTime\":0,\"totalCount\":null}}")
            // ACCEPTANCE is identical in both maps, so the paid state does not change it.
            put(ChatCategory.ACCEPTANCE, "{\"canVideoChat\":true,\"canAudioChat\":true,\"canchat\":\"true\"}")
            // Unlike the other paid entries, this one keeps the ACCEPT INTEREST info button and
            // the "to continue chat" label; only isPaid differs from the unpaid version.
            put(ChatCategory.INTEREST_RECEIVED, "{\"data\":{\"buttondetails\":{\"buttons\":[{\"action\":\"ACCEPT\",\"label\":\"Accept\",\"value\":\"ACCEPT\",\"enable\":\"true\",\"params\":\"&responseTracking=70\",\"iconid\":0},{\"action\":\"DECLINE\",\"label\":\"Decline\",\"value\":\"DECLINE\",\"enable\":\"true\",\"params\":null,\"iconid\":0}],\"isPaid\":true,\"errorMsg\":null,\"infomsglabel\":\"to continue chat\",\"infomsgiconid\":null,\"infobtnvalue\":\"\",\"infobtnlabel\":\"ACCEPT INTEREST\",\"infobtnaction\":\"ACCEPT\"}},\"debugInfo\":null,\"header\":{\"status\":400,\"errorMsg\":\"User can't send msg\",\"pollTime\":0,\"totalCount\":null}}")
        }
    })


    /**
     * Five statuses map to drawables; any MessageStatus not listed here gets no icon.
     */
    private val statusIconResources: Map<MessageStatus, Int> = Collections.unmodifiableMap(object : HashMap<MessageStatus, Int>() {

        init {
            put(MessageStatus.Sending, R.drawable.rtc_message_sending_wait)
            put(MessageStatus.Sent, R.drawable.rtc_message_sent_tick)
            put(MessageStatus.Delivered, R.drawable.rtc_message_delivered_tick)
            put(MessageStatus.Read, R.drawable.rtc_message_seen_tick)
            put(MessageStatus.Failed, R.drawable.rtc_message_sending_error)
        }
    })

    /**
     * @return drawable resource for the given message status, or null if none
     */
    @JvmStatic
    fun getStatusIcon(status: MessageStatus?): Int? {
        // A null status and a status without an entry both return null, so callers must skip the
        // icon in either case.
        return if (status == null) null else statusIconResources.get(status)
    }
}
