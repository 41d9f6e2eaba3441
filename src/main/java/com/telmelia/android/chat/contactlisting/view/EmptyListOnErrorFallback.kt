package com.telmelia.android.chat.contactlisting.view

import com.telmelia.android.chat.model.RealTimeChatContactModel
import io.reactivex.functions.Function

/**
 * The same empty-list fallback, used for the second zipped source.
 */
object EmptyListOnErrorFallback : Function<Throwable, List<RealTimeChatContactModel>>{
    override fun apply(e: Throwable): List<RealTimeChatContactModel> {
        return emptyList()
    }
}
