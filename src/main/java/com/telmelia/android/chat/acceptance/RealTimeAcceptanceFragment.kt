/*
 * Shows the real-time chat acceptances list, plus its empty, no-network and login-required states,
 * as one tab of a chat screen. The presenter and adapter are not built here; presenter4 and
 * adapter must be assigned from outside before the base class calls createPresenter or the view
 * methods that use them. The ContactListingViewModel is taken from the host activity's scope, so
 * other fragments asking for it from that activity share the same data. hideEmptyState subscribes
 * to its acceptance, error and loading streams and passes them to the presenter. Selecting an
 * entry opens the chat window for that profile.
 */
package com.telmelia.android.chat.acceptance

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.activities.MyMessagesActivity
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.contactlisting.view.ContactListingViewModel
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.permission.base.PermissionBaseFragment
import com.telmelia.android.chat.adapter.tabs.TabSelectionListener

class RealTimeAcceptanceFragment : PermissionBaseFragment<AcceptanceView, AcceptancePresenter>(), AcceptanceView, TabSelectionListener {

    @BindView(R.id.rv_chat_contact_interest_received)
    @JvmField
    var mRecyclerView: RecyclerView? = null

    @BindView(R.id.tv_chat_contacts_blank_message)
    @JvmField
    var mBlankMessageTV: TextView? = null

    @BindView(R.id.empty_view)
    @JvmField
    var mEmptyView: View? = null

    @BindView(R.id.tv_go_to_messages)
    @JvmField
    var mEmptyMessageActionTV: TextView? = null

    @BindView(R.id.sync_progress)
    @JvmField
    var mSyncProgressView: LinearLayout? = null

    /**
     * Calls through presenter4?. are silently skipped while it is null, but createPresenter throws
     * in that case.
     */
    @JvmField
    var presenter4: AcceptancePresenter? = null

    /**
     * Used with !!, so it must be assigned before hideProgress and the permission or list methods
     * run.
     */
    @JvmField
    var adapter: AcceptanceAdapter? = null

    /**
     * Passed to ViewModelProviders when the shared view model is first created.
     */
    @JvmField
    var viewModelFactory: ViewModelProvider.Factory? = null

    private var contactViewModel: ContactListingViewModel? = null
    override val layoutId: Int
        get() = R.layout.layout_real_time_acceptance

    /**
     * Opens MyMessagesActivity only while the fragment is attached to an activity.
     */
    override fun showPermissionPrompt() {
        if (getActivity() != null) {
            startActivity(Intent(getActivity(), MyMessagesActivity::class.java))
        }
    }


    // The permission view's progress and alert members: nothing on this tab asks for them.
    override fun showAlert(title: String?, message: String?) {}

    /**
     * Left empty, so these host callbacks have no effect on this tab.
     */
    override fun onProfileSaved() {}

    override fun onBackRequested() {}

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The fragment is the lifecycle owner, so these observers stop receiving updates once it is
     * destroyed.
     */
    override fun hideEmptyState() {
        contactViewModel?.let {
            it.getAcceptances()?.observe(this, Observer { realTimeChatContactModels -> presenter4?.onAcceptancesUpdated(realTimeChatContactModels) })
            it.errorLiveData?.observe(this, Observer { error -> presenter4?.onConnectionChanged(error) })
            // A true value means every record is synced and hides the progress row; false shows
            // it.
            it.getLoadingState()?.observe(this, Observer { isAllRecordSynced -> if (isAllRecordSynced) mSyncProgressView!!.visibility = View.GONE else mSyncProgressView!!.visibility = View.VISIBLE })
        }
    }

