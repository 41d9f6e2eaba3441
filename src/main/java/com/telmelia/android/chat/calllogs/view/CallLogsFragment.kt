/*
 * Shows the call log list and passes its taps and lifecycle moments to the presenter. The
 * presenter calls back through the view methods to fill the list, show errors, a permission header
 * or alerts, start a call or open a profile. setupViews attaches this fragment to the presenter
 * and starts loading, and it runs again when a RefreshEvent with refresh set arrives. While
 * attached, the fragment listens on an event bus, whose main-thread handlers open a contact error
 * sheet or handle a failed outgoing call. Most bound views and the adapter are used with !!, so
 * they must be set first.
 */
package com.telmelia.android.chat.calllogs.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.PrivacySettingsActivity
import com.telmelia.android.cache.PageData
import com.telmelia.android.chat.calllogs.adapter.CallLogsAdapter
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.CallLogItemModel
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.permission.base.PermissionBaseFragment
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.error.CallInfoHolder
import com.telmelia.android.videoCall.error.ContactErrorDialog
import com.telmelia.android.videoCall.error.ContactErrorRecord
import com.telmelia.android.videoCall.initiator.CallInitiateActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallLogsFragment : PermissionBaseFragment<CallLogsView, CallLogsPresenter>(),
    CallLogsView, CallLogsAdapter.AdapterActionListener {

    @BindView(R.id.txv_error)
    @JvmField
    var mTxvError: TextView? = null

    @BindView(R.id.progress_bar)
    @JvmField
    var mProgressBar: View? = null

    @BindView(R.id.recycler_view_call_logs)
    @JvmField
    var mRecyclerViewCallLogs: RecyclerView? = null

    @BindView(R.id.root_view)
    @JvmField
    var mRootView: View? = null

    /**
     * createPresenter returns this with !!, so it must be assigned before the base class asks for
     * a presenter, or that call throws.
     */
    @JvmField
    var presenter: CallLogsPresenter? = null
    /**
     * setupRecyclerView, showPermissionCard, showPermissionDenied and showCallLogs dereference
     * this with !!, so it must be set before any of them runs.
     */
    @JvmField
    var callLogsAdapter: CallLogsAdapter? = null

    override val layoutId: Int
        get() = R.layout.fragment_call_logs

    /**
     * Attaching first means the presenter already holds this view when loadCallLogs starts;
     * refresh calls this again, which attaches again and reloads.
     */
    override fun setupViews() {
        if (getPresenter() != null) {
            getPresenter()?.attachView(this)
        }
        getPresenter()?.loadCallLogs()
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    /**
     * Shows the progress bar, which onProfileSaved hides again.
     */
    override fun onBackRequested() {
        mProgressBar!!.visibility = View.VISIBLE
    }

    override fun onProfileSaved() {
        mProgressBar!!.visibility = View.GONE
    }

    override fun createPresenter(): CallLogsPresenter {
        return presenter!!
    }

    override fun setupRecyclerView() {
        mRecyclerViewCallLogs!!.layoutManager = LinearLayoutManager(context)
        mRecyclerViewCallLogs!!.adapter = callLogsAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        JS.getInstance().eventBus.register(this)
    }

    override fun onDetach() {
        super.onDetach()
        JS.getInstance().eventBus.unregister(this)
        if(getPresenter() != null){
            getPresenter()?.detachView(false)
        }
    }

    override fun onResume() {
        super.onResume()
        getPresenter()?.onViewResumed()
    }

    override fun showPermissionCard(title: String, message: String) {
        callLogsAdapter!!.setPermissionHeaderShown(true)
        callLogsAdapter!!.setPermissionHeaderText(title, message)
    }

    override fun showPermissionDenied() {
        callLogsAdapter!!.setPermissionHeaderShown(false)
        callLogsAdapter!!.removePermissionHeader()
    }
    /**
     * A call counts as active only while its status is CONNECTING or IN_CALL; a null info is never
     * active.
     */
    private fun isCallActive(info: CallInfo?): Boolean {
        return info != null && (info.getmCallStatus() == CallConstantsHolder.CallStatus.CONNECTING ||
                info.getmCallStatus() == CallConstantsHolder.CallStatus.IN_CALL)
    }

    private fun showErrorSheet(model: ContactErrorModel, checksum: String) {
        val dialog = ContactErrorDialog.newInstance(model, checksum)
        dialog.show(parentFragmentManager, TAG)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    // An outgoing call that ended on a local timeout or an error falls back to the error sheet or the chat window.
    private fun handleFailedOutgoingCall(info: CallInfo?) {
        // Each guard returns early: no info, a call that is not outgoing, a call still active, one
        // CallConfig reports as handled, or an end reason other than LOCAL_TIMEOUT or ERROR.
        if (info == null) {
            return
        }
        if (CallConstantsHolder.CallBehaviour.OUTGOING != info.callBehaviour) {
            return
        }
        if (isCallActive(info)) {
            return
        }
        if (CallConstantsHolder.CallConfig.isHandled(info)) {
            return
        }
        if (!(CallConstantsHolder.CallEndReason.LOCAL_TIMEOUT == info.getmCallEndReason() ||
                            CallConstantsHolder.CallEndReason.ERROR == info.getmCallEndReason())) {
            return
        }
        // Without pogInfo there is no sheet or profile to show, so nothing happens.
        var pogInfo = info.pogInfo
        if (pogInfo == null) {
            return
        }
        // A bottom sheet in pogInfo takes priority, and profileChecksum must then be non-null or
        // !! throws; without a sheet, the chat window opens with the local hangup message.
        if (pogInfo.bottomSheet != null) {
            showErrorSheet(pogInfo.bottomSheet!!, pogInfo.profileChecksum!!)
        } else {
            openChatWindow(pogInfo, resources.getString(R.string.local_hangup_mssg))
        }
    }

    /**
     * Builds a VCardMessage carrying the profile id, its hash, a vCard from photo and name, the
     * given text and an empty extra, then starts the real-time chat window with it; pogProfileID
     * must be non-null for the hashing call.
     */
    fun openChatWindow(pogInfo: JsCallPushNotificationModel, text: String?) {
        var builder: VCardMessage.Builder = VCardMessage.Builder.newBuilder()
        builder.setProfileId(pogInfo.pogProfileID)
        builder.setHashedProfileId(CommonUtils.hashProfileId(pogInfo.pogProfileID!!))
        builder.setVCard(
            VCardSummary.prepareVCard(
                pogInfo.pogProfileID,
                pogInfo.photoUrl,
                pogInfo.nameOfUser,
                null
            )
        )
        builder.setMessage(text)
        builder.setExtra("")
        val message = builder.build()
        RealTimeChatWindowActivity.start(activity, message)
    }

    /**
     * Only VISIBLE is checked: it shows the list and hides the error text, while any other value
     * shows the error text and leaves the list's visibility as it was.
     */
    private fun setContentVisible(contentVisible: Int) {
        if (contentVisible == View.VISIBLE) {
            mRecyclerViewCallLogs!!.visibility = View.VISIBLE
            mTxvError!!.visibility = View.GONE
        } else {
            mTxvError!!.visibility = View.VISIBLE
        }
    }

    /**
     * Both adapter callbacks only pass the tapped item to the presenter.
     */
    override fun onCallIconClick(callLog: CallLogItemModel) {
        getPresenter()?.onCallLogSelected(callLog)
    }

    override fun onProfileClick(model: CallLogItemModel) {
        getPresenter()?.onCallLogRemoved(model)
    }

    /**
     * Returns without opening anything when the fragment has no context, as happens once it is
     * detached.
     */
    override fun openProfile(pageData: PageData?) {
        if (context == null) {
            return
        }

        context?.let { ProfileDetailsActivity.startFromContext(it, pageData) }
    }

    /**
     * Making the text clickable with LinkMovementMethod lets clickable spans in the error message
     * respond to taps.
     */
    override fun setErrorText(builder: SpannableStringBuilder?) {
        mTxvError!!.text = builder
        mTxvError!!.isClickable = true
        mTxvError!!.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun openPrivacySettings() {
        PrivacySettingsActivity.start(requireActivity())
    }

    /**
     * The snackbar shows only the title and appears only while userVisibleHint is true; with no
     * adapter or an empty one, the error text is shown as well.
     */
    override fun showAlert(title: String?, message: String?) {
        if (userVisibleHint) {
            Snackbar.make(mRootView!!, title!!, Snackbar.LENGTH_SHORT).show()
        }
        if (callLogsAdapter == null || callLogsAdapter!!.itemCount == 0) {
            setContentVisible(View.GONE)
        }
    }

    override fun initiateCall(info: CallInfo?) {
        CallInitiateActivity.start(requireContext(), info, -1)
    }

    override fun hideError() {
        setContentVisible(View.GONE)
    }

    /**
     * The list is made visible before its items are handed to the adapter.
     */
    override fun showCallLogs(callLogs: List<CallLogItemModel>) {
        setContentVisible(View.VISIBLE)
        callLogsAdapter!!.setCallLogs(callLogs)
    }

    /**
     * Records missing the error or the tag are ignored; the tag is passed as the checksum for the
     * error dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openErrorBottomSheet(record: ContactErrorRecord?) {
        if (record != null && record.contactError != null && record.tag != null) {
            showErrorSheet(record.contactError, record.tag)
        }
    }

    /**
     * Hands the call info to handleFailedOutgoingCall, which decides whether the error sheet, the
     * chat window or nothing appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openRealTimeChatWindow(holder: CallInfoHolder?) {
        if (holder != null && holder.callInfo != null) {
            handleFailedOutgoingCall(holder.callInfo)
        }
    }
    /**
     * Re-runs setupViews only when refresh is true; a false or null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: RefreshEvent?) {
        if (event != null && event.refresh) {
            setupViews()
        }
    }

    companion object {
         /**
          * Used as the fragment tag when the contact error dialog is shown.
          */
         private val TAG = CallLogsFragment::class.java.simpleName
    }
}
