/*
 * Binds one assistance row and turns taps into events. A tap on the title or on the toggle switch
 * posts an AssistanceStep carrying the bound item's code to modelStore. The activity subscribes to
 * that event and maps the code to an action, so the holder never calls the activity directly.
 */
package com.telmelia.android.settings.assistance

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.settings.SettingItem
import com.telmelia.android.settings.assistance.step.AssistanceStep

class AssistanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val titleView: TextView
    /**
     * Null until bind runs. Taps before binding post nothing.
     */
    private var setting: SettingItem? = null
    override fun onClick(v: View) {
        when (v.id) {
            // Both the title and the switch post the same event, so either target triggers the
            // row's action.
            R.id.tv_toggleTitleText, R.id.notification_toggle_switch_view -> if (setting != null) {
                var step: AssistanceStep? = null
                step = AssistanceStep(setting!!.code)
                JS.getInstance().getFactory().modelStore.postEvent(step)
            }
        }
    }

    fun bind(setting: SettingItem) {
        this.setting = setting
        // An empty or null name leaves whatever text the view already shows, which on a recycled
        // holder may be an earlier row's title.
        if (!CommonUtils.isNullOrEmpty(setting.name)) {
            titleView.setText(setting.name)
        }
    }

    init {
        // Listeners are set once per holder. The holder itself handles clicks and reads whichever
        // setting was bound last.
        titleView = itemView.findViewById<View>(R.id.tv_toggleTitleText) as TextView
        titleView.setOnClickListener(this)
        itemView.findViewById<View>(R.id.notification_toggle_switch_view)
            .setOnClickListener(this)
    }
}
