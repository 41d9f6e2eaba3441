/*
 * Shows the user's interest contacts in a list and opens a chat window when one is selected.
 * createViewModel must run before any method that dereferences viewModel. It gets the
 * ContactListingViewModel scoped to the host activity and caches it. showLoader subscribes to the
 * interest list, errors and loading state, passing list and error updates to the presenter.
 * hideLoader attaches the adapter with this fragment as its listener. The "interests with message"
 * switch drives the view model's available-only flag, and its state also picks which empty-state
 * message is shown.
 */
package com.telmelia.android.chat.interest

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.chat.adapter.tabs.TabSelectionListener
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.contactlisting.view.ContactListingViewModel
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mvp2.BaseFragment

class RealTimeInterestsFragment : BaseFragment<InterestView, InterestPresenter, ContactListingViewModel>(), InterestView, TabSelectionListener, CompoundButton.OnCheckedChangeListener {

    @JvmField
    @BindView(R.id.rlInterestWithMessageLayoutSwitch)
    internal var mInterestWithMsgSwitchView: View? = null
    @JvmField
    @BindView(R.id.switchInterestWithMessage)
    internal var mInterestWithMsgSwitch: SwitchCompat? = null
    @JvmField
    @BindView(R.id.sync_progress)
    internal var mSyncProgressView: LinearLayout? = null

    @JvmField
    @BindView(R.id.tv_view_all_interest)
    internal var mViewAllInterestMsgTV: TextView? = null

    @JvmField
    @BindView(R.id.empty_view)
    internal var mEmptyView: View? = null
    @JvmField
    @BindView(R.id.tv_blank_message)
    internal var mEmptyMsgTV: TextView? = null
    @JvmField
    @BindView(R.id.rv_interests)
    internal var mRecyclerView: RecyclerView? = null

    /**
     * Must be set before createPresenter runs, or the assertion there throws.
     */
    @JvmField
    var presenter: InterestPresenter? = null
    /**
     * Must be set before hideLoader, which installs it on the list and registers this fragment as
     * its listener.
     */
    @JvmField
    var interestsAdapter: InterestAdapter? = null
    /**
     * Passed to ViewModelProviders when the view model is first created.
     */
    @JvmField
    var viewModelFactory: ViewModelProvider.Factory? = null
    private var viewModel: ContactListingViewModel? = null

    override val layoutId: Int
        get() = R.layout.layout_real_time_interests

    /**
     * Scoped to requireActivity(), so other fragments of the same activity get the same instance;
     * the cached field avoids repeated lookups.
     */
    override fun createViewModel(): ContactListingViewModel {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ContactListingViewModel::class.java)
        }
        return viewModel!!
    }

    /**
     * Uses the fragment as lifecycle owner, so updates stop when it is destroyed. List updates and
     * errors go to the presenter, which is null-checked.
     */
    override fun showLoader() {
        viewModel!!.getInterests().observe(this, Observer { realTimeChatContactModels -> getPresenter()?.onInterestsUpdated(realTimeChatContactModels) })
        viewModel!!.errorLiveData.observe(this, Observer { d -> getPresenter()?.onActionResult(d) })
        viewModel!!.getLoadingState().observe(this, Observer { isLoading -> mSyncProgressView!!.visibility = if (isLoading) View.GONE else View.VISIBLE })
    }

    override fun hideLoader() {

        val linearLayoutManager = LinearLayoutManager(context)
        mRecyclerView!!.layoutManager = linearLayoutManager
        mRecyclerView!!.adapter = interestsAdapter
        interestsAdapter!!.setListener(this)
    }

    override fun showInterests(list: List<RealTimeChatContactModel>) {
        interestsAdapter!!.setContacts(list)

    }

    override fun setupViews() {
        getPresenter()?.initialize()
    }

    override fun createPresenter(): InterestPresenter {
        return presenter!!
    }

    /**
     * An id the view model does not know does nothing. Otherwise the contact becomes a
     * VCardMessage: the profile id serves as message id, the checksum as sender and the group name
     * as footer. The message is then passed to the chat window activity.
     */
    override fun onTabSelected(profileId: String) {
        val model = viewModel!!.getContactModel(profileId)
        if (model != null) {
            // Uses the display name unless it is null or empty, then the username.
            val name = if (!CommonUtils.isNullOrEmpty(model.displayName)) model.displayName else model.username
            val builder = VCardMessage.Builder.create()
            builder.setMessageId(model.profileId)
            builder.setSender(model.profileChecksum)
            builder.setSummary(VCardSummary.prepareVCard(model.profileId, model.profilePicUrl, name, model.profileSummary))
            builder.setKind(2.toByte())
            builder.setSenderName(RealTimeChatContactActivity::class.java.simpleName)
            builder.setFooter(model.groupName)
            val vCardMessage = builder.build()
            RealTimeChatWindowActivity.start(context, vCardMessage)
        }
    }

    override fun showList() {
        mRecyclerView!!.visibility = View.VISIBLE
        mEmptyView!!.visibility = View.GONE
        mEmptyMsgTV!!.visibility = View.GONE
    }

    /**
     * With the switch on, the message is clickable and both the switch row and the "view all" link
     * are shown. With it off, the link is hidden and the message is not clickable.
     */
    override fun showEmptyState() {
        mRecyclerView!!.visibility = View.GONE
        mEmptyView!!.visibility = View.VISIBLE
        mEmptyMsgTV!!.visibility = View.VISIBLE
        if (mInterestWithMsgSwitch!!.isChecked) {
            mEmptyMsgTV!!.text = getString(R.string.start_talking_to_members_you_are_interested_in)
            mEmptyMsgTV!!.setTextColor(ContextCompat.getColor(context!!, R.color.profile_for_label_color))
            mEmptyMsgTV!!.isClickable = true
            mInterestWithMsgSwitchView!!.visibility = View.VISIBLE
            mViewAllInterestMsgTV!!.visibility = View.VISIBLE
        } else {
            mViewAllInterestMsgTV!!.visibility = View.GONE
            mEmptyMsgTV!!.text = getString(R.string.empty_interest_message)
            mEmptyMsgTV!!.setTextColor(ContextCompat.getColor(context!!, R.color.colorAccent))
            mEmptyMsgTV!!.isClickable = false
        }

    }

    /**
     * interestCount is not read. The listener is removed while the switch is synced to the view
     * model's flag, so this update does not trigger tracking or setAvailableOnly.
     */
    override fun showInterestCount(interestCount: Int) {
        mInterestWithMsgSwitchView!!.visibility = View.VISIBLE
        mInterestWithMsgSwitch!!.setOnCheckedChangeListener(null)
        mInterestWithMsgSwitch!!.isChecked = viewModel?.isAvailableOnly()!!
        mInterestWithMsgSwitch!!.setOnCheckedChangeListener(this)
    }

    /**
     * Runs only for changes made while the listener is attached: user toggles and
     * onClickViewAllInterest.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        getPresenter()?.trackInterestSection(isChecked)
        viewModel?.setAvailableOnly(isChecked)
    }

    @OnClick
    fun onClickViewAllInterest() {
        // If the switch was on, this fires onCheckedChanged, which tracks the change and clears
        // the available-only flag; if it was already off, nothing happens.
        mInterestWithMsgSwitch!!.isChecked = false
    }

    companion object
}
