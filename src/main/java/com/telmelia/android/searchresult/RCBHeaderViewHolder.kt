/*
 * Renders a header in search results made of a message, one button and a fixed image. The holder
 * registers itself with the shared modelStore at construction and is unregistered when a
 * RetryEvent arrives. Tapping the button posts an OpenEvent and leaves any reaction to that
 * event's subscribers. bindRcb moves the two strings from RcbHeaderTexts onto the views.
 */
package com.telmelia.android.searchresult

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.searchresult.events.OpenEvent
import com.telmelia.android.searchresult.events.RetryEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RCBHeaderViewHolder(view: View?) : BaseViewHolder<Any>(view), View.OnClickListener {

    @BindView(R.id.tv_change_dpp_message)
    @JvmField
    var mHeaderViewText: TextView? = null

    @BindView(R.id.btn_membership_plans)
    @JvmField
    var mPositiveButton: TextView? = null

    @BindView(R.id.iv_rcb_membership)
    @JvmField
    var mRcbImageView: ImageView? = null

    /**
     * Because this initializer comes before init, ButterKnife has bound the fields before the
     * listener is set. Null-safe calls then silently skip any view the layout does not contain.
     */
    private val unbinder: Unbinder = ButterKnife.bind(this, view!!)

    init {
        JS.getInstance().factory.modelStore.register(this)
        mPositiveButton?.setOnClickListener(this)
    }

    fun bindRcb(headerTexts: RcbHeaderTexts?) {
        headerTexts?.let {
            val headerTitle = it.getHeaderTitle()
            val positiveText = it.getPositiveButtonText()
            // An empty title or button text leaves the view's existing text in place, which on a
            // reused holder is the text of an earlier bind.
            if (!TextUtils.isEmpty(headerTitle)) {
                mHeaderViewText?.text = headerTitle
            }
            if (!TextUtils.isEmpty(positiveText)) {
                mPositiveButton?.text = positiveText
            }
            // The image resource is fixed and reapplied on each bind.
            mRcbImageView?.setImageResource(R.drawable.ic_rcb_acceptance)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_membership_plans -> JS.getInstance().factory.modelStore.postEvent(OpenEvent())
        }
    }

    class RcbHeaderTexts(private val headerTitle: String, private val mPositiveText: String) {

        fun getHeaderTitle(): String {
            return headerTitle
        }

        fun getPositiveButtonText(): String {
            return mPositiveText
        }

    }

    // Stops listening once the search result screen is destroyed
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onSearchResultAcitvityDestroyEvent(event: RetryEvent) {
        JS.getInstance().factory.modelStore.unregister(this)
    }

}
