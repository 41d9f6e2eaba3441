/*
 * Shows the profile-completion step of the app-rating flow inside ProfileResponseActivity: a
 * photo, an "incomplete" label and a RecyclerView of status items that the presenter fills.
 * onAttach stores the host, reads the "statusResponse" argument and registers on the event bus.
 * onCreateView binds the views and sets adapterReady. onViewCreated creates the adapter, passes
 * the stored response to the presenter, and calls fetchOptions with the stype taken from the
 * launching intent's data URI. The presenter reads current selections back through getOptions and
 * getSelectedValues. IntentHolder events launch screens for result, and returning results trigger
 * fetchStatus. Submit goes home with a thank-you toast and logs skip or save depending on the
 * button's text.
 */
package com.telmelia.android.apprating.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.apprating.activities.ProfileResponseActivity
import com.telmelia.android.profilestatus.ProgressStatusAdapter
import com.telmelia.android.callback.api.ProfileStatusLoader
import com.telmelia.android.callback.presenter.ProfileCompletionPresenter
import com.telmelia.android.callback.view.IntentHolder
import com.telmelia.android.callback.view.ProfileOptionsPresenter
import com.telmelia.android.callback.view.ProfileOptionsView
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mvp.BaseFragment
import com.telmelia.android.models.ProfileStatusItems
import com.telmelia.android.models.ProfileStatusResponseModel
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.utils.AppUtils2 as AnalyticsUtils
import com.telmelia.android.utils.AppUtils
import org.greenrobot.eventbus.Subscribe

