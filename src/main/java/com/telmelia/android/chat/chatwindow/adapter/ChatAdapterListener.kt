/*
 * Lets the static-message row report a click on a tagged message.
 */
package com.telmelia.android.chat.chatwindow.adapter

interface ChatAdapterListener {
    fun onMessageTagClicked(tag: String?, index: Int)
}
