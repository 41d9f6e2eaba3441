/*
 * Backs a chat list view with a mutable list of ChatMessage, laying each message out on the left
 * for the other party or on the right for the user's own message, with a profile picture,
 * HTML-rendered text and a reformatted timestamp. While loading is set, one extra progress row
 * sits at position 0 and every message moves down one row, which getCount, getItemViewType and
 * getItem all account for. New messages are appended with addMessage, and older ones are inserted
 * at the front with prependMessages. Rows for just-written messages show a sending indicator.
 * Their layouts are kept by position so updateSendingStatus can flip them to sent later, and
 * sentMessages records which messages have reached that state.
 */
package com.telmelia.android.adapters

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.photo.ProfilePhotoHelper
import com.telmelia.android.models.ChatMessage
import com.telmelia.android.utils.Logger2
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ChatWindowAdapter(mContext: Context,
        private val messages: MutableList<ChatMessage>)
    : ArrayAdapter<ChatMessage>(mContext, R.layout.chat_message_layout, messages) {

    private val context: Context
    /**
     * Keyed by row position as a decimal string, for example row 7 is "7", which is the same form
     * updateSendingStatus receives. It is created together with sentMessages the first time a
     * just-written message is drawn, so both stay null until then.
     */
    private var sendingStatusLayouts: MutableMap<String, ViewGroup>? = null
    /**
     * Messages already confirmed as sent, so that a row rebuilt later, at whatever position, shows
     * "sent" again rather than "sending".
     */
    private var sentMessages: MutableSet<ChatMessage>? = null
    /**
     * Either 0 or 1, set by setLoading. It is added to the row count and makes position 0 the
     * progress row.
     */
    private var loadingCount = 0

    private var otherProfilePicUrl: String? = null
    private var myProfilePicUrl: String? = null

    private val leftPlaceholderView: ImageView
    private val rightPlaceholderView: ImageView

    init {
        context = mContext
        leftPlaceholderView = ImageView(context)
        leftPlaceholderView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_login_email))
        rightPlaceholderView = ImageView(context)
        rightPlaceholderView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_login_email))
    }

    /**
     * Expects year-month-day followed by 24-hour time. On a ParseException it prints the trace and
     * returns null rather than throwing.
     */
    private fun parseTimeStamp(timeStamp: String): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date: Date? = null
        try {
            date = sdf.parse(timeStamp)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }

    /**
     * A null date makes format throw. Callers in getView catch this and clear the timestamp text.
     */
    private fun formatTimeStamp(timeStampDate: Date?): String {
        // Produces the day, abbreviated month name, year and 12-hour time with an AM/PM marker,
        // using the default locale.
        val sdf = SimpleDateFormat("dd MMM yyyy hh:mm a")
        return sdf.format(timeStampDate)
    }

    /**
     * Success shows the sent tick and the "sent" text and hides the progress bar. Failure does the
     * reverse and shows "sending". The status text view is made visible in both cases.
     */
    private fun setSendingStatus(layout: RelativeLayout, success: Boolean) {
        val sendingTextView = layout.findViewById<TextView>(R.id.tvSendingStatus)
        sendingTextView.setVisibility(View.VISIBLE)
        if (success) {
            layout.findViewById<View>(R.id.ivImageMessageSent).setVisibility(View.VISIBLE)
            layout.findViewById<View>(R.id.progress_bar).setVisibility(View.GONE)
            sendingTextView.setText(R.string.sent)
        } else {
            layout.findViewById<View>(R.id.ivImageMessageSent).setVisibility(View.GONE)
            layout.findViewById<View>(R.id.progress_bar).setVisibility(View.VISIBLE)
            sendingTextView.setText(R.string.sending)
        }
    }

    /**
     * Inserts the older batch in front and keeps its order: existing [c, d] plus [a, b] gives [a,
     * b, c, d]. A null list throws from the non-null assertion.
     */
    fun prependMessages(previousMessages: List<ChatMessage>?) {
        messages.addAll(0, previousMessages!!)
        notifyDataSetChanged()
    }

    fun addMessage(message: ChatMessage) {
        messages.add(message)
        notifyDataSetChanged()
    }

    /**
     * While loading, row 0 is the progress row, so row n maps to message n-1; for example, with
     * loading set, row 3 returns messages[2]. Row 0 would map to index -1, which getView avoids by
     * returning the progress row before calling this.
     */
    override fun getItem(position: Int): ChatMessage {
        return if (isLoading) messages[position - 1] else messages[position]
    }

    val isLoading: Boolean
        get() = loadingCount > 0

    fun setProfilePicUrls(otherUrl: String?, myUrl: String?) {
        otherProfilePicUrl = otherUrl
        myProfilePicUrl = myUrl
    }

    /**
     * Adds one row while loading. Each call also writes a debug log line with the list size and
     * the loading count.
     */
    override fun getCount(): Int {
        Logger2.debug("devlog", "mMessages.size() = " + messages.size + "  mIsLoading=" + loadingCount)
        return messages.size + loadingCount
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Type 1 is the progress row and exists only at position 0 while loading. Every other row is a
     * message row of type 0, so recycled views of type 0 always carry a ViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoading && position == 0) {
            1
        } else 0
    }

    override fun getView(position: Int, convertView: View?,
                         parent: ViewGroup): View {
        // The first row is a progress indicator while older messages are loading
        if (isLoading && getItemViewType(position) == 1) {
            // The progress row is inflated fresh on each call and never reuses convertView.
            return LayoutInflater.from(context).inflate(
                R.layout.progress_bar_list_item, parent,
                false)
        }

        val message = this.getItem(position)
        val vh: ViewHolder
        val view: View

        // Child views are looked up once and stored in the tag, and a recycled view reuses that
        // holder.
        if (convertView == null) {
            val layoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(R.layout.chat_message_layout, parent,
                false)
            vh = ViewHolder()
            vh.timeStampLeft = view.findViewById(R.id.tvMessageTimeStampLeft)
            vh.timeStampRight = view.findViewById(R.id.tvMessageTimeStampRight)
            vh.contentLeft = view.findViewById(R.id.tvMessageContentLeft)
            vh.contentRight = view.findViewById(R.id.tvMessageContentRight)
            vh.profilePicLeft = view.findViewById(R.id.ivProfilePicLeft)
            vh.profilePicRight = view.findViewById(R.id.ivProfilePicRight)
            vh.sendingStatusLayout = view.findViewById(R.id.rlSendingStatus)
            view.setTag(vh)
        } else {
            view = convertView
            vh = view.getTag() as ViewHolder
        }

        // Each branch sets every view on both sides to visible or gone, because a recycled row may
        // last have shown a message from the other side.
        if (!message.isMyMessage) { // Show msg on LEFT side
            vh.contentLeft.visibility = View.VISIBLE
            vh.profilePicLeft.visibility = View.VISIBLE
            vh.timeStampLeft.visibility = View.VISIBLE

            ProfilePhotoHelper.loadPhoto(otherProfilePicUrl, vh.profilePicLeft)

            vh.contentRight.visibility = View.GONE
            vh.profilePicRight.visibility = View.GONE
            vh.timeStampRight.visibility = View.GONE
            // Empty or null text clears the view, so a recycled row does not keep an older
            // message's text.
            if (!TextUtils.isEmpty(message.message)) {
                vh.contentLeft.setText(Html.fromHtml(message.message))
            } else {
                vh.contentLeft.setText("")
            }

            // A timestamp that fails to parse reaches formatTimeStamp as null. The resulting
            // exception is caught here and the label is cleared.
            try {
                vh.timeStampLeft.setText(formatTimeStamp(parseTimeStamp(message.timeStamp)))
            } catch (e: Exception) {
                vh.timeStampLeft.setText("")
                e.printStackTrace()
            }
        } else { // Show msg on RIGHT side with the own profile picture
            vh.contentLeft.visibility = View.GONE
            vh.profilePicLeft.visibility = View.GONE

            vh.contentRight.visibility = View.VISIBLE
            vh.profilePicRight.visibility = View.VISIBLE
            vh.timeStampRight.visibility = View.VISIBLE
            vh.timeStampLeft.visibility = View.GONE


            ProfilePhotoHelper.loadPhotoForUser(context, myProfilePicUrl, vh.profilePicRight)

            if (!TextUtils.isEmpty(message.message)) {
                vh.contentRight.setText(Html.fromHtml(message.message))
            } else {
                vh.contentRight.setText("")
            }
            try {
                vh.timeStampRight.setText(formatTimeStamp(parseTimeStamp(message.timeStamp)))
            } catch (e: Exception) {
                vh.timeStampRight.setText("")
                e.printStackTrace()
            }

        }

        // The row is first marked as sending, then its layout is registered under its current
        // position, and finally it is switched to sent if the message is already in sentMessages.
        // This way a rebuilt row keeps a confirmed status.
        if (message.isJustWrittenMessage) {
            vh.sendingStatusLayout.visibility = View.VISIBLE
            setSendingStatus(vh.sendingStatusLayout, false)
            if (sendingStatusLayouts == null) {
                sendingStatusLayouts = HashMap()
                sentMessages = HashSet()
            }
            // Replaces any layout stored earlier for the same position.
            sendingStatusLayouts!![position.toString() + ""] = vh.sendingStatusLayout
            if (sentMessages != null && sentMessages!!.contains(message)) {
                setSendingStatus(vh.sendingStatusLayout, true)
            } else {
                setSendingStatus(vh.sendingStatusLayout, false)
            }
        } else {
            // Hiding the block matters when a recycled view last showed a just-written message.
            vh.sendingStatusLayout.visibility = View.GONE
        }
        return view

    }

    /**
     * Changes only the count. The list shows or drops the progress row after notifyDataSetChanged
     * is called.
     */
    fun setLoading(loading: Boolean) {
        loadingCount = if (loading) {
            1
        } else {
            0
        }
    }

    /**
     * Only success changes anything. A failure leaves the row showing "sending". After success the
     * layout entry is dropped and the message at that position is kept as sent.
     */
    fun updateSendingStatus(index: String, success: Boolean) {
        // The index is the decimal position string used as the key in getView. On success this
        // updates that layout, removes the key and adds getItem of that position to sentMessages.
        // An unknown key or a null map does nothing.
        if (sendingStatusLayouts != null) {
            if (sendingStatusLayouts!!.containsKey(index)) {
                if (success) {
                    setSendingStatus(sendingStatusLayouts!![index] as RelativeLayout, success)
                    sendingStatusLayouts!!.remove(index)
                    sentMessages!!.add(getItem(index.toInt()))
                }
            }
        }

    }

    /**
     * Holds the views of one chat_message_layout row. getView sets every field before storing the
     * holder as the view's tag.
     */
    private inner class ViewHolder {
        lateinit var contentLeft: TextView
        lateinit var contentRight: TextView
        lateinit var profilePicLeft: ImageView
        lateinit var profilePicRight: ImageView
        lateinit var timeStampLeft: TextView
        lateinit var timeStampRight: TextView
        lateinit var sendingStatusLayout: RelativeLayout
    }

    companion object
}
