/*
 * Shows a communication history as a list in which each entry uses one of two layouts, one for the
 * viewer's own messages and one for the other user's. While loading is set, a progress row is
 * appended after the last message. The adapter reads from the same list it passes to ArrayAdapter,
 * so entries added through addMessages show up in both the count and getView. Each row shows a
 * header and time, HTML-rendered text and the matching profile picture. Change notifications are
 * passed on only when they come from the main thread.
 */
package com.telmelia.android.adapters

import android.content.Context
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.photo.ProfilePhotoHelper
import com.telmelia.android.models.ComHistoryMessage

class CommunicationHistoryAdapter : ArrayAdapter<ComHistoryMessage> {

    /**
     * Either 0 or 1. The extra row it adds to the count sits after the last message.
     */
    private var loadingCount = 0
    private val context: Context
    private val messages: List<ComHistoryMessage>
    private val viewerProfilePicUrl: String
    private val viewedProfilePicUrl: String

    constructor(mContext: Context, objects: MutableList<ComHistoryMessage>, mViewerProfilePicUrl: String,
                mViewedProfilePicUrl: String) : super(mContext, 0, objects) {
        this.context = mContext
        this.messages = objects
        this.viewerProfilePicUrl = mViewerProfilePicUrl
        this.viewedProfilePicUrl = mViewedProfilePicUrl
    }

    /**
     * Row ids match getItemViewType: 0 is the own-message layout, 1 is the other user's layout and
     * 2 is the progress row. Any other id returns null.
     */
    private fun inflateRow(rowId: Int, parent: ViewGroup): View? {
        var view: View? = null
        when (rowId) {
            0 -> view = LayoutInflater.from(context).inflate(
                R.layout.com_history_message_layout_mine,
                parent, false)

            1 -> view = LayoutInflater.from(context).inflate(
                R.layout.com_history_message_layout_user, parent, false)

            2 -> view = LayoutInflater.from(context).inflate(
                R.layout.progress_bar_list_item, parent,
                false)
        }
        return view
    }

    /**
     * Goes through ArrayAdapter.addAll, which appends to the shared list and calls
     * notifyDataSetChanged. A null argument throws.
     */
    fun addMessages(mess: Collection<ComHistoryMessage>?) {
        addAll(mess!!)
    }

    fun isLoading(): Boolean {
        return loadingCount > 0
    }

    fun setLoading(loading: Boolean) {
        loadingCount = if (loading) {
            1
        } else {
            0
        }
    }

    override fun getCount(): Int {
        return messages.size + loadingCount
    }

    override fun getViewTypeCount(): Int {
        return 3
    }

    /**
     * Any position at or past the message count is the progress row; for example, with 4 messages
     * and loading set, position 4 is type 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= messages.size) {
            return 2
        }
        return if (messages[position].isMyMessage) {
            0
        } else {
            1
        }

    }

    override fun getView(position: Int, convertView: View?,
                         parent: ViewGroup): View {
        var convertView = convertView
        val vh: ViewHolder
        // The progress row is inflated fresh on each call and is not given a holder.
        if (isLoading() && getItemViewType(position) == 2) {
            convertView = inflateRow(2, parent)
            return convertView!!
        }

        // ListView hands back a convertView only of the same view type, so a recycled row already
        // has the right layout and holder.
        if (convertView == null) {
            convertView = inflateRow(getItemViewType(position), parent)
            vh = ViewHolder()
            vh.profilePic = convertView!!.findViewById(R.id.ivProfilePic)
            vh.timeStamp = convertView.findViewById(R.id.tvTimeStamp)
            vh.messageContent = convertView.findViewById(R.id.tvMessageContent)
            convertView.setTag(vh)
        } else {
            vh = convertView.tag as ViewHolder
        }

        val message = messages[position]

        try {
            // The label joins the header and time with a space. Any exception while setting either
            // text is printed and swallowed.
            vh.timeStamp.setText(message.header + " " + message.time)
            vh.messageContent.setText(Html.fromHtml(message.message))

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (message.isMyMessage) {
            ProfilePhotoHelper.loadPhoto(viewerProfilePicUrl, vh.profilePic)
        } else {
            ProfilePhotoHelper.loadPhotoForUser(context, viewedProfilePicUrl, vh.profilePic)
        }
        return convertView
    }

    /**
     * Calls from other threads are dropped rather than posted, so a change made off the main
     * thread becomes visible only when a later notification runs on the main thread.
     */
    override fun notifyDataSetChanged() {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            super.notifyDataSetChanged()
        }
    }

    private inner class ViewHolder {
        lateinit var profilePic: ImageView
        lateinit var timeStamp: TextView
        lateinit var messageContent: TextView
    }

    companion object
}
