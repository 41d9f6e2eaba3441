package com.telmelia.android.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.photo.ProfilePhotoHelper
import com.telmelia.android.models.MyMessageItem
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

/**
 * ArrayAdapter over messages. add and addAll write into this same list, so messages.size and
 * getCount follow appended items.
 */
class MyMessagesAdapter(private val context: Context, private val messages: List<MyMessageItem>)
    : ArrayAdapter<MyMessageItem>(context, R.layout.layout_my_messages_list_item, messages) {

    /**
     * The second type is the loading footer. Keeping it out of the row recycle pool means a
     * convertView in the row branch always has a ViewHolder tag.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= messages.size) {
            1
        } else {
            0
        }
    }

    private var footerCount: Int = 0

    private fun createLoadingView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.progress_bar_list_item, parent, false)
    }

    /**
     * appendMessages is the path when AppUtils.isHoneycombOrLater is false. It adds items one at
     * a time and notifies once at the end.
     */
    fun addMessages(data: Collection<MyMessageItem>) {
        if (AppUtils.isHoneycombOrLater)
            addAll(data)
        else appendMessages(data)
    }

    fun appendMessages(data: Collection<MyMessageItem>) {
        for (messageItem in data) {
            add(messageItem)
        }
        notifyDataSetChanged()
    }

    /**
     * The footer position (index == messages.size) has no item and returns null.
     */
    override fun getItem(index: Int): MyMessageItem? {
        return if (index >= messages.size) {
            null
        } else {
            messages[index]
        }
    }


    fun hasLoadingFooter(): Boolean {
        return footerCount > 0
    }

    /**
     * This only sets the count. The footer shows after the next notifyDataSetChanged.
     */
    fun setLoadingFooter(add: Boolean) {
        if (add) {
            footerCount = 1
        } else {
            footerCount = 0
        }
    }

    override fun getCount(): Int {
        return messages.size + footerCount
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        var holder: ViewHolder
        var loaderView: View? = null

        // The footer view is inflated fresh each time instead of being recycled.
        if (hasLoadingFooter() && getItemViewType(position) == 1) {
            loaderView = createLoadingView(parent)
            return loaderView
        }
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_my_messages_list_item, parent, false)
            holder = ViewHolder()

            holder.profilePic = view.findViewById<View>(R.id.ivMyMessageItemProfilePic) as ImageView
            holder.unreadCount = view.findViewById<View>(R.id.tvMyMessagesListItemUnreadCount) as TextView
            holder.profileLabel = view.findViewById<View>(R.id.tvMyMessageListItemProfileLabel) as TextView
            holder.timeStamp = view.findViewById<View>(R.id.tvMyMessageListItemTimeStamp) as TextView
            holder.message = view.findViewById<View>(R.id.tvMyMessageListItemMessage) as TextView

            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val item = messages[position]

        // profile photo
        if (item.thumbnailUrl != null) {
            ProfilePhotoHelper.loadPhotoForUser(context, item.thumbnailUrl.url, holder.profilePic!!)
        } else ProfilePhotoHelper.loadPhotoForUser(context, null, holder.profilePic!!)

        if (!TextUtils.isEmpty(item.visibleMessage)) {
            holder.message!!.text = Html.fromHtml(item.visibleMessage)
        }

        val unreadCountBtn = view.findViewById<View>(R.id.llMyMessagesListItemUnreadCount) as LinearLayout
        // unread message count
        if (item.unreadMessageCount > 0) {
            unreadCountBtn.visibility = View.VISIBLE
            holder.unreadCount!!.text = item.unreadMessageCount.toString()
            holder.message!!.setTypeface(null, Typeface.BOLD)
        } else {
            unreadCountBtn.visibility = View.GONE
            holder.message!!.setTextAppearance(context, R.style.MyMessagesFieldValue)
        }

        AppUtils2.setUserNameText(item?.nameOfUser, item?.profileLabel, holder.profileLabel!!)

        holder.timeStamp!!.text = item.visibleMessageTime

        return view
    }

    private inner class ViewHolder {
        var profilePic: ImageView? = null
        var unreadCount: TextView? = null
        var profileLabel: TextView? = null
        var timeStamp: TextView? = null
        var message: TextView? = null
    }

    companion object {
    }
}
