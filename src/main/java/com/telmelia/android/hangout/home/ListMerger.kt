package com.telmelia.android.hangout.home

import io.reactivex.functions.BiFunction
import com.telmelia.android.chat.model.RealTimeChatContactModel

/**
 * Joins both lists into a new list, first list first. Inputs are left unchanged and duplicates are
 * kept.
 */
internal class ListMerger : BiFunction<List<RealTimeChatContactModel>, List<RealTimeChatContactModel>, List<RealTimeChatContactModel>> {
    override fun apply(users: List<RealTimeChatContactModel>, contactList: List<RealTimeChatContactModel>): List<RealTimeChatContactModel> {
        var myUsers: MutableList<RealTimeChatContactModel>? = null
        myUsers = ArrayList()
        myUsers.addAll(users)
        myUsers.addAll(contactList)
        return myUsers
    }
}
