/*
 * Image view that shows a chat message's delivery status as its background drawable. Both
 * constructors start with the Sending icon. setState swaps in the icon that ChatMessageResources
 * maps to the given status, and a null status is ignored.
 */
package com.telmelia.android.chat.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.chat.types.MessageStatus
import com.telmelia.android.chat.utilities.ChatMessageResources

class MessageStatusIndicator : AppCompatImageView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun setDrawableResource(id: Int) {
        setBackgroundResource(id)
    }

    fun init() {
        val integer = ChatMessageResources.getStatusIcon(MessageStatus.Sending)
        // The `!!` throws if no icon is mapped for the status.
        setDrawableResource(integer!!)
    }

    fun setState(status: MessageStatus?) {
        if (status == null) {
            return
        }
        val integer = ChatMessageResources.getStatusIcon(status)
        setDrawableResource(integer!!)
        invalidate()
    }
}
