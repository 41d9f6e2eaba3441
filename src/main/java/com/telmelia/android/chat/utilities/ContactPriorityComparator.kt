package com.telmelia.android.chat.utilities

import com.telmelia.android.chat.model.RealTimeChatContactModel

object ContactPriorityComparator : Comparator<RealTimeChatContactModel> {
    override fun compare(
        contactModel1: RealTimeChatContactModel?,
        contactModel2: RealTimeChatContactModel?
    ): Int {
        // A lower priority value sorts first, and ties go to the newer latest message. A null
        // argument sorts after a contact, and a tie where either latest message is missing gives 0.
        var result = compareValues(contactModel1 == null, contactModel2 == null)
        if (contactModel1 != null && contactModel2 != null) {

            result = contactModel1.getChatContactPriority(contactModel1) - contactModel2.getChatContactPriority(
                contactModel2
            )
            if (result == 0) {
                if(contactModel1.latestMessageRecord!=null && contactModel2?.latestMessageRecord!=null)
                 result = contactModel2.latestMessageRecord?.createTime!!.compareTo(contactModel1.latestMessageRecord!!.createTime)
            }
        }
        return result
    }
}
