package com.telmelia.android.searchresult

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.searchresult.events.BackEvent
import java.util.Random

class MembershipBannerViewHolder(rootView: View) : BaseViewHolder<Any>(rootView), View.OnClickListener {

  private val messageView: TextView
  private val planButton : AppCompatButton
  private val iconView : ImageView

  init {
    messageView = rootView.findViewById<View>(R.id.tv_change_dpp_message) as TextView
    planButton = rootView.findViewById<View>(R.id.btn_membership_plans) as AppCompatButton
    iconView = rootView.findViewById(R.id.iv_rcb_membership)
    planButton.setOnClickListener(this)
  }

  class MessagePair(val messageText: String?, val buttonText: String?)

  /**
   * Picks a sent interest membership message for the given index;
   * index 3 picks one of the messages at random
   * @param i index to access specific message
   * @return the message, or null for any other index
   */
  private fun pickMessage(i: Int): String? {
    val list = JS.getInstance().factory.stringResolver
      .getStringArray(R.array.sent_interest_membership_messages)
    /**
     * Indices 0 to 2 need the array to hold at least three entries.
     */
    when (i) {
      0         -> return list[0]
      1         -> return list[1]
      2         -> return list[2]
      3         -> {
        // Index 3 draws from the whole array, so it can repeat one of the fixed messages.
        val random = Random()
        val randomIndex = random.nextInt(list.size)
        return list[randomIndex]
      }
    }
    /**
     * Any other index returns null, which leaves the message view empty.
     */
    return null
  }

  /**
   * Shows the pair's message and button text, or the default message
   * for the given index when the pair or either of its texts is missing
   */
  fun bind(pair: MessagePair?, position: Int) {
    if (null == pair) {
      showDefaultMessage(position)
      return
    }

    val message = pair.messageText
    val planButtonText = pair.buttonText
    // Situation may occur when pair gets passed but fields in that pair give null
    // Thats why checking here again
    if (TextUtils.isEmpty(message) || TextUtils.isEmpty(planButtonText)) {
      // The default path changes only the message. The button keeps its earlier text.
      showDefaultMessage(position)
    } else {
      messageView.text = message
      planButton.text = planButtonText
    }
    // The icon is set on both paths, so a reused holder always shows it.
    iconView.setImageResource(R.drawable.ic_membership_sent)
  }

  /**
   * Method sets default view incase no data is passed
   * @param i
   */
  fun showDefaultMessage(i: Int) {
    iconView.setImageResource(R.drawable.ic_membership_sent)
    messageView.text = pickMessage(i)
  }

  override fun onClick(v: View) {
    val id = v.id
    if (id == R.id.btn_membership_plans) {
      val event = BackEvent()
      // The tap posts a bare BackEvent, and whichever subscriber is listening handles it.
      JS.getInstance().factory.modelStore.postEvent(event)
    }
  }
}
