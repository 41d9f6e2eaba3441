/*
 * Holds a user's chat state: contact type, chat box, paid and pre-chat layer flags, plus a direct
 * audio call flag. The constructor is private, so other code obtains instances only through
 * defaultState. That method sets every flag false and the type to NO_CONTACTED instead of null.
 */
package com.telmelia.android.chat.model

class UserChatStatus private constructor() {
    var userType: UserType? = null
    var isEnableChatBox: Boolean = false
    var isPaid: Boolean = false
    var isShowPreChatLayer: Boolean = false
    private var mIsDirectAudioCall: Boolean = false

    /**
     * Java-style accessors for the private flag, which has no Kotlin property.
     */
    fun isIsDirectAudioCall(): Boolean {
        return mIsDirectAudioCall
    }

    fun setIsDirectAudioCall(mIsDirectAudioCall: Boolean) {
        this.mIsDirectAudioCall = mIsDirectAudioCall
    }

    enum class UserType {
        ACCEPTED,
        DECLINED,
        SEND_EOI,
        ACCEPT_EOI,
        NO_CONTACTED
    }

    companion object {

        @JvmStatic
        fun defaultState(): UserChatStatus {
            val status = UserChatStatus()
            status.isPaid = false
            status.isShowPreChatLayer = false
            status.isEnableChatBox = false
            status.mIsDirectAudioCall = false
            status.userType = UserChatStatus.UserType.NO_CONTACTED
            return status
        }
    }
}
