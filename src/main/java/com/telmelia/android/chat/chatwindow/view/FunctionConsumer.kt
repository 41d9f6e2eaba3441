/*
 * Adapts a Kotlin function to an RxJava Consumer, calling it on each item and discarding its
 * result.
 */
package com.telmelia.android.chat.chatwindow.view

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Any?) : Consumer<T> {

    override fun accept(any: T) {
        function(any)
    }
}
