/*
 * Renders a list of OCB cards. Each card has a gradient background, an icon, a title that is
 * either fixed text or a live countdown, up to two subtitles plus a bullet block, an optional
 * call-to-action button and an extension line. OcbAdapter only hands items to OcbViewHolder, whose
 * bind fills each part in a set order, and later steps read visibility that earlier steps set. A
 * tap on a card with a button dispatches an OcbItemAction to the model store, and a long press on
 * the inner layout goes to the optional OcbLongClickListener.
 */
package com.telmelia.android.myjs.adapter2

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.myjs.actions.OcbItemAction
import com.telmelia.android.ui.OCBBulletView
import com.telmelia.android.utils.AppConstants
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.CountdownTextTimer
import com.telmelia.android.workermanager.workers.LightingDealEndNotifier

class OcbAdapter(private val listener: OcbAdapter.OcbLongClickListener?) :
    RecyclerView.Adapter<OcbAdapter.OcbViewHolder>() {
    /**
     * Replaced wholesale by setItems, which makes no notify call.
     */
    private var items: List<OCBModel.OCBItem> = ArrayList()

    override fun onBindViewHolder(holderP: OcbViewHolder, positionP: Int) {
        // The ?.also skips null entries and leaves the holder unbound.
        items[positionP]?.also {
            holderP.bind(it)
        }
    }

    override fun onCreateViewHolder(parentP: ViewGroup, viewTypeP: Int): OcbViewHolder {
        val view = LayoutInflater.from(parentP.context)
            .inflate(R.layout.ocb_item_layout_view, parentP, false)
        return OcbViewHolder(view, listener)
    }

    class OcbViewHolder(itemViewP: View, private val longClickListener: OcbLongClickListener?) :
        RecyclerView.ViewHolder(itemViewP), View.OnClickListener, View.OnLongClickListener {
        private val titleView: TextView = itemViewP.findViewById(ViewIds.ocb_title)
        private val subtitleFirstView: TextView = itemViewP.findViewById(ViewIds.ocb_subtitle_first)
        private val subtitleSecondView: TextView = itemViewP.findViewById(ViewIds.ocb_subtitle_second)
        private val renewTextView: TextView =
            itemViewP.findViewById<View>(ViewIds.renew_membership_view).findViewById(ViewIds.membership_renew_text_view)
        private val itemLayout: View = itemViewP.findViewById(ViewIds.ocb_item_parent)

        private val bulletView: OCBBulletView = itemViewP.findViewById(ViewIds.bullet_parent)

        private val iconView: ImageView = itemViewP.findViewById(ViewIds.ocb_icon)
        private val ctaView: TextView = itemViewP.findViewById(ViewIds.ocb_cta)
        /**
         * Holds the item last passed to bind. Clicks and the title, button-text and extension
         * helpers all read it.
         */
        private var item: OCBModel.OCBItem? = null
        /**
         * Each holder has at most one timer. A new start or a string title cancels the old one, so
         * a recycled view stops showing a previous card's countdown.
         */
        private var countdownTimer: CountdownTextTimer? = null
        override fun onClick(viewP: View) {
            if (item != null && item?.ocbButton != null) {
                // A timer-style membership card is flagged in the action. Using "timer".equals
                // copes with a null title or type.
                val isTimer =
                    ("MEMBERSHIP" == item?.type) && ("timer".equals(item?.title?.type))
                JS.getInstance()
                    .factory
                    .modelStore
                    .dispatch(OcbItemAction(item!!, isTimer))
            }
        }

        private fun isSmallScreen(width: Int?): Boolean {
            return if (width == null) {
                false
            } else {
                // A screenWidthDp of 320 counts as small and 360 does not. An unknown width is
                // treated as not small.
                340 >= width
            }
        }

        private fun startCountdown(startTime: Long) {
            // startTime is an absolute time in milliseconds. A negative value is ignored.
            if (startTime < 0) return
            try {
                if (countdownTimer != null) {
                    countdownTimer!!.cancel()
                }
                // For example, a start time 90,000 ms ahead gives a 90-second countdown ticking
                // every 1000 ms. A time already past leaves the title invisible, as bindTitle set
                // it.
                val duration = startTime - System.currentTimeMillis()
                if (duration > 0) {
                    titleView.visibility = View.VISIBLE
                    countdownTimer = CountdownTextTimer(
                        duration,
                        1000,
                        titleView, null
                    )
                    countdownTimer!!.start()
                    // The lightning deal (the MEMBERSHIP timer card) leaves home when its time is up.
                    if ("MEMBERSHIP" == item?.type) LightingDealEndNotifier.schedule(duration, "${item?.eventName}${item?.title?.endTime}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure hides the title rather than leaving stale text.
                titleView.visibility = View.INVISIBLE
            }
        }

        private fun bindTitle() {
            if (item == null) return
            // A missing title stops any running countdown, hides the view and leaves bindTitle.
            val title =
                item!!.title ?: run {
                    countdownTimer?.cancel()
                    titleView.visibility = View.INVISIBLE
                    return
                }
            // Hidden first, so an unknown type, or a timer without a start time, shows nothing.
            titleView.visibility = View.INVISIBLE
            if ("string" == title.type) {
                if (countdownTimer != null) {
                    countdownTimer!!.cancel()
                }
                titleView.visibility = View.VISIBLE
                titleView.text = title.text
            } else if ("timer" == title.type) {
                val calculatedHangoutStartTime = item!!.calculatedHangoutStartTime
                if (calculatedHangoutStartTime != null)
                    startCountdown(calculatedHangoutStartTime.toLong())
            }
        }

        fun bind(itemP: OCBModel.OCBItem?) {
            item = itemP
            // An unsupported type returns before any view is touched, so the holder keeps whatever
            // the previous item set. item is still stored, so clicks see the new one.
            if (itemP == null || CommonUtils.isUnsupportedOcbType(itemP.type)) {
                return
            }
            if ("HANGOUTS" == itemP.type) {
            }
            if (itemP.bgcolor != null) {
                // A top-left to bottom-right gradient from the two parsed colors. Color.parseColor
                // throws on a malformed string.
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(
                        Color.parseColor(itemP.bgcolor!!.start),
                        Color.parseColor(itemP.bgcolor!!.end)
                    )
                )
                // This radius is in pixels, not dp.
                gd.cornerRadius = 12f
                itemView.background = gd
            }
            if (itemP.icon != null) {
                GlideDrawableCache.loadUrl(itemP.icon, iconView)
            }
            // for running title timer and string
            bindTitle()
            // Order matters here: subtitles and the CTA are bound before bindButtonTexts, which
            // only rewrites views that are already visible.
            @Suppress("UNCHECKED_CAST")
            bindSubTitles(itemP.subTitle as List<OCBModel.OCBSubTitle>?, itemP.sub_titles_color)
            // sub_titles_color is parsed here even when no subtitle is shown.
            subtitleFirstView.setTextColor(Color.parseColor(itemP.sub_titles_color))
            subtitleSecondView.setTextColor(Color.parseColor(itemP.sub_titles_color))
            if (itemP.ocbButton == null) {
                ctaView.visibility = View.GONE
            } else {
                ctaView.visibility = View.VISIBLE
                ctaView.text = itemP.ocbButton!!.label
                ctaView.setTextColor(Color.parseColor(itemP.ocbButton!!.txtcolor))
                // mutate() gives this view its own drawable state, so changing the radius and
                // color does not alter other views sharing the same background resource.
                val shape = ctaView.background.mutate() as GradientDrawable

                val displayMetrics = ctaView.resources.displayMetrics

                // Set the corner radius to 2dp
                val cornerRadiusPx = dpToPx(2, displayMetrics)
                // For example, at a density of 2.0, 2dp becomes 4 px.
                shape.cornerRadius = cornerRadiusPx.toFloat()
                shape.setColor(Color.parseColor(itemP.ocbButton!!.bgcolor))
            }
            if (AppConstants.OcbTypes.trackedType() == itemP.type) {
                // isTracked lives on the model item, so the show event is logged once per item
                // object rather than once per bind.
                if (!itemP.isTracked) {
                    itemP.isTracked = true
                    trackShow(itemP.id ?: "")
                }
                // Legacy texts apply only when excludedSubtype() does not start with the subtype
                // (ignoring case) and the screen is not small. A null subtype becomes "", which is
                // a prefix of every string, so such items never get legacy texts.
                if (!AppConstants.OcbTypes.excludedSubtype().startsWith(itemP.subtype ?: "", true)
                    && !isSmallScreen(itemView.resources.configuration.screenWidthDp)
                ) {
                    bindButtonTexts(itemP)
                }
            }
            bindExtensionText()
        }

        fun dpToPx(dp: Int, displayMetrics: DisplayMetrics): Int {
            // The float result is truncated by toInt.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                displayMetrics
            ).toInt()
        }

        private fun bindButtonTexts(itemP: OCBModel.OCBItem) {
            if (subtitleFirstView.visibility == View.VISIBLE) {
                // Only the first subtitle takes its entry's legacyText. The second subtitle keeps
                // the text set in bindSubTitles.
                val title = item?.subTitle?.get(0)
                if (title != null) {
                    subtitleFirstView.text = title.legacyText
                }
            }
            if (ctaView.visibility == View.VISIBLE) {
                val button = item?.ocbButton
                if (button != null) {
                    ctaView.text = button.legacyText
                }
            }
        }

        private fun bindExtensionText() {
            // A null extension text hides the renew line, while a null item leaves the line
            // untouched.
            if (item != null) {
                if (item!!.extensionText != null) {
                    renewTextView.visibility = View.VISIBLE
                    renewTextView.text = item!!.extensionText
                } else {
                    renewTextView.visibility = View.GONE
                }
            }
        }

        private fun trackShow(ocbId: String) {
            // The event name is "OCB_Show_" followed by the id, so an item without an id logs
            // "OCB_Show_".
            AppUtils2.logAnalyticsEvent("OCB", "OCB_Show_" + ocbId)
        }

        fun bindSubTitles(subTitles: List<OCBModel.OCBSubTitle>?, colorP: String?) {
            // All three views start hidden, so a rebound holder shows only what this item's
            // subtitles ask for.
            subtitleFirstView.visibility = View.GONE
            subtitleSecondView.visibility = View.GONE
            bulletView.visibility = View.GONE
            if (subTitles == null || subTitles.isEmpty()) {
                return
            }
            for (i in subTitles.indices) {
                val subTitle =
                    subTitles[i]!!
                if ("string" == subTitle.type) {
                    val text = subTitle.text
                    if (text != null) {
                        val textView: TextView =
                            if (i == 0) {
                                subtitleFirstView
                            } else {
                                subtitleSecondView
                            }
                        textView.visibility = View.VISIBLE
                        // The text is parsed as HTML, so tags in the subtitle render as
                        // formatting.
                        textView.text = Html.fromHtml(text)
                    }
                } else if ("bullet" == subTitle.type) {
                    // Every bullet entry goes to the single bullet view, passing that entry's
                    // points and color along with the card's subtitle color.
                    bulletView.visibility = View.VISIBLE
                    @Suppress("UNCHECKED_CAST")
                    bulletView.setProfiles(subTitle.points as List<String>?, subTitle.color, colorP)
                }
            }
        }

        override fun onLongClick(viewP: View): Boolean {
            return if (longClickListener != null) {
                // The return value tells Android whether the long press was consumed. Returning
                // false lets normal handling go on.
                longClickListener.onItemLongPress()
            } else {
                false
            }
        }

        init {
            // Taps are caught on the whole card, but long presses only on the inner item layout.
            itemViewP.setOnClickListener(this)
            itemLayout.setOnLongClickListener(this)
        }
    }

    interface OcbLongClickListener {
        fun onItemLongPress(): Boolean
    }

    fun onItemRemoved(position: Int) {
        // Only sends the notification. The items list here is not changed.
        notifyItemRemoved(position)
    }

    fun setItems(ocbItems: List<OCBModel.OCBItem>) {
        items = ocbItems
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
