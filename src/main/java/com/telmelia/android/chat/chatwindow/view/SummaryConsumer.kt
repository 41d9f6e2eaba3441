package com.telmelia.android.chat.chatwindow.view

import io.reactivex.functions.Consumer

/**
 * Shows each emitted string as the profile summary of the view, in emission order.
 */
internal class SummaryConsumer<T>(private val view: ChatWindowView) : Consumer<String> {


    override fun accept(t: String) {
        view.showProfileSummary(t)
    }
}
