package com.telmelia.android.hangout.home

import io.reactivex.functions.Function
import com.telmelia.android.chat.model.RealTimeChatContactModel

/**
 * Turns a failed shortlist load into an empty list so the zip still emits.
 */
internal class OnlineUsersErrorFallback : Function<Throwable, List<RealTimeChatContactModel>?> {
    override fun apply(throwable: Throwable): List<RealTimeChatContactModel> {
        return emptyList<RealTimeChatContactModel>()
    }
}
