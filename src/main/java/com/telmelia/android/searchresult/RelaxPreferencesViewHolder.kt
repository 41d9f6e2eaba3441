/*
 * Shows a search-result header with a title and a single relax button. The holder registers with
 * the shared modelStore when built, and a RetryEvent unregisters it. A tap on the button first
 * notifies userSessionStore and then posts an OpenEvent. bindRelax writes the strings from
 * RelaxHeaderTexts onto the two views, skipping empty ones.
 */
package com.telmelia.android.searchresult

import android.text.TextUtils
import android.view.View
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

class RelaxPreferencesViewHolder(view: View?) : BaseViewHolder<Any>(view), View.OnClickListener {

    @BindView(R.id.tv_change_desired_partner_collapsed)
    @JvmField
    var mHeaderViewText: TextView? = null

    @BindView(R.id.tv_relax)
    @JvmField
    var mPositiveButton: TextView? = null

    /**
     * This runs before init because of declaration order, so both fields are bound before the
     * listener is attached. A view missing from the layout stays null and is skipped by ?.
     */
    private val unbinder: Unbinder = ButterKnife.bind(this, view!!)

    init {
        JS.getInstance().factory.modelStore.register(this)
        mPositiveButton?.setOnClickListener(this)
    }

    fun bindRelax(headerTexts: RelaxHeaderTexts?) {
        headerTexts?.let {
            val headerTitle = it.getHeaderTitle()
            val positiveText = it.getPositiveButtonText()
            // Empty strings keep the text already on the view, so a recycled holder can show an
            // earlier binding's text.
            if (!TextUtils.isEmpty(headerTitle)) {
                mHeaderViewText?.text = headerTitle
            }
            if (!TextUtils.isEmpty(positiveText)) {
                mPositiveButton?.text = positiveText
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_relax -> {
                // The session store call returns before OpenEvent is posted, so subscribers of
                // that event run after the click has been reported.
                JS.getInstance().factory.userSessionStore.onRelaxPreferencesClicked()
                JS.getInstance().factory.modelStore.postEvent(OpenEvent())
            }
        }
    }

    class RelaxHeaderTexts(private val headerTitle: String, private val mPositiveText: String) {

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
