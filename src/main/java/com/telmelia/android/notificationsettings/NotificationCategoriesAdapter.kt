/*
 * A RecyclerView adapter that shows notification categories from a mutable list it owns and
 * changes in place. The screen replaces the whole list through setCategories. It flips one
 * category's enabled flag through updateCategoryState, which also refreshes that row. Each row is
 * bound by NotificationCategoryViewHolder.
 */
package com.telmelia.android.notificationsettings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.notificationsettings.model.NotificationCategory

/**
 * This list is mutated directly by clear and addAll, so any list passed in here is changed along
 * with the adapter's data.
 */
class NotificationCategoriesAdapter(
    private var notificationState: MutableList<NotificationCategory>
) : RecyclerView.Adapter<NotificationCategoryViewHolder>() {

    /**
     * Categories must be non-null. The !! runs after clear(), so a null input leaves the list
     * empty and no refresh is sent.
     */
    fun setCategories(categories: List<NotificationCategory>?) {
        notificationState.clear()
        notificationState.addAll(categories!!)
        // Rebinds every row, because the list was replaced as a whole.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NotificationCategoryViewHolder, position: Int) {
        holder.bind(notificationState[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationCategoryViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.notification_settings_tuple_view, parent, false)
        return NotificationCategoryViewHolder(view)
    }

    // When no key matches, the position ends up equal to the item count
    fun updateCategoryState(key: String?, enabled: Boolean) {
        // Searches linearly for the first key that matches, ignoring case. For keys [push, email,
        // sms] and key "EMAIL", position stops at 1, and that row's flag is set before it is
        // redrawn.
        var position = 0
        for (category in notificationState) {
            if (category.key.equals(key, ignoreCase = true)) {
                category.isEnabled = enabled
                break
            }
            position++
        }
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return notificationState.size
    }
}
