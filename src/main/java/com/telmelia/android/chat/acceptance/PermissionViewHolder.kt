package com.telmelia.android.chat.acceptance

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.videoCall.initiator.CallInitiateActivity

/** ViewHolder for the permission-request header shown when audio/phone/camera permissions are missing. */
class PermissionViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private val changePermissionButton: TextView
    /**
     * Left public so the adapter can attach its dismiss handler on every bind.
     */
    var crossButton: ImageView

    private val titleText: TextView
    private val subtitleText: TextView

    private var analyticsTracker: EventTracker? = null
    private lateinit var gender: String

    init {
        val factory = JS.getInstance().getFactory()
        analyticsTracker = factory.eventTracker
        val loginInfo = factory.userSessionStore.getUserLoginInfo()
        // Sent as the event label when no login info is stored.
        gender = loginInfo?.gender ?: "Uregistered"

        changePermissionButton = view.findViewById(R.id.change_permission_btn)
        changePermissionButton.setOnClickListener(this)
        crossButton = view.findViewById(R.id.permission_cross_btn)
        titleText = view.findViewById(R.id.title)
        subtitleText = view.findViewById(R.id.subtitle)
        view.findViewById<CardView>(R.id.cvParent)
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.change_permission_btn) {
            handleChangePermission()
        }
    }

    private fun handleChangePermission() {
        // The tap is logged before the screen changes, so the event is recorded even if the user
        // never returns here.
        trackEvent("CallPrmissionMsgr_Change")
        launchCallInitiate()
    }

    private fun launchCallInitiate() {
        val context = changePermissionButton.getContext()
        CallInitiateActivity.start(context, null, 2)
    }

    /**
     * If the factory returned no tracker, events are dropped without error.
     */
    fun trackEvent(action: String?) {
        if (analyticsTracker != null) {
            analyticsTracker!!.trackEvent(action, "CallPermission", gender, null)
        }
    }

    fun setTitleAndSubtitle(title: String?, subtitle: String?) {
        titleText.setText(title)
        subtitleText.setText(subtitle)
    }
}
