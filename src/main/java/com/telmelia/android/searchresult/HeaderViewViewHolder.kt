/*
 * Drives a search-result header that switches between a collapsed text row and an expanded block
 * holding a message and up to two buttons. The holder registers itself with the shared modelStore
 * as soon as it is built. A tap on the collapsed row expands it in place, while the two buttons
 * only post CancelEvent or OpenEvent and leave the view unchanged. A ShowEvent collapses the
 * header again, and a RetryEvent unregisters the holder. bindHeader fills the texts from
 * HeaderTexts and decides which buttons show.
 */
package com.telmelia.android.searchresult

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.searchresult.events.CancelEvent
import com.telmelia.android.searchresult.events.OpenEvent
import com.telmelia.android.searchresult.events.RetryEvent
import com.telmelia.android.searchresult.events.ShowEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeaderViewViewHolder(view: View?) : BaseViewHolder<Any>(view), View.OnClickListener {

    @BindView(R.id.tv_change_desired_partner_collapsed)
    @JvmField
    var mHeaderViewCollapsed: TextView? = null

    @BindView(R.id.ll_change_desired_partner_expanded)
    @JvmField
    var mChangeDPPExpanded: LinearLayout? = null

    @BindView(R.id.tv_positive_text)
    @JvmField
    var mPositiveButton: TextView? = null

    @BindView(R.id.tv_negative_text)
    @JvmField
    var mNegativeButton: TextView? = null

    @BindView(R.id.tv_change_dpp_message)
    @JvmField
    var mHeaderViewExpandedText: TextView? = null

    private val unbinder: Unbinder = ButterKnife.bind(this, view!!)

    init {
        JS.getInstance().factory.modelStore.register(this);
        mHeaderViewCollapsed!!.setOnClickListener(this)
        mNegativeButton!!.setOnClickListener(this)
        mPositiveButton!!.setOnClickListener(this)
    }

    /**
     * After each call exactly one of the two containers is visible. GONE is used so that the
     * hidden one takes no layout space.
     */
    private fun setExpandedState(expanded: Boolean) {
        if (expanded) {
            mHeaderViewCollapsed!!.visibility = View.GONE
            mChangeDPPExpanded!!.visibility = View.VISIBLE
        } else {
            mHeaderViewCollapsed!!.visibility = View.VISIBLE
            mChangeDPPExpanded!!.visibility = View.GONE
        }
    }

    fun bindHeader(headerTexts: HeaderTexts?) {
        headerTexts?.let {
            val expandedText = it.mExpandedText
            val positiveText = it.mPositiveText
            val negativeText = it.mNegativeText
            val collapsedText = it.mCollapsedText
            // An empty or null text keeps what the view already shows, which on a recycled holder
            // is the previous header's text.
            if (!TextUtils.isEmpty(expandedText)) {
                mHeaderViewExpandedText!!.text = expandedText
            }
            // A non-empty collapsed text does not reset the state, so a header that is already
            // expanded stays expanded. With no collapsed text, the expanded block is forced open
            // because the collapsed row would be blank.
            if (!TextUtils.isEmpty(collapsedText)) {
                mHeaderViewCollapsed!!.text = collapsedText
            } else {
                setExpandedState(true)
            }
            // Both buttons are hidden first so that each bind shows only the buttons it has text
            // for. For example, HeaderTexts("Change?", "Yes", null, null) leaves just the positive
            // button visible.
            mPositiveButton!!.visibility = View.GONE
            mNegativeButton!!.visibility = View.GONE
            if (!TextUtils.isEmpty(positiveText)) {
                mPositiveButton!!.text = positiveText
                mPositiveButton!!.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(negativeText)) {
                mNegativeButton!!.text = negativeText
                mNegativeButton!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_change_desired_partner_collapsed -> setExpandedState(true)
            R.id.tv_negative_text ->
                JS.getInstance().factory.modelStore.postEvent(CancelEvent())
            R.id.tv_positive_text ->
                JS.getInstance().factory.modelStore.postEvent(OpenEvent())
        }
    }

    class HeaderTexts(val mExpandedText: String?, val mPositiveText: String?, val mNegativeText: String?, val mCollapsedText: String?)


    // Stops listening once the search result screen is destroyed
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onSearchResultAcitvityDestroyEvent(event: RetryEvent) {
        JS.getInstance().factory.modelStore.unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers this handler on the main thread, which the visibility changes need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollapseHeaderViewClickedEvnet(event: ShowEvent) {
        setExpandedState(false)
    }
}
