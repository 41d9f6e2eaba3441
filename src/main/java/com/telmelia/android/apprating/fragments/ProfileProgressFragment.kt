/*
 * Drives the "less response" step of the app-rating flow as an MVP view: BaseFragment builds the
 * presenter through createPresenter, onViewCreated asks it to refreshStatus, and the presenter
 * then calls the show* callbacks, which set the visibility of the bound rows and the progress
 * overlay. Each click handler logs an analytics event and then does one of four things: it returns
 * to MyJsActivity with a thank-you toast, hands the presenter's loadStatus result to the host
 * through ProfileStatusCallback, opens profile editing, or opens the inbox listing. onAttach must
 * run before any click or showLoading, because it stores the host activity and the listener. The
 * view fields are set only between onCreateView and onDestroyView, and the callbacks dereference
 * them with !!.
 */
package com.telmelia.android.apprating.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.apprating.activities.ReportTechOrMembActivity
import com.telmelia.android.callback.api.ProfileOptionsLoader
import com.telmelia.android.callback.presenter.ProfileProgressPresenter
import com.telmelia.android.callback.view.ProfileStatusCallback
import com.telmelia.android.callback.view.ProfileStatusPresenter
import com.telmelia.android.callback.view.ProfileStatusView
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mvp.BaseFragment
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.utils.AppUtils2 as AnalyticsUtils
import com.telmelia.android.utils.AppUtils

class ProfileProgressFragment : BaseFragment<ProfileStatusView, ProfileStatusPresenter?>(),
    ProfileStatusView {
    @BindView(R.id.addmoreBottom)
    @JvmField
    var addmoreBottom: View? = null

    @BindView(R.id.expandBottom)
    @JvmField
    var expandBottom: View? = null

    /**
     * Host activity cast in onAttach; the host must implement ProfileStatusCallback.
     */
    private var listener: ProfileStatusCallback? = null

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    private var unbinder: Unbinder? = null

    @BindView(R.id.progressBar)
    @JvmField
    var progressBar: FrameLayout? = null

    @BindView(R.id.rl_addMore)
    @JvmField
    var rl_addMore: RelativeLayout? = null

    @BindView(R.id.rl_expand_dpp)
    @JvmField
    var rl_expand_dpp: RelativeLayout? = null

    @BindView(R.id.rl_send_reminder)
    @JvmField
    var rl_send_reminder: RelativeLayout? = null
    /**
     * Set in onAttach and used by showLoading, which does not go through getActivity() there.
     */
    private var activity: Activity? = null

    @BindView(R.id.skip_btn)
    @JvmField
    var skip_btn: Button? = null

    /**
     * Each show* callback passes state straight to View.setVisibility, so the presenter must send
     * View.VISIBLE, INVISIBLE or GONE.
     */
    override fun showPhotoCount(state: Int) {
        rl_send_reminder!!.visibility = state
    }

    override fun showFieldCount(state: Int) {
        expandBottom!!.visibility = state
    }

    override fun showViewCount(state: Int) {
        addmoreBottom!!.visibility = state
    }

    override fun showLikeCount(state: Int) {
        rl_addMore!!.visibility = state
    }

    /**
     * Closes the host activity through the reference stored in onAttach.
     */
    override fun showLoading() {
        activity!!.finish()
    }

    override fun showTotal(state: Int) {
        progressBar!!.visibility = state
    }

    /**
     * Builds the presenter from a loader over the current activity plus services shared through
     * the JS singleton factory.
     */
    override fun createPresenter(): ProfileStatusPresenter {
        return ProfileProgressPresenter(
            ProfileOptionsLoader(getActivity(), TemplateAcceptChecker(getActivity())),
            JS.getInstance().getFactory().stringResolver,
            JS.getInstance().getFactory().userSessionStore,
            JS.getInstance().getFactory().appHelper
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as Activity
        // Throws ClassCastException if the host does not implement ProfileStatusCallback.
        listener = context as ProfileStatusCallback
    }

    @OnClick(R.id.btn_progress_bar_skip)
    fun onClickSkip() {
        AnalyticsUtils.logAnalyticsEvent("AR_LR_Skip", "App rating Less response")
        Toast.makeText(
            context, getString(R.string.thankyou_feedback),
            Toast.LENGTH_LONG
        ).show()
        // requireActivity throws if the fragment is no longer attached when the click arrives.
        MyJsActivity.startClearingTask(requireActivity())
    }

    @OnClick(R.id.tv_progress_bar_addMoreDetails)
    fun onClickedAddMoreDetails() {
        // When offline it returns before logging, so no analytics event and no presenter call
        // happen.
        if (!AppUtils.isNetworkAvailable(requireContext())) {
            showMessage(requireContext().resources.getStringArray(R.array.error_type)[4])
            return
        }
        AnalyticsUtils.logAnalyticsEvent("AR_LR_MoreDetails", "App rating Less response")
        // The presenter is nullable here, so onStatusResult can receive null.
        listener!!.onStatusResult(presenter?.loadStatus())
    }

    @OnClick(R.id.rl_progress_bar_expand_dpp)
    fun onClickedExpandDpp() {
        AnalyticsUtils.logAnalyticsEvent("AR_LR_DPP", "App rating Less response")
        // Skips navigation, though the analytics event above is already logged, if the fragment
        // has lost its activity.
        if (getActivity() != null) {
            // request code 21, opened from the app rating flow in mode 1
            MyProfileActivity.startWithAppRating(
                requireActivity(), 21,
                true, 1
            )
        }
    }

    @OnClick(R.id.tv_progress_bar_send_reminder)
    fun onClickedSendReminder() {
        AnalyticsUtils.logAnalyticsEvent("AR_LR_SendReminder", "App rating Less response")
        val intent = Intent(getActivity(), InboxListingActivity::class.java)
        // The receiving screen reads this extra to pick its mode.
        intent.putExtra("SCREEN_TYPE", 12)
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_profile_progress, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        // Clearing the reference keeps a later onDestroyView from unbinding twice.
        unbinder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on BaseFragment having created the presenter before the view exists.
        presenter!!.refreshStatus()
    }

    override fun showMessage(message: String?) {
        // requireView throws without a view, and a null message throws at the !! cast.
        Snackbar.make(requireView(), message!!, Snackbar.LENGTH_LONG).show()
    }

    override fun showStatusCode(state: Int) {
        rl_expand_dpp!!.visibility = state
    }

    override fun showEmptyState() {
        startActivity(Intent(getActivity(), ReportTechOrMembActivity::class.java))
    }
}
