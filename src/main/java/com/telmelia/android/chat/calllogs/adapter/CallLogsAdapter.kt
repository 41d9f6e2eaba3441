/*
 * Shows call log rows in a RecyclerView, with an optional permission header row at the top. The
 * header is not kept apart from the data. It is an extra CallLogItemModel at index 0 of the same
 * list, with type equal to AcceptanceAdapter.headerType. While permissionHeaderShown is true,
 * getItemViewType reports position 0 as the header, so the flag and that item must be changed
 * together. setCallLogs, setPermissionHeaderShown and dismissPermissionHeader keep them in step.
 * Row clicks go to AdapterActionListener, and closing the header sends an analytics event and
 * stores the dismissed state.
 */
package com.telmelia.android.chat.calllogs.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.acceptance.AcceptanceAdapter
import com.telmelia.android.chat.acceptance.PermissionViewHolder
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView
import com.telmelia.android.chat.model.CallLogItemModel
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.videoCall.CallConstantsHolder

class CallLogsAdapter(
    private val callLogsList: ArrayList<CallLogItemModel>?,
    private val listener: AdapterActionListener?,
    val preferencesManager: UserSessionStore,
    private val analyticsManager: EventTracker
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each ViewHolder's init writes this field from the login info, falling back to the fixed
     * string "Uregistered". It is sent only as a parameter of permission analytics events.
     */
    private var gender:String ?=null
    private var title = ""
    private var subtitle = ""
    /**
     * Read by getItemViewType and addPermissionHeader. While it is true, whatever sits at index 0
     * is bound as the header.
     */
    private var permissionHeaderShown = false

    /**
     * Inserts the header only when it is enabled and item 0 is not already a header, so repeated
     * calls never add a second one. It reports the inserted row itself.
     */
    private fun addPermissionHeader() {
        if (permissionHeaderShown && !hasPermissionHeader()) {
            val callItemModel = CallLogItemModel()
            callItemModel.type = AcceptanceAdapter.headerType
            // The header is a blank model that only carries the header type. The list must be
            // non-null here, or the !! throws.
            callLogsList!!.add(0, callItemModel)
            notifyItemInserted(0)

        }
    }

    /**
     * clear() drops any header, so it is added back after the new logs. The whole list is reported
     * as changed, so a new size, header included, reaches the view.
     */
    fun setCallLogs(callLogs: List<CallLogItemModel>) {
        callLogsList!!.clear()
        callLogsList.addAll(callLogs)
        addPermissionHeader()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        // Type 1 comes only from getItemViewType, for the header at position 0.
        if (viewType == 1) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.layout_chat_permission_header_item, viewGroup, false)
            viewHolder = PermissionViewHolder(view)

        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_call_logs, viewGroup, false)
            viewHolder = ViewHolder(view)
        }
        return viewHolder
    }


    override fun getItemCount(): Int {
        return callLogsList!!.size
    }

    // 1 is the permission header row at the top, 0 a call log row
    override fun getItemViewType(position: Int): Int {
        // For example, with the flag true and the list [header, A, B], position 0 gives 1 and
        // positions 1 and 2 give 0. With the flag false, every position gives 0.
        if (permissionHeaderShown && position == 0)
            return 1
        return 0
    }

    /**
     * Removes index 0 only when that item has the header type, so a repeat call does nothing. The
     * flag is left unchanged; dismissPermissionHeader clears it before calling here.
     */
    fun removePermissionHeader() {
        if (callLogsList != null && callLogsList.size > 0) {
            if (hasPermissionHeader()) {
                callLogsList.removeAt(0)
                notifyItemRemoved(0)
            }
        }
    }

    /**
     * The flag is cleared before the row is removed, so that from then on getItemViewType reports
     * position 0 as a call log row.
     */
    private fun dismissPermissionHeader() {
        trackPermissionEvent("CallPrmissionMsgr_Cross")
        // Persists the dismissal through the app-wide session store, so it outlasts this adapter.
        JS.getInstance().factory.userSessionStore.setCallPermissionShownState(1)
        permissionHeaderShown=false
        removePermissionHeader()
    }

    /**
     * Compares item 0's type to the header type, ignoring case; an empty or null list gives false.
     */
    private fun hasPermissionHeader(): Boolean {
        return callLogsList != null &&
            callLogsList.size > 0 &&
            AcceptanceAdapter.headerType
                .equals(
                    callLogsList[0]
                        .type,
                    true
                )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            // The list is indexed with no offset, because the header takes index 0 of the same
            // list. Call log rows therefore start at position 1 when the header is present.
            val callLog = callLogsList!![position]
            (viewHolder as ViewHolder).bindCallLog(callLog)
            // The listener is set again on every bind, so it captures this row's callLog even
            // after the holder is recycled. If the adapter's listener is null, the click is
            // ignored.
            viewHolder.mImgCallIcon!!.setOnClickListener {
                listener?.onCallIconClick(
                    callLog
                )
            }
        } else {
            (viewHolder as PermissionViewHolder).setTitleAndSubtitle(title, subtitle)
            viewHolder.crossButton.setOnClickListener{
                dismissPermissionHeader()
            }

        }
    }


    /**
     * An inner class, so it can read the adapter's list, listener and gender field.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        @BindView(R.id.img_profile)
        @JvmField
        var mImgProfile: ChatProfileCircleImageView? = null

        @BindView(R.id.img_loading_progress_bar)
        @JvmField
        var mLoadingView: View? = null

        @BindView(R.id.txv_display_name)
        @JvmField
        var mTxvDisplayName: TextView? = null

        @BindView(R.id.img_arrow_sender_receiver)
        @JvmField
        var mImgArrowSendReceiver: ImageView? = null

        @BindView(R.id.txv_call_date_time)
        @JvmField
        var mTxvDateTime: TextView? = null

        @BindView(R.id.img_call_icon)
        @JvmField
        var mImgCallIcon: ImageView? = null

        @BindView(R.id.profile_view_container)
        @JvmField
        var profileContainer: View? = null

        @BindView(R.id.profile_info)
        @JvmField
        var infoContainer: View? = null

        init {
            // Runs once per created holder and overwrites the adapter-wide gender value each time.
            gender = preferencesManager.getUserLoginInfo()?.gender?:"Uregistered"
            // The fields are null until this binds them. The two containers are looked up without
            // a required check, so the !! below throws if the layout lacks them.
            ButterKnife.bind(this, itemView)
            infoContainer!!.setOnClickListener(this)
            profileContainer!!.setOnClickListener(this)
        }

        fun bindCallLog(callLog: CallLogItemModel) {
            val myProfileId = JS.getInstance().factory.userSessionStore.getProfileID()
            loadProfileImage(callLog.imageUrl)
            mTxvDisplayName!!.text = callLog.displayName


            // A call from someone else shows the received arrow if its state is Fin, Rec, Hold or
            // Res, and the missed arrow otherwise. A call whose sender is the current profile
            // shows the outgoing arrow.
            if (callLog.sender != myProfileId) {
                if (callLog.state == "Fin" || callLog.state == "Rec" || callLog.state == "Hold" || callLog.state == "Res")
                    mImgArrowSendReceiver!!.setImageResource(R.drawable.ic_call_received)
                else
                    mImgArrowSendReceiver!!.setImageResource(R.drawable.ic_call_missed)
            } else mImgArrowSendReceiver!!.setImageResource(R.drawable.ic_call_made)

            mTxvDateTime!!.text = CommonUtils.formatDateTime(callLog.time)

            // Only a type equal to the VIDEO value gets the video icon; any other type, null
            // included, gets the voice icon.
            if (callLog.type == CallConstantsHolder.CallType.VIDEO.sValue) {
                mImgCallIcon!!.setImageResource(R.drawable.ic_video_call)
            } else {
                mImgCallIcon!!.setImageResource(R.drawable.ic_call_24dp)
            }
        }

        fun loadProfileImage(imageUrl: String?) {
            // The placeholder is set at once so a recycled row does not keep the previous image
            // while the new one loads.
            val placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5)
            mImgProfile!!.setImageDrawable(placeholder)
            GlideDrawableCache.loadUrlWithListener(
                imageUrl, mImgProfile!!, placeholder, null, null,
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Both callbacks hide the progress view. Returning false lets Glide still
                        // update the target with the error or the bitmap.
                        val loadingView = mLoadingView
                        loadingView?.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
                        dataSource: DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        val loadingView = mLoadingView
                        loadingView?.visibility = View.GONE
                        return false
                    }
                }
            )
        }

        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.profile_info || id == R.id.profile_view_container) {
                if (callLogsList != null) {
                    // adapterPosition can be -1 while a row is being removed, or out of range
                    // after a change, so the click is dropped unless the index is valid.
                    val pos = adapterPosition
                    if (pos >= 0 && pos < callLogsList.size) {
                        val callLog = callLogsList[pos]
                        if (listener != null) {
                            listener.onProfileClick(callLog)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the event under the fixed category "CallPermission", with the last gender a ViewHolder
     * recorded.
     */
    fun trackPermissionEvent(event: String) {
        analyticsManager.trackEvent(
            event,
            "CallPermission",
            gender, null
        )
    }


    /**
     * Callbacks for taps on a row's profile area and on its call icon, each given that row's
     * model.
     */
    interface AdapterActionListener {
        fun onProfileClick(callLog: CallLogItemModel)
        fun onCallIconClick(callLog: CallLogItemModel)
    }

    /**
     * Passing false only clears the flag and does not remove an existing header;
     * removePermissionHeader does that.
     */
    fun setPermissionHeaderShown(permissionHeaderShown:Boolean){
        this.permissionHeaderShown = permissionHeaderShown
         addPermissionHeader()
    }

    /**
     * Does not notify the adapter, so new text only appears when the header is next bound.
     */
    fun setPermissionHeaderText(title: String, subtitle: String) {
        this.title = title
        this.subtitle = subtitle
    }

    companion object
}
