package com.telmelia.android.chat.chatwindow.view

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to an RxJava Consumer. The lambda's result is discarded.
 */
internal class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {

    override fun accept(any: Any?) {
        function(any)
    }
}
