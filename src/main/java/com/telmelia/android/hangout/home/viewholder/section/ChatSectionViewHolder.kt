/*
 * Shows a chat section as stacked ChatRowSection rows, each given up to 10 entries of the item's
 * chatSection list. A shimmer holder shows only placeholder title bars and two loading rows. A
 * real holder binds the title once, then reuses, adds or trims rows in rvListContainer on every
 * bind. Rows after the fifth stay hidden until the view-more control is tapped, which sets a flag
 * and runs the row refresh again. Both flags live in the companion object, so all instances share
 * them and each construction resets them.
 */
package com.telmelia.android.hangout.home.viewholder.section

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.hangout.common.HangoutSection
import com.telmelia.android.hangout.common.HangoutTrackingData
import com.telmelia.android.hangout.home.sections.ChatRowSection
import com.telmelia.android.hangout.home.sections.HangoutSectionAdapter
import com.telmelia.android.hangout.model.HangoutListComponents
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils

class ChatSectionViewHolder(private val view: View,
                            private val shimmer: Boolean) : MyJsViewHolder<HangoutSection>(view), View.OnClickListener {

    companion object {
        private var titleBound = false
        private var viewMoreClicked = false
    }

    private var components: HangoutListComponents? = null
    private var oddRowPadding: Int = 0
    private var evenRowPadding: Int = 0

    init {
        // Odd-indexed rows get the 56dp left inset and even-indexed rows get 20dp, for loading
        // rows and data rows alike.
        oddRowPadding = view.resources.getDimensionPixelSize(R.dimen.dimen_56dp)
        evenRowPadding = view.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
        titleBound = false
        viewMoreClicked = false
        AppLogger.info("isViewMoreClicked: ", " init -> $viewMoreClicked")
        if (shimmer) {
            AppLogger.info("Hangout_Adapter: ", "ChatSection shimmer")
            val width = AppUtils.getScreenWidth(view.context as Activity)
            view.findViewById<TextView>(ViewIds.txvSectionTitle).run {
                // Placeholder bars: the title spans three quarters of the screen width and the
                // subtitle half of it, e.g. 1080 px gives 810 and 540.
                layoutParams.width = width - width / 4
                layoutParams.height = view.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                setBackgroundResource(R.color.bg_shimmer)
            }
            view.findViewById<TextView>(ViewIds.txvSectionSubTitle).run {
                layoutParams.width = width / 2
                layoutParams.height = view.resources.getDimensionPixelSize(R.dimen.dimen_14dp)
                setBackgroundResource(R.color.bg_shimmer)
            }
            showLoadingRows()
        } else {
            AppLogger.info("Hangout_Adapter: ", "ChatSection real")
            view.findViewById<TextView>(ViewIds.txvViewMore).setOnClickListener(this)
        }
    }

    /**
     * Replaces the container's children with two shimmering rows padded like data rows 0 and 1,
     * then shows the loading cover. refreshChildRows later reuses these rows and hides the cover.
     */
    private fun showLoadingRows() {
        view.findViewById<LinearLayout>(ViewIds.rvListContainer).removeAllViews()

        repeat(2) {
            val chatRowSection = ChatRowSection(view.context)
            if (it % 2 != 0) {
                (chatRowSection.findViewById<View>(ViewIds.rvChatRow) as RecyclerView).setPadding(oddRowPadding, 0, 0, 0)
            } else {
                (chatRowSection.findViewById<View>(ViewIds.rvChatRow) as RecyclerView).setPadding(evenRowPadding, 0, 0, 0)
            }
            chatRowSection.showShimmer()
            view.findViewById<LinearLayout>(ViewIds.rvListContainer).addView(chatRowSection)
        }
        view.findViewById<LinearLayout>(ViewIds.loadingCover).visibility = View.VISIBLE
    }

    override fun bind(item: HangoutSection?) {
        if (shimmer) {
            return
        }
        // Real holders need a HangoutListComponents here; null or another section type makes this
        // cast throw.
        components = item as HangoutListComponents
        // Title and subtitle are written only while the shared flag is false, so later binds keep
        // the first texts until a holder is constructed again.
        if (!titleBound) {
            AppLogger.info(HangoutSectionAdapter.getTag(), "ChatSection: bind ")
            view.findViewById<TextView>(ViewIds.txvSectionTitle).text = item.title
            view.findViewById<TextView>(ViewIds.txvSectionSubTitle).text = item.subtitle
            titleBound = true
        }

        refreshChildRows()
    }

    /**
     * An empty or missing list brings the loading rows back instead, but only when the cover is
     * hidden, so repeated empty binds do not rebuild them.
     */
    private fun refreshChildRows() {
        if (components?.chatSection != null && !components!!.chatSection!!.isEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.loadingCover).visibility = View.GONE
            // number of rows shown so far; rows beyond it are removed afterwards
            var renderedRowCount = 1
            // Example: 63 entries give 7 chunks, the last holding 3. Before view more, only chunks
            // 0 to 4 are rendered, renderedRowCount ends at 5 and the control is left visible.
            components!!.chatSection!!.chunked(10).forEachIndexed { index, it ->
                AppLogger.info("isViewMoreClicked: ", " setUpChildView -> $viewMoreClicked")
                // This only skips the current chunk. Every later chunk takes the same branch, so
                // the call for the last chunk decides the control's visibility.
                if (index > 4 && !viewMoreClicked) {
                    setViewMoreVisible(View.VISIBLE)
                    return@forEachIndexed
                } else {
                    setViewMoreVisible(View.GONE)
                }
                var isNewChild = false
                var childRowSection = view.findViewById<LinearLayout>(ViewIds.rvListContainer).getChildAt(index)
                if (childRowSection == null) {
                    // will insert chatRowSection to container.
                    AppLogger.info(HangoutSectionAdapter.getTag(), "setUpChildView: ChatSection child row added")
                    childRowSection = ChatRowSection(view.context)
                    view.findViewById<LinearLayout>(ViewIds.rvListContainer).addView(childRowSection)
                    isNewChild = true
                } else {
                    AppLogger.info(HangoutSectionAdapter.getTag(), "setUpChildView: ChatSection child row re-used")
                }
                (childRowSection as ChatRowSection).updateProfiles(it)
                // A reused row may be scrolled sideways, so it returns to its first item.
                if (!isNewChild) {
                    childRowSection.findViewById<RecyclerView>(ViewIds.rvChatRow).scrollToPosition(0)
                }
                if (index % 2 != 0) {
                    childRowSection.findViewById<RecyclerView>(ViewIds.rvChatRow).setPadding(oddRowPadding, 0, 0, 0)
                } else {
                    childRowSection.findViewById<RecyclerView>(ViewIds.rvChatRow).setPadding(evenRowPadding, 0, 0, 0)
                }
                renderedRowCount = index + 1
            }

            // For instance, the two loading rows followed by 8 entries give one chunk, so 2 - 1 =
            // 1 surplus row is removed from the end.
            var extraChildQuantity = view.findViewById<LinearLayout>(ViewIds.rvListContainer).childCount - renderedRowCount
            if (extraChildQuantity > 0) {
                view.findViewById<LinearLayout>(ViewIds.rvListContainer).removeViews(renderedRowCount, extraChildQuantity)
            }
        } else {
            if (view.findViewById<LinearLayout>(ViewIds.loadingCover).visibility == View.GONE) {
                showLoadingRows()
            }
        }
    }

    override fun onClick(v: View?) {
        // The shared flag is set before refreshing so that chunks past the fifth render; the
        // tracking event is posted afterwards.
        viewMoreClicked = true
        AppLogger.info("isViewMoreClicked: ", " onClick -> $viewMoreClicked")
        setViewMoreVisible(View.GONE)
        refreshChildRows()
        val calEventsMap = HangoutTrackingData("F1_Event_Chat_VM", "F2_Event_Chat_VM", "P_Event_Chat_VM")
        JS.getInstance().eventBus.postEvent(calEventsMap)
    }

    private fun setViewMoreVisible(visibility: Int) {
        view.findViewById<Space>(ViewIds.space).visibility = visibility
        view.findViewById<RelativeLayout>(ViewIds.viewMoreContainer).visibility = visibility
    }
}
