/*
 * Shows online contacts in a list with group headers, plus an empty-state message and a refresh
 * button. setupViews asks the presenter to load the view. The presenter then sets up the
 * RecyclerView with the injected adapter, starts observing the activity-scoped view model, and
 * hides the refresh button. Lists of online users from the view model go to the presenter, which
 * calls showOnlineUsers and chooses between the list and the empty state. A row tap reaches
 * onTabSelected through the adapter's listener; it builds a VCardMessage for that contact and
 * opens the chat window.
 */
package com.telmelia.android.chat.online

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.telmelia.android.R
import com.telmelia.android.chat.adapter.tabs.TabSelectionListener
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.contactlisting.view.ContactListingViewModel
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mvp2.BaseFragment
import com.telmelia.android.recyclerview.HeaderItemDecoration
import javax.inject.Inject

class RealTimeOnlineFragment :
    BaseFragment<OnlineView, OnlinePresenter, ContactListingViewModel>(), OnlineView,
    TabSelectionListener, View.OnClickListener {
    @BindView(R.id.rv_online_list)
    @JvmField
    var mRecyclerView: RecyclerView? = null
    @BindView(R.id.tv_blank_message)
    @JvmField
    var mEmptyTV: TextView? = null
    @BindView(R.id.bt_online_chat_contact_refresh)
    @JvmField
    var mRefreshContactsBtn: Button? = null
    @BindView(R.id.sync_progress)
    @JvmField
    var mSyncProgressView: LinearLayout? = null

    @Inject
    @JvmField
    var viewModelFactory: ViewModelProvider.Factory? = null

    @Inject
    @JvmField
    var presenter: OnlinePresenter? = null

    @Inject
    @JvmField
    var adapter: OnlineContactsAdapter? = null

    private var viewModel: ContactListingViewModel? = null


    /**
     * Link style and click target for part of the empty-state text. The click does nothing when
     * the fragment has no activity.
     */
    private val profileSpan = object : ClickableSpan() {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = resources.getColor(R.color.colorAccent)
            textPaint.isUnderlineText = true
        }

        override fun onClick(textView: View) {
            activity?.let {
                MyProfileActivity.startWithTab(it, 21, 1)
            }
        }
    }

    private fun createHeaderCallback(): HeaderItemDecoration.HeaderCallback {

        return object : HeaderItemDecoration.HeaderCallback {
            /**
             * A header goes at position 0 and wherever a row's group name differs from the
             * previous row's. Each group therefore gets a single header only if its rows sit
             * together; for groups DPP, DPP, SHORTLIST the headers fall at 0 and 2.
             */
            override fun isHeaderPosition(pos: Int): Boolean {
                if (adapter!!.itemCount > 0) {

                    if (pos == 0) {
                        return true
                    }

                    val currentGroupName = adapter!!.onlineUsers[pos].groupName
                    val previousGroupName = adapter!!.onlineUsers[pos - 1].groupName
                    return currentGroupName != previousGroupName
                }

                return false
            }

            /**
             * Maps the row's group to a title resource. An unknown or null group gives the others
             * title, and so does an empty adapter.
             */
            override fun getHeaderText(pos: Int): CharSequence {
                val text = if (adapter!!.itemCount > 0) {
                    val contact = adapter!!.onlineUsers[pos]
                    when (contact?.groupName) {
                        ChatCategory.INTERESTS_SEND -> getString(R.string.interest_sent_title)
                        ChatCategory.DPP -> getString(R.string.matches_title)
                        ChatCategory.ACCEPTANCE -> getString(R.string.accepted_members_title)
                        ChatCategory.INTEREST_RECEIVED -> getString(R.string.interest_received_title)
                        ChatCategory.SHORTLIST -> getString(R.string.shortlisted_title)
                        else -> getString(R.string.text_others)
                    }
                } else {
                    getString(R.string.text_others)
                }
                return text
            }
        }
    }

    /**
     * Needs viewModel, which only createViewModel sets. The fragment is the lifecycle owner, so
     * these observers stop with it.
     */
    override fun observeData() {
        viewModel!!.let {

            // Each emitted list is copied into a new mutable list before it reaches the presenter
            // and then the adapter.
            it.getOnlineUsers()
                .observe(this, Observer { realTimeChatContactModels ->
                    getPresenter()?.onOnlineUsersChanged(realTimeChatContactModels.toMutableList())
                })
            it.errorLiveData
                .observe(this, Observer { errorEvent ->
                    getPresenter()?.onStatusChanged(errorEvent)
                })
            it.getLoadingState().observe(this, Observer {
                if (it) {
                    mSyncProgressView!!.visibility = View.GONE
                } else {
                    mSyncProgressView!!.visibility = View.VISIBLE
                }
            })
            // Showing the refresh button on a timeout also attaches its click listener.
            it.getRefreshTimedOut().observe(this, Observer {
                if (it) {
                    showRefreshButton()
                } else {
                    hideRefreshButton()
                }
            })
        }
    }

    override fun hideRefreshButton() {
        mRefreshContactsBtn!!.visibility = View.GONE
    }

    override fun setupViews() {
        getPresenter()?.loadView()
    }

    /**
     * Receives the tagged profile id of a tapped row; an id with no matching contact does nothing.
     * The display name is used unless it is empty, in which case the username is used instead.
     */
    override fun onTabSelected(profileId: String) {
        viewModel!!.getContactModel(profileId)?.let {
            val userName = if (!CommonUtils.isStringEmpty(it.displayName)) {
                it.displayName
            } else {
                it.username
            }
            val message = VCardMessage.Builder.create().apply {
                setSender(it.profileId)
                setMessageId(it.profileChecksum)
                setSummary(
                    VCardSummary.prepareVCard(
                        it.profileId,
                        it.profilePicUrl,
                        userName,
                        it.profileSummary
                    )
                )
                setKind(3.toByte())
                setSenderName(RealTimeChatContactActivity::class.java.simpleName)
                setFooter(it.groupName)
                // The read flag depends on the group, and a null groupName throws at this point.
                setRead(
                    ChatContactUtils.isDppOrShortlist(it.groupName!!)
                )
            }.build()
            RealTimeChatWindowActivity.start(context, message)
        }
    }

    override fun createPresenter() = presenter!!

    /**
     * The header callback is set after the decoration is added. The adapter's listener is set to
     * this fragment so row taps reach onTabSelected.
     */
    override fun setupRecyclerView() {
        val context = getContext()
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = adapter

        val space = resources.getDimensionPixelSize(R.dimen.space30)
        val itemDecoration = HeaderItemDecoration(space, true, resources)
        mRecyclerView!!.addItemDecoration(itemDecoration)
        itemDecoration.setCallback(createHeaderCallback())
        adapter!!.setListener(this)
    }

    /**
     * Created once and then cached. It is scoped to the activity rather than to this fragment.
     */
    override fun createViewModel(): ContactListingViewModel {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
                .get(ContactListingViewModel::class.java)
        }
        return viewModel!!
    }

    /**
     * Only the refresh button is handled. It records the analytics event through the presenter,
     * then asks the view model to reload online users.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.bt_online_chat_contact_refresh -> {
                getPresenter()?.onRefreshClicked()
                viewModel!!.reloadOnlineUsers()
            }
        }
    }

    /**
     * The click listener is attached each time the button is shown, not during setup.
     */
    fun showRefreshButton() {
        mRefreshContactsBtn!!.visibility = View.VISIBLE
        mRefreshContactsBtn!!.setOnClickListener(this)
    }

    override val layoutId: Int get() = R.layout.layout_real_time_online

    override fun showOnlineUsers(updatedOnlineUsers: MutableList<RealTimeChatContactModel>) {
        adapter!!.updateOnlineUsers(updatedOnlineUsers)
    }

    override fun showRecyclerView() {
        mRecyclerView!!.visibility = View.VISIBLE
        mEmptyTV!!.visibility = View.GONE
    }

    /**
     * The span covers characters 56 up to 79 of the blank message, so that string must be at least
     * 79 characters long or setSpan throws. Making the view clickable and giving it
     * LinkMovementMethod lets the span receive taps.
     */
    override fun showEmptyState() {
        mRecyclerView!!.visibility = View.GONE
        mEmptyTV!!.visibility = View.VISIBLE
        SpannableString(getString(R.string.real_time_chat_contacts_blank_message)).let {
            it.setSpan(
                profileSpan,
                56,
                79,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mEmptyTV!!.text = it
        }
        mEmptyTV!!.isClickable = true
        mEmptyTV!!.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object
}
