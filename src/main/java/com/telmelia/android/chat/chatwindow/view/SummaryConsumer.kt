package com.telmelia.android.chat.chatwindow.view

import io.reactivex.functions.Consumer

/**
 * Appends each emitted string to the view, in emission order.
 */
internal class SummaryConsumer<T>(private val view: ChatWindowView) : Consumer<String> {


    override fun accept(t: String) {
        view.appendText(t)
    }
}
