/*
 * Binds one notification category row, filling in the title, the optional summary and the toggle
 * switch. When the switch is tapped, it does not change the model. Instead it posts a
 * NotificationToggleEvent with the requested new state to the shared model store, where the
 * settings screen receives it.
 */
package com.telmelia.android.notificationsettings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.notificationsettings.events.NotificationToggleEvent
import com.telmelia.android.notificationsettings.model.NotificationCategory

class NotificationCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val titleView: TextView = itemView.findViewById(R.id.tv_toggleTitleText)
    private val summaryView: TextView = itemView.findViewById(R.id.tv_toggleSummaryText)
    private val toggleSwitch: SwitchCompat = itemView.findViewById(R.id.notification_toggle_switch_view)
    /**
     * Holds the item most recently bound, so that a click reports the current row even after the
     * holder has been recycled.
     */
    private var category: NotificationCategory? = null

    init {
        // The listener is attached once per holder. bind only swaps the category it reports on.
        toggleSwitch.setOnClickListener(this)
    }

    fun bind(categoryState: NotificationCategory) {
        category = categoryState
        if (CommonUtils.hasText(categoryState.title)) {
            titleView.setText(categoryState.title)
        }

        if (CommonUtils.hasText(categoryState.summaryText)) {
            summaryView.setText(categoryState.summaryText)
            summaryView.setVisibility(View.VISIBLE)
        } else {
            // The text is cleared and the view hidden, so a recycled row does not show a summary
            // left from an earlier item.
            summaryView.setText("")
            summaryView.setVisibility(View.GONE)
        }

        toggleSwitch.setChecked(categoryState.isEnabled)
    }

    /**
     * SwitchCompat flips its own checked state before the click listener runs. The event therefore
     * asks for the opposite of the model's isEnabled: tapping a row whose model is enabled posts
     * false. The model changes only when the adapter later applies updateCategoryState.
     */
    override fun onClick(view: View) {
        if (view.getId() == R.id.notification_toggle_switch_view) {
            category?.let { category ->
                val eventToPublish = NotificationToggleEvent(
                    category.key,
                    !category.isEnabled
                )
                JS.getInstance().factory.modelStore.postEvent(eventToPublish)
            }
        }
    }
}
