/*
 * Renders one settings row as a title and a toggle image, and turns a tap on either into a
 * SettingsStep event carrying the row's code. bind stores the item so onClick can read it later;
 * before any bind, taps post nothing. The event goes out through the shared model store, where
 * SettingsActivity subscribes and routes it by code.
 */
package com.telmelia.android.settings

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.settings.step.SettingsStep

class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val titleView: TextView
    private val switchView: AppCompatImageView
    /**
     * Null until the first bind; recycled holders overwrite it on each bind.
     */
    private var setting: SettingItem? = null

    init {
        titleView = itemView.findViewById<View>(R.id.tv_toggleTitleText) as TextView
        switchView = itemView.findViewById<View>(R.id.notification_toggle_switch_view) as AppCompatImageView
        titleView.setOnClickListener(this)
        itemView.findViewById<View>(R.id.notification_toggle_switch_view).setOnClickListener(this)
    }

    fun bind(setting: SettingItem) {
        this.setting = setting
        // Reset on every bind because holders are recycled: a row that hid the switch for code 9
        // must not leave it hidden for the next item.
        switchView.visibility = View.VISIBLE
        if (setting.code == 4) {
            val userSessionStore =JS.instance.factory.userSessionStore
            if (!TextUtils.isEmpty(userSessionStore.getDisplayName())) {
                titleView.text = userSessionStore.getDisplayName()
            } else {
                titleView.text = setting.name
            }
        } else {
            // A null or empty name keeps the inflated title text.
            if (!CommonUtils.isNullOrEmpty(setting.name)) {
                titleView.text = setting.name
            }
            if (setting.code == 9) {
                switchView.visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.notification_toggle_switch_view || id == R.id.tv_toggleTitleText) {
            if (setting != null)
                JS.instance.factory.modelStore.postEvent(SettingsStep(setting!!.code))
        }
    }

    companion object
}
