package com.telmelia.android.chat.acceptance

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.types.PresenceType
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.adapter.ViewHolderListUpdateCallback
import com.telmelia.android.chat.adapter.tabs.ContactDiffCallback
import com.telmelia.android.chat.adapter.tabs.TabSelectionListener

/**
 * Adapter for the accepted contacts list, with an optional permission header as the first item.
 */
class AcceptanceAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * The header is a placeholder model at index 0. View type 1 depends on this flag and the
     * position, not on the item, so the flag and the list contents must agree.
     */
    private var showPermissionHeader = false
    private var headerTitle = ""
    private var headerSubtitle = ""
    private val acceptances: MutableList<RealTimeChatContactModel?>
    private var acceptanceListener: TabSelectionListener? = null
    private val recyclerHelper: ViewHolderListUpdateCallback

    private val preferencesManager: UserSessionStore
    private val tracker: EventTracker
    private val gender: String

    init {
        val factory = JS.getInstance().getFactory()
        preferencesManager = factory.userSessionStore
        tracker = factory.eventTracker
        val loginInfo = preferencesManager.getUserLoginInfo()
        gender = loginInfo?.gender ?: "Uregistered"

        acceptances = ArrayList()
        recyclerHelper = ViewHolderListUpdateCallback()
        recyclerHelper.setAdapter(this)
    }

    /**
     * Adds the placeholder only when enabled and not already first, so repeated calls never stack
     * headers.
     */
    private fun insertPermissionHeader() {
        if (showPermissionHeader && !isPermissionHeaderPresent()) {
            val placeholder = RealTimeChatContactModel()
            placeholder.modelType = PERMISSION_HEADER_TYPE
            acceptances.add(0, placeholder)
            notifyItemInserted(0)
        }
    }

    private fun presenceLabel(presence: PresenceType?): String {
        return if (presence == PresenceType.AVAILABLE) "Online" else "Offline"
    }

    private fun hidePermissionHeader() {
        trackEvent("CallPrmissionMsgr_Cross")
        // Persists the dismissal, then clears the flag before removing the item so position 0 maps
        // back to the contact type.
        JS.getInstance().getFactory().userSessionStore.setPermissionCardDismissed(true)
        showPermissionHeader = false
        removePermissionHeader()
    }

    /** Returns true if the first item of the list is the permission-header placeholder. */
    private fun isPermissionHeaderPresent(): Boolean {
        // A null first item throws here, so only the header may sit at index 0 as a non-contact
        // entry.
        return acceptances.size > 0 &&
                PERMISSION_HEADER_TYPE.equals(acceptances.get(0)!!.modelType, ignoreCase = true)
    }

    override fun getItemCount(): Int {
        return acceptances.size
    }

    override fun getItemViewType(position: Int): Int {
        // 1 is the permission header and 0 is a contact. onCreateViewHolder and both bind methods
        // branch on these values.
        return if (showPermissionHeader && position == 0) 1 else 0
    }

    /** Removes the permission-header placeholder if present. */
    fun removePermissionHeader() {
        if (acceptances.size > 0 && isPermissionHeaderPresent()) {
            acceptances.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    fun trackEvent(action: String?) {
        tracker.trackEvent(action, "CallPermission", gender, null)
    }

    fun setAcceptanceListener(listener: TabSelectionListener?) {
        this.acceptanceListener = listener
    }

    fun setShowPermissionHeader(show: Boolean) {
        this.showPermissionHeader = show
        insertPermissionHeader()
    }

    fun setPermissionHeaderText(title: String, subtitle: String) {
        this.headerTitle = title
        this.headerSubtitle = subtitle
    }

    /**
     * The diff runs against the current list, which may still hold the header, before the contents
     * are replaced. The header is inserted again after the copy.
     */
    fun updateAcceptances(newList: List<RealTimeChatContactModel?>) {
        val diffCallback: DiffUtil.Callback = ContactDiffCallback(this.acceptances, newList)
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(diffCallback)
        // Updates go through recyclerHelper rather than straight to the adapter.
        diffResult.dispatchUpdatesTo(this.recyclerHelper)

        this.acceptances.clear()
        this.acceptances.addAll(newList)
        insertPermissionHeader()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerHelper.setRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val model = acceptances.get(position)
            if (model != null) {
                val viewHolder = holder as ContactViewHolder
                viewHolder.setProfileName(ChatContactUtils.getDisplayNameOrUsername(model))
                viewHolder.loadProfileImage(model.profilePicUrl)
                viewHolder.setProfileImageState(presenceLabel(model.presence))
                viewHolder.bindChatContact(model, true, false)
                // The profile id is stored as the tag so onClick can pass it to the listener.
                holder.itemView.setTag(model.profileId)
                holder.itemView.setOnClickListener(this)
            }
        } else {
            val viewHolder = holder as PermissionViewHolder
            viewHolder.setTitleAndSubtitle(headerTitle, headerSubtitle)
            // Set again on each bind because holders are recycled.
            viewHolder.crossButton.setOnClickListener(View.OnClickListener { hidePermissionHeader() })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Empty payloads mean a full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // The header has no partial updates.
        if (getItemViewType(position) == 1) {
            return
        }

        val model = acceptances.get(position)
        if (model != null) {
            // Only the first payload is read, and it must be a Bundle whose keys name the changed
            // fields.
            val bundle = payloads.get(0) as Bundle
            for (key in bundle.keySet()) {
                if (key == null) {
                    continue
                }
                when (key) {
                    "presence" -> (holder as ContactViewHolder).setProfileImageState(presenceLabel(model.presence))
                    "display_name" -> (holder as ContactViewHolder).setProfileName(ChatContactUtils.getDisplayNameOrUsername(model))
                    "profile_url" -> (holder as ContactViewHolder).loadProfileImage(model.profilePicUrl)
                    "latest_message", "profile_summary", "unread_count" -> (holder as ContactViewHolder).bindChatContact(model, true, false)
                    else -> {}
                }
            }
        }
    }

    override fun onClick(v: View) {
        val tag = v.getTag()
        // Views without a non-empty String tag, such as the header, never reach the listener.
        if (tag != null && tag is String) {
            if (!TextUtils.isEmpty(tag)) {
                val listener = acceptanceListener
                listener?.onTabSelected(tag)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_permission_header_item, parent, false)
            return PermissionViewHolder(view)
        }
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_real_time_chat_message_view_holder, parent, false)
        return ContactViewHolder(view)
    }

    companion object {
        private const val PERMISSION_HEADER_TYPE = "PERMISSION_HEADER"

        /**
         * Exposes the marker string to callers outside this class.
         */
        val headerType: String
            get() = PERMISSION_HEADER_TYPE
    }
}