class ProfileStatusFragment : BaseFragment<ProfileOptionsView, ProfileOptionsPresenter?>(),
    ProfileOptionsView {
    private var activity: Activity? = null
    /**
     * Gates only showOptions. mAdapter is assigned later, in onViewCreated, so the other
     * adapter-backed methods need onViewCreated to have run or the lateinit access throws.
     */
    private var adapterReady = false

    @BindView(R.id.imageView)
    @JvmField
    var imageView: CircleImageView? = null

    @BindView(R.id.mRecyclerView)
    @JvmField
    var mRecyclerView: RecyclerView? = null

    @BindView(R.id.progressBar)
    @JvmField
    var progressBar: FrameLayout? = null

    @BindView(R.id.submit)
    @JvmField
    var submit: Button? = null
    private lateinit var mAdapter: ProgressStatusAdapter

    /**
     * Parcelable read from the fragment arguments and handed to the presenter's updateStatus once
     * the adapter exists.
     */
    private var statusResponse: ProfileStatusResponseModel? = null

    @BindView(R.id.tv_incomplete)
    @JvmField
    var tv_incomplete: TextView? = null
    /**
     * Gives the presenter the adapter's live map, including any edits made in the list.
     */
    override fun getOptions(): LinkedHashMap<String, ProfileStatusItems>? {
        return mAdapter.getItems()
    }

    override fun showOptions(items: LinkedHashMap<String, ProfileStatusItems>?) {
        // A null map is ignored, so the previous list stays on screen.
        if (adapterReady && items != null) mAdapter.setItems(items)
    }

    override fun showOptionCount(position: Int) {
        mAdapter.notifyItemChanged(position)
    }

    override fun showSelected(text: String?) {
        tv_incomplete!!.text = text
    }

    /**
     * Uses hint as the image URL. The placeholder depends on the stored gender: null login info or
     * a null gender keeps "m", and only "f" or "F" selects the female drawable.
     */
    override fun showHint(hint: String?) {
        var gender = "m"
        val loginInfo = JS.getInstance()
            .getFactory().userSessionStore.getUserLoginInfo()
        if (loginInfo != null) gender = loginInfo.gender ?: gender
        val isFemale = "f".equals(gender, ignoreCase = true)
        val dataBase = JS.getInstance().getFactory().glideDrawableCache
        val placeholder = dataBase.getDrawable(5, isFemale)
        ImageLoader.loadUrlWithDrawablePlaceholder(hint, imageView!!, placeholder)
    }

    override fun showLoadingOptions() {
        if (getActivity() != null) getActivity()!!.finish()
    }

    override fun showCode(state: Int) {
        progressBar!!.visibility = state
    }

    /**
     * Passing true re-runs the same fetchOptions call as onViewCreated. Passing false does
     * nothing.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        if (enabled) {
            presenter!!.fetchOptions(
                0, AppUtils.getStypeFromUri(getActivity()!!.intent.data),
                null
            )
        }
    }

    @OnClick(R.id.submit)
    fun onClickSubmit() {
        if (getActivity() != null) {
            Toast.makeText(
                context, getString(R.string.thankyou_feedback),
                Toast.LENGTH_LONG
            ).show()
            MyJsActivity.startClearingTask(getActivity()!!)
            // The decision to log skip or save uses the button text. After hideOptions relabels
            // the button to done, a click logs AR_LR_MD_Edit_Save. Logging happens after
            // navigation has already started.
            if (submit!!.text == getString(R.string.skip)) AnalyticsUtils.logAnalyticsEvent(
                "AR_LR_MD_Skip",
                "App rating MD"
            ) else AnalyticsUtils.logAnalyticsEvent("AR_LR_MD_Edit_Save", "App rating MD")
        }
    }

    override fun hideOptions() {
        submit!!.text = getString(R.string.done)
        submit!!.setTextColor(resources.getColor(R.color.colorAccent))
    }

    override fun showNotice(message: String?) {
        if (getActivity() != null) Toast.makeText(
            context, message,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun createPresenter(): ProfileOptionsPresenter {
        val factory = JS.getInstance().getFactory()
        return ProfileCompletionPresenter(
            ProfileStatusLoader(
                getActivity(),
                TemplateAcceptChecker(getActivity())
            ), factory.stringResolver, factory.userSessionStore,
            factory.appHelper, factory.lookupRepository
        )
    }

    /**
     * Receives IntentHolder posts while registered, from onAttach until onDetach. It uses
     * startActivityForResult so the outcome comes back to onActivityResult.
     */
    @Subscribe
    fun navigateToActivity(intent: IntentHolder) {
        startActivityForResult(intent.getIntent(), intent.getRequestCode())
    }

    override fun getSelectedValues(): Array<String> {
        return mAdapter.keys
    }

    /**
     * Examples: request 5 returning RESULT_CANCELED does not refresh, request 2 refreshes whatever
     * its result, and any request returning RESULT_OK with the edit-profile extra refreshes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // refresh after a successful profile edit, or whenever request 2 returns
        if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableExtra<Parcelable?>(
                "KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"
            ) != null
        ) presenter!!.fetchStatus() else if (requestCode == 2) presenter!!.fetchStatus()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only ProfileResponseActivity can host this fragment; any other host throws
        // ClassCastException.
        activity = context as ProfileResponseActivity
        statusResponse =
            arguments!!.getParcelable<ProfileStatusResponseModel>("statusResponse")
        // The check stops a repeated onAttach from registering twice, which EventBus rejects with
        // an exception.
        if (!JS.getInstance().eventBus
                .isRegistered(this)
        ) JS.getInstance().eventBus.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile_status, container, false)
        ButterKnife.bind(this, view)
        adapterReady = true
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onAttach, so events stop once the fragment is detached.
        JS.getInstance().eventBus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView!!.setLayoutManager(
            LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        // Starts empty; showOptions replaces the items when the presenter delivers them.
        mAdapter = ProgressStatusAdapter(LinkedHashMap(), activity)
        mRecyclerView!!.setAdapter(mAdapter)
        val statusPresenter = presenter!!
        // Seeds the presenter with the passed-in response before asking for options.
        statusPresenter.updateStatus(statusResponse)
        val intent = getActivity()!!.intent
        statusPresenter.fetchOptions(
            0, AppUtils.getStypeFromUri(intent.data),
            null
        )
    }

    override fun showProfile(data: MyProfileData?) {
        // Gives the adapter the profile data it displays next to the items.
        mAdapter.profileData = data
    }

    override fun showMessage(message: String?) {
        // Throws if the view is already gone or the message is null.
        Snackbar.make(view!!, message!!, Snackbar.LENGTH_LONG).show()
    }
}
