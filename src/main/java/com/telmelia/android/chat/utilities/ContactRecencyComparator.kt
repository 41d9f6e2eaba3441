package com.telmelia.android.chat.utilities

import com.telmelia.android.chat.model.RealTimeChatContactModel

object ContactRecencyComparator : Comparator<RealTimeChatContactModel> {
    override fun compare(
        contactModel1: RealTimeChatContactModel,
        contactModel2: RealTimeChatContactModel
    ): Int {
        // Newest latest message first. If either contact has no latest message the result is -1,
        // whatever the argument order.
        return if (contactModel1.latestMessageRecord == null || contactModel2.latestMessageRecord == null) {
            -1
        } else contactModel2.latestMessageRecord!!.createTime.compareTo(contactModel1.latestMessageRecord!!.createTime)
    }
}
