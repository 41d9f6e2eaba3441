package com.telmelia.android.chat.contactlisting.view

import com.telmelia.android.chat.model.RealTimeChatContactModel
import io.reactivex.functions.BiFunction

/**
 * Concatenates the two zipped lists in argument order without removing duplicates. A contact
 * present in both appears twice.
 */
object ContactListMerger : BiFunction<List<RealTimeChatContactModel>, List<RealTimeChatContactModel>, List<RealTimeChatContactModel>>{

    override fun apply(shortlist: List<RealTimeChatContactModel>, dpp: List<RealTimeChatContactModel>): List<RealTimeChatContactModel> {
        val list = ArrayList<RealTimeChatContactModel>()
        list.addAll(shortlist)
        list.addAll(dpp)
        return list
    }
}
