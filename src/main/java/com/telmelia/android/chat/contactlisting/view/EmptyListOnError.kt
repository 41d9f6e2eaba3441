package com.telmelia.android.chat.contactlisting.view

import com.telmelia.android.chat.model.RealTimeChatContactModel
import io.reactivex.functions.Function

/**
 * Turns a failed source into an empty list, so the zip still emits.
 */
object EmptyListOnError : Function<Throwable, List<RealTimeChatContactModel>>{
    override fun apply(e: Throwable): List<RealTimeChatContactModel> {
        return emptyList()
    }
}
