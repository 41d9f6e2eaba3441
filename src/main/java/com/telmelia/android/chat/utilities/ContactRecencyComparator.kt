package com.telmelia.android.chat.utilities

import com.telmelia.android.chat.model.RealTimeChatContactModel

object ContactRecencyComparator : Comparator<RealTimeChatContactModel> {
    override fun compare(
        contactModel1: RealTimeChatContactModel,
        contactModel2: RealTimeChatContactModel
    ): Int {
        // Newest latest message first. Contacts with no latest message come after those with one.
        return if (contactModel1.latestMessageRecord == null || contactModel2.latestMessageRecord == null) {
            (contactModel1.latestMessageRecord == null).compareTo(contactModel2.latestMessageRecord == null)
        } else contactModel2.latestMessageRecord!!.createTime.compareTo(contactModel1.latestMessageRecord!!.createTime)
    }
}