    /**
     * Fills the empty view with the no-acceptance text and a clickable action line.
     */
    override fun showAcceptances() {
        mEmptyView!!.visibility = View.VISIBLE
        mBlankMessageTV!!.visibility = View.VISIBLE
        mBlankMessageTV!!.text = getString(R.string.hangout_no_acceptance_mssg)
        mBlankMessageTV!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.profile_for_label_color))
        mEmptyMessageActionTV!!.visibility = View.VISIBLE
        mEmptyMessageActionTV!!.setText(R.string.chat_zero_acceptance_screen_msg)
        mEmptyMessageActionTV!!.isClickable = true
    }

    override fun setupViews() {
        presenter4?.onResume()
    }

    @OnClick
    fun onClickFallbackBtn() {
        presenter4?.onRetryRequested()
    }

    /**
     * An unknown profile id yields a null model and nothing happens; an empty display name falls
     * back to the username.
     */
    override fun onTabSelected(profileId: String) {
        val model: RealTimeChatContactModel? = contactViewModel?.getContactModel(profileId)
        model?.let {
            val userNameToDisplay = if (!CommonUtils.isEmptyText(it.displayName)) it.displayName else it.username
            val message = VCardMessage.Builder.create().run {
                setProfileId(it.profileId)
                setProfileChecksum(it.profileChecksum)
                setVCard(VCardSummary.prepareVCard(
                        it.profileId,
                        it.profilePicUrl,
                        userNameToDisplay,
                        it.profileSummary))
                // The message is built with status 1 and the simple class name of
                // RealTimeChatContactActivity as its source screen.
                setStatus(1)
                setSourceScreen(RealTimeChatContactActivity::class.java.simpleName)
                setGroupName(it.groupName)
                build()
            }
            RealTimeChatWindowActivity.start(context, message)
        }
    }

    /**
     * Shows the adapter's permission header with the given texts.
     */
    override fun showPermissionCard(title: String, subtitle: String) {
        adapter!!.setShowPermissionHeader(true)
        adapter!!.setPermissionHeaderText(title, subtitle)
    }

    /**
     * Hides the header and also removes it from the adapter.
     */
    override fun showPermissionDenied() {
        adapter!!.setShowPermissionHeader(false)
        adapter!!.removePermissionHeader()
    }

    override fun showAcceptanceList(updatedAcceptances: List<RealTimeChatContactModel?>?) {
        // A null list throws at !!.
        adapter!!.updateAcceptances(updatedAcceptances!!)

    }

    override fun showContentCard() {
        mRecyclerView!!.visibility = View.VISIBLE
        mEmptyView!!.visibility = View.GONE
    }

    /**
     * Hides the list and turns the action line into a clickable fallback message.
     */
    override fun showNoNetwork() {
        mRecyclerView!!.visibility = View.GONE
        mEmptyView!!.visibility = View.VISIBLE
        mBlankMessageTV!!.visibility = View.GONE
        mEmptyMessageActionTV!!.visibility = View.VISIBLE
        mEmptyMessageActionTV!!.setText(getString(R.string.chat_fallback_screen_msg))
        mEmptyMessageActionTV!!.isClickable = true
    }

    /**
     * Shows only the blank message, with the action line hidden.
     */
    override fun showLoginRequired() {
        mEmptyView!!.visibility = View.VISIBLE
        mEmptyMessageActionTV!!.visibility = View.GONE
        mBlankMessageTV!!.visibility = View.VISIBLE
        mBlankMessageTV!!.text = getString(R.string.chat_zero_acceptance_screen)
    }

    override fun hideProgress() {
        // Sets up the list: a linear layout, fixed size, a 20-view cache, the adapter, and this
        // fragment as the adapter's acceptance listener.
        val layoutManager = LinearLayoutManager(getContext())
        mRecyclerView!!.setLayoutManager(layoutManager)
        mRecyclerView!!.setHasFixedSize(true)
        mRecyclerView!!.setItemViewCacheSize(20)
        mRecyclerView!!.setAdapter(adapter)
        adapter!!.setAcceptanceListener(this)
    }

    override fun createViewModel(): ContactListingViewModel {
        // The first call fetches the activity-scoped view model and later calls reuse the cached
        // one.
        contactViewModel = contactViewModel
                ?: ViewModelProviders.of(requireActivity(), viewModelFactory).get(ContactListingViewModel::class.java)
        return contactViewModel!!
    }

    override fun onResume() {
        super.onResume()
        // Asks the presenter to check permissions on every resume.
        presenter4?.onPermissionsRequired()
    }

    override fun createPresenter(): AcceptancePresenter {
        // Returns the externally assigned presenter and throws if it was never set.
        return presenter4!!
    }

    companion object

}
