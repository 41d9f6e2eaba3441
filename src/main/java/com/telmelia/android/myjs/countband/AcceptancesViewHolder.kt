/*
 * Fills a card with the all-acceptances and just-joined counts from a HamburgerCountComponent, and
 * turns taps on its two rows into events posted to the app's model store. The view lookups happen
 * once at construction, while bind may run many times as the holder is reused, so each branch sets
 * visibility explicitly. Only the just-joined row can show a new-count badge.
 */
package com.telmelia.android.myjs.countband

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.myjs.actions.AllAcceptancesClickEvent
import com.telmelia.android.myjs.actions.JustJoinedClickEvent
import com.telmelia.android.myjs.viewholder.MyJsComponentViewHolder

class AcceptancesViewHolder(itemView: View) : MyJsComponentViewHolder<HamburgerCountComponent>(itemView) {

    private val cardView: CardView = itemView.findViewById(R.id.cv_all_acceptances_just_joined)
    private val acceptedCountView: TextView = cardView.findViewById(R.id.tv_all_acceptances_total_count)
    private val acceptedNewCountView: TextView = cardView.findViewById(R.id.tv_all_acceptances_new_count)
    private val justJoinedCountView: TextView = cardView.findViewById(R.id.tv_just_joined_total_count)
    private val justJoinedNewCountView: TextView = cardView.findViewById(R.id.tv_just_joined_new_count)

    init {
        // Both listeners are singleton objects with no state, so every holder shares the same two
        // instances.
        cardView.findViewById<View>(R.id.rl_all_acceptances).setOnClickListener(AcceptancesViewHolder.AllAcceptancesClickListener)
        cardView.findViewById<View>(R.id.rl_just_joined).setOnClickListener(AcceptancesViewHolder.JustJoinedClickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(data: HamburgerCountComponent?) {
        val details = data?.details
        if (details != null) {
            cardView.visibility = View.VISIBLE
            try {

                // Integer.valueOf throws NumberFormatException for null or non-numeric text, which
                // the catch turns into a hidden badge. Example: "150" shows "99+", "7" shows "7",
                // and "0" or "-3" hide it.
                val newCount = Integer.valueOf(details.justJoinedNewCount)
                if (newCount > 0) {
                    if (newCount > 99) {
                        justJoinedNewCountView.text = "99+"
                    } else {
                        justJoinedNewCountView.text = "" + newCount.toString()
                    }
                    justJoinedNewCountView.visibility = View.VISIBLE
                } else {
                    justJoinedNewCountView.visibility = View.GONE
                }

            } catch (e: NumberFormatException) {
                justJoinedNewCountView.visibility = View.GONE
            }
            // The accepted-count badge is always hidden, whatever the data holds.
            acceptedNewCountView.visibility = View.GONE
            justJoinedCountView.text = details.justJoinedCount
            acceptedCountView.text = details.acceptedMembersCount
        } else {
            // No details means the whole card is hidden rather than showing counts left over from
            // a previous bind.
            cardView.visibility = View.GONE
        }

    }

    private object AllAcceptancesClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            JS.getInstance().factory.modelStore.postEvent(AllAcceptancesClickEvent())
        }
    }

    private object JustJoinedClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            JS.getInstance().factory.modelStore.postEvent(JustJoinedClickEvent())
        }
    }
}
