/*
 * Shows a horizontal row of chat contacts, first as placeholder shimmer items and then as real
 * contacts. showShimmer and updateItems each set the single view type that every row uses and then
 * refresh the list. Partial updates arrive as a Bundle payload whose keys pick which parts of a
 * contact view to rebind, so a presence or unread change does not redraw the whole item.
 */
package com.telmelia.android.hangout.home.sections

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.chat.adapter.tabs.ContactDiffCallback
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.hangout.common.ShimmerTypes
import com.telmelia.android.hangout.home.availability.ChatSectionViewHolder as ChatContactViewHolder
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.myjs.viewholder.MyJsViewHolderFactory
import com.telmelia.android.utils.AppUtils

class ChatContactAdapter(context: Context):RecyclerView.Adapter<MyJsViewHolder<RealTimeChatContactModel>>(){
    /**
     * Shared by all positions; both showShimmer and updateItems set it before they add items, so
     * it is set whenever the list is non-empty.
     */
    private lateinit var type: String
    private val spanCount: Int = 4
    private val items: ArrayList<RealTimeChatContactModel> = arrayListOf()
    /**
     * A quarter of the screen width less 10%, e.g. 1080 px gives 270 and then 270 - 27 = 243 px.
     */
    private val itemWidth = (AppUtils.getScreenWidth(context as Activity) / spanCount).let { it - (it * 10)/100 }

    override fun onBindViewHolder(holder: MyJsViewHolder<RealTimeChatContactModel>, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Only the first payload is read, and it must be a Bundle. Keys it does not know are ignored,
     * and holders of other types get no rebind. An empty payload list falls through to the full
     * bind.
     */
    override fun onBindViewHolder(holder: MyJsViewHolder<RealTimeChatContactModel>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()){
            val data = items[position]
            val payloadBundle = payloads[0]
            if (data != null) {
                if (holder is ChatContactViewHolder) {
                    for (key in (payloadBundle as Bundle).keySet()) {
                        key?.let {
                            when (it) {
                                "presence" -> holder.bindPresence(data.presence)
                                "unread_count" -> holder.bindUnreadCount(data.unreadMessageCount)
                                "profile_url" -> holder.loadProfileImage(data.profilePicUrl)
                                "display_name" -> holder.bindName(data)
                                else -> {}
                            }

                        }
                    }

                }
            }
        }else{
            super.onBindViewHolder(holder, position, payloads)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyJsViewHolder<RealTimeChatContactModel> {
        return MyJsViewHolderFactory
            .createChatViewHolder(parent, viewType, itemWidth)
    }


    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return ShimmerTypes.getShimmerCode(type)
    }

    /**
     * Fills the list with count empty models so that the shimmer layout shows in their place.
     */
    fun showShimmer(count: Int) {
        items.clear()
        type = "CircleShimmer"
        for (i in 0 until count) {
            val item = RealTimeChatContactModel()
            items.add(item)
        }
        notifyDataSetChanged()
    }

    /**
     * The diff is computed from the old and new lists before the stored list is replaced.
     */
    fun updateItems(newList: List<RealTimeChatContactModel>) {
        val diffCallback = ContactDiffCallback(items, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        type  ="Circle"
        diffResult.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newList)
    }
}
