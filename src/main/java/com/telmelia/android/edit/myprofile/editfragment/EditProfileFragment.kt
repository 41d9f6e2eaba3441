/*
 * Shows the partner-preference part of the user's profile as a list of sections in a RecyclerView
 * and handles edits to it. The sections list is handed by reference to LookingForAdapter, so any
 * code that changes it must then notify the adapter; applySections and updateSection both do this.
 * Clicks inside the list arrive as EventBus events, and each handler either opens another screen
 * for a result or enqueues a network call tagged with a call id that onResponse switches on. The
 * about-partner flow runs from onActivityResult through saveSpouseDpp to the
 * SEND_MEDOMSG_SPOUSEDPP_CALL_ID branch of onResponse, which writes the saved text into the SPOUSE
 * entry.
 */
package com.telmelia.android.edit.myprofile.editfragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.FilterSettingsActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.dppsuggestion.DppSuggestionsActivity
import com.telmelia.android.edit.CommonAboutMeActivity
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.myprofile.buildSections
import com.telmelia.android.edit.myprofile.adapter.LookingForAdapter
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.section.SectionFlag
import com.telmelia.android.edit.myprofile.section.SectionLabel
import com.telmelia.android.edit.myprofile.section.SectionParams
import com.telmelia.android.edit.myprofile.section.SectionTitle
import com.telmelia.android.edit.util.EditUtils
import com.telmelia.android.permissions.SnackbarHelper as MessageHelper
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.EditProfileInnerItemVO
import com.telmelia.android.models.EditProfileSaveVOParcel
import com.telmelia.android.models.MatchAlertToggleTemplate
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.GATrackingHandler
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.TrackingJsCall
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.recyclerview.HPLinearLayoutManager
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.LoadingIndicator
import com.telmelia.android.utils.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Response

/**
 * Acts as the JsCallback for every request it enqueues, so all replies come back to onResponse or
 * onFailure below and are told apart only by call id.
 */
class EditProfileFragment : BaseProfileFragment(), JsCallback {

    /**
     * Id of the section to scroll to once data loads, taken from the SECTION_ARG argument; 0 when
     * no arguments were given.
     */
    private var section = 0
    private var sectionAdapter: LookingForAdapter? = null
    private var layoutManager: HPLinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The same list instance is handed to LookingForAdapter, so it is cleared and refilled in
     * place and never replaced.
     */
    private val sections = ArrayList<ProfileState>()
    /**
     * Built from myProfileData.dpp by EditUtils.indexByKey; the SPOUSE entry is later read and
     * rewritten here, so it stays null until the first applySections.
     */
    private var fieldEditors: HashMap<String, EditListingItem>? = null
    private var layoutRoot: RelativeLayout? = null
    /**
     * Holds the last about-partner text between the save request and its reply, where it becomes
     * the SPOUSE value.
     */
    private var trimmedAboutText = ""
    private var isAppRatingFlow = false
    private var submitButton: Button? = null
    private var doneButtonContainer: FrameLayout? = null

    /**
     * Bound to the main looper so the delayed refresh in applySections runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isAppRatingFlow = bundle.getBoolean(getString(R.string.isAppRatingFlow), false)
            section = bundle.getInt(SECTION_ARG, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        recyclerView = rootView.findViewById<View>(R.id.editRecyclerVeiw) as RecyclerView
        layoutRoot = rootView.findViewById<View>(R.id.rl_edit_profile) as RelativeLayout
        doneButtonContainer = rootView.findViewById<FrameLayout>(R.id.flbuttonDone)
        submitButton = rootView.findViewById<Button>(R.id.btn_submit)
        // Empties the shared list so a recreated view does not show sections left from an earlier
        // view.
        sections.clear()
        Logger2.b("Kabir", "LookingFor onCreateView")
        val args = arguments
        if (args != null) {
            isAppRatingFlow = args.getBoolean(getString(R.string.isAppRatingFlow), false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The done button is only shown in the app-rating flow; pressing it shows a thank-you
        // toast and hands off to MyJsActivity.startClearingTask.
        if (isAppRatingFlow) {
            doneButtonContainer!!.visibility = View.VISIBLE
            submitButton!!.setOnClickListener {
                Toast.makeText(
                    FacebookSdk.getApplicationContext(),
                    getString(R.string.thankyou_feedback),
                    Toast.LENGTH_LONG,
                ).show()
                MyJsActivity.startClearingTask(activity!!)
            }
        }
    }

    /**
     * Replaces all sections with a list built by the caller; data must not be null, because it is
     * force-unwrapped.
     */
    fun updateSections(data: MyProfileData?, sections: ArrayList<ProfileState>) {
        this.sections.clear()
        applySections(data!!, sections)
    }

    /**
     * Finds the existing entry by equality with the given state and copies its entries in, so only
     * that row is redrawn. An equal state must already be in the list: indexOf returns -1
     * otherwise, and indexing with -1 throws.
     */
    fun updateSection(profileState: ProfileState) {
        val position = sections.indexOf(profileState)
        val existing = sections[position]!!
        existing.setEntries(profileState.entries)
        sectionAdapter!!.notifyItemChanged(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedAboutMyPartnerClickEvent(sectionLabel: SectionLabel?) {
        // Opens the editor with the current label as its starting text; the result returns under
        // ABOUT_MY_PARTNER_CODE.
        val intent = Intent(activity, CommonAboutMeActivity::class.java)
        intent.putExtra("KEY_DATA_ABOUT_INFO", sectionLabel?.label())
        intent.putExtra("KEY_DATA_ABOUT_TITTLE", getString(R.string.about_partner))
        startActivityForResult(intent, ABOUT_MY_PARTNER_CODE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedIncreaseDppCountClickEvent(sectionTitle: SectionTitle?) {
        val act = activity
        if (act != null) {
            // The dialog is only shown when attached, but the call below force-unwraps activity,
            // so this handler expects to run while the fragment is attached.
            JsProgressDialog.showDialog(act, null)
        }
        val editProfileService = JsServiceFactory.getInstance().getService(
            EditProfileService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit,
        )
        val call = JsCall<CalResponseVO>(
            editProfileService.getDppSuggestions(emptyMap()),
            activity!!.applicationContext,
        )
        call.setCallId(CAL_DPP_SUGG_CODE)
        call.enqueue(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSendMeMatchesOutsideDppToggleEvent(sectionFlag: SectionFlag?) {
        try {
            val act = activity
            if (act != null) {
                JsProgressDialog.showDialog(act, null)
            }
            val editProfileService = JsServiceFactory.getInstance().getService(
                EditProfileService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit,
            )
            // An enabled flag sends "history", and a disabled or null flag sends "dpp".
            val call = editProfileService.toogleMatcheAlert(
                if (sectionFlag?.enabled == true) "history" else "dpp",
            )
            val jsCall = JsCall<MatchAlertToggleTemplate>(call, activity!!.applicationContext)
            jsCall.setCallId(TOGGLE_SEND_ME_MATCHES_DPP_CODE)
            jsCall.enqueue(this)
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedManageStrictFilterClickEvent(sectionParams: SectionParams?) {
        val intent = Intent(
            FacebookSdk.getApplicationContext(),
            FilterSettingsActivity::class.java,
        )
        // Passes the section's values on to the filter screen, then slides it up over this one.
        intent.putExtra("filterFieldValues", sectionParams?.values)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.push_up_in, R.anim.no_animation)
    }

    /**
     * Returns false when detached; otherwise true only when the active network exists and reports
     * itself connected.
     */
    private fun isNetworkAvailable(): Boolean {
        if (activity == null) {
            return false
        }
        val connectivityManager = activity!!.getSystemService(
            Context.CONNECTIVITY_SERVICE,
        ) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Rebuilds every section from fresh server data, taking the app-rating flag into account.
     */
    private fun replaceSections(myProfileData: MyProfileData) {
        sections.clear()
        val newSections = buildSections(myProfileData, isAppRatingFlow)
        applySections(myProfileData, newSections)
        Logger2.b("Kabir", "LookingFor clearAndUpdateData")
    }

    /**
     * Shared by both update paths: the editor index is rebuilt first, so the SPOUSE lookups in
     * onResponse and updateSpouseField see the new data.
     */
    private fun applySections(myProfileData: MyProfileData, newSections: ArrayList<ProfileState>) {
        fieldEditors = EditUtils.indexByKey(myProfileData.dpp)
        sections.addAll(newSections)
        // Refresh the list and jump to the requested section once the data is in place
        handler.postDelayed(
            {
                // If the adapter is not yet created when the delay ends, the refresh and scroll
                // are skipped.
                if (sectionAdapter != null) {
                    sectionAdapter!!.notifyDataSetChanged()
                    val layoutManager = this.layoutManager
                    layoutManager?.scrollToPositionWithOffset(
                        findSectionPosition(section),
                        0,
                    )
                }
            },
            50,
        )
    }

    /**
     * Locates a section by equality with a new ProfileState built from the id, and gives -1 when
     * no entry matches.
     */
    private fun findSectionPosition(section: Int): Int {
        val target = ProfileState(section)
        return sections.indexOf(target)
    }

    private fun storeSessionData(myProfileData: MyProfileData) {
        // The session value is left unchanged when the response has no match-alert toggle.
        if (myProfileData.toggleMatchAlert != null) {
            JS.getInstance().factory.userSessionStore.setMatchAlertToggle(myProfileData.toggleMatchAlert)
        }
    }

    /**
     * Loads the whole profile. The request asks for all sections and the new DPP list, and adds
     * stype when the hosting activity was started with a data URI that yields one.
     */
    private fun fetchProfileData() {
        try {
            if (activity != null) {
                JsProgressDialog.showDialog(activity!!, null)
            }
            val map = HashMap<String, String>()
            map["sectionFlag"] = "all"
            map["newdpplist"] = "1"
            if (activity != null && activity!!.intent != null && activity!!.intent.data != null) {
                val data = activity!!.intent.data
                if (AppUtils.getStypeFromUri(data) != null) {
                    map["stype"] = AppUtils.getStypeFromUri(data)!!
                }
            }
            AppUtils2.removeNullValuesStrict(map)
            val editProfileService = JsServiceFactory.getInstance().getService(
                EditProfileService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit,
            )
            val request = editProfileService.editFetchProfileDataRequest(map)
            val call = TrackingJsCall<MyProfileData>(
                request,
                activity,
                ScreenNames.screenNames["EditProfileActivity"],
            )
            call.setTrackingHandler(GATrackingHandler())
            call.setCallId(FETCH_PROFILE_CODE)
            // The start time is kept in a static field and read back in the FETCH_PROFILE_CODE
            // branch to log how long the load took.
            EditProfileInnerItemVO.apiHitStartTime = System.currentTimeMillis()
            call.enqueue(this)
        } catch (e: Exception) {
        }
    }

    override fun onResponse(
        call: Call<*>?,
        response: Response<*>?,
        callId: Int,
        type: String?,
    ) {
        // Replies that arrive after the screen is gone are dropped before any view or activity is
        // touched.
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) return
        JsProgressDialog.cancelDialog()
        when (callId) {
            FETCH_PROFILE_CODE -> {
                // Reads and resets the load timer before parsing so a failed or rejected fetch
                // does not leave a stale start time.
                val serverStartTime = EditProfileInnerItemVO.apiHitStartTime
                // The start time is reset here, before the template check and null check below, so
                // an early return still leaves no old start time behind.
                EditProfileInnerItemVO.apiHitStartTime = -1
                val myProfileData = response?.body() as MyProfileData?
                if (ActivityNavigator.handleNewTemplateStatus(activity!!, myProfileData)) return
                myProfileData ?: return
                try {
                    // A status code of "0" means success. Any other code shows the server's
                    // message through LoadingIndicator instead of touching the list.
                    if ("0".equals(myProfileData.responseStatusCode, ignoreCase = true)) {
                        replaceSections(myProfileData)
                        storeSessionData(myProfileData)
                        // Duration is now minus the start time set just before enqueue; for
                        // example, 1500 ms after the request it logs 1500.
                        JS.getInstance().factory.eventTracker.logDuration(
                            ScreenNames.screenNames["EditProfileActivity"],
                            System.currentTimeMillis() - serverStartTime,
                        )
                    } else if (activity != null) {
                        LoadingIndicator.showLoading(activity!!, myProfileData.responseMessage)
                    }
                } catch (e: Exception) {
                }
            }
            CAL_DPP_SUGG_CODE -> {
                val calResponseVO = response?.body() as CalResponseVO?
                calResponseVO ?: return
                // Suggestions open DppSuggestionsActivity with request code 1004, so its result
                // reaches onActivityResult. A success with no suggestions shows a fixed message,
                // and a failure shows the server's message.
                if (ActivityNavigator.handleTemplateStatus(activity!!, calResponseVO)) return
                if ("0" == calResponseVO.responseStatusCode) {
                    if (CalResponseVO.isDppSuggestionsPresent(calResponseVO)) {
                        if (activity != null) {
                            DppSuggestionsActivity.startWithoutRatingFlow(
                                activity!!,
                                calResponseVO,
                                null,
                                SEND_MEDOMSG_SPOUSEDPP_CALL_ID,
                            )
                        }
                    } else {
                        MessageHelper.SnackbarHelper.show(
                            layoutRoot,
                            getString(R.string.no_dpp_sugg_msg),
                        )
                    }
                } else {
                    MessageHelper.SnackbarHelper.show(layoutRoot, calResponseVO.responseMessage)
                }
            }
            TOGGLE_SEND_ME_MATCHES_DPP_CODE -> {
                if (activity == null) return
                // Only a non-"0" status produces visible feedback; a successful toggle gives no
                // message.
                JsProgressDialog.dismissDialog()
                val matchAlertResponse = response?.body() as MatchAlertToggleTemplate?
                if (ActivityNavigator.handleTemplateStatus(activity!!, matchAlertResponse)) return
                if (!"0".equals(matchAlertResponse!!.responseStatusCode, ignoreCase = true)) {
                    MessageHelper.SnackbarHelper.show(layoutRoot, matchAlertResponse.responseMessage)
                }
            }
            // Reached when the saveSpouseDpp request, which uses this call id, returns. It marks
            // the SPOUSE editor with screenBit "1", writes trimmedAboutText into it, and redraws
            // the section that ProfileState(25) is equal to. Nothing happens if fieldEditors was
            // never built.
            SEND_MEDOMSG_SPOUSEDPP_CALL_ID -> {
                val sp = ProfileState(25)
                fieldEditors?.let { editors ->
                    val item = editors["SPOUSE"]!!
                    item.screenBit = "1"
                    editors["SPOUSE"] = item
                    updateSpouseField(sp, trimmedAboutText)
                    sp.setEntries(editors)
                    updateSection(sp)
                }
            }
        }
    }
    /**
     * Maps the throwable to an index into the error_type string array and shows that text.
     * resources throws IllegalStateException when the fragment is detached, which is why that
     * exception is caught.
     */
    override fun onFailure(call: Call<*>?, throwable: Throwable?, callId: Int, type: String?) {
        try {
            if (activity == null) return
            JsProgressDialog.cancelDialog()
            val errorType = MyJsErrorMapper.instance.getErrorCode(throwable)
            MessageHelper.SnackbarHelper.show(
                layoutRoot,
                resources.getStringArray(R.array.error_type)[errorType],
            )
        } catch (e: IllegalStateException) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter and layout manager are created here, after the view exists, so the delayed
        // refresh in applySections only works once this has run.
        sectionAdapter = LookingForAdapter(sections)
        layoutManager = HPLinearLayoutManager(activity)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = sectionAdapter
        // Registration is checked first because EventBus rejects registering the same subscriber
        // twice; the matching unregister is in onDestroy.
        if (!JS.getInstance().eventBus.isRegistered(this)) {
            JS.getInstance().eventBus.register(this)
        }
    }

    override fun onActivityResult(rC: Int, rsC: Int, data: Intent?) {
        super.onActivityResult(rC, rsC, data)
        if (rsC == Activity.RESULT_OK) {
            if (rC == ABOUT_MY_PARTNER_CODE) {
                val aboutPartner = data!!.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK")
                if (aboutPartner != null) {
                    // Text made only of whitespace becomes the empty string, and any other text is
                    // kept as typed, so " hi " stays " hi ". The untrimmed text is what gets
                    // saved.
                    trimmedAboutText = if (aboutPartner.trim { it <= ' ' }.isEmpty()) {
                        aboutPartner.trim { it <= ' ' }
                    } else {
                        aboutPartner
                    }
                    saveSpouseDpp(aboutPartner)
                }
            } else if (rC == SEND_MEDOMSG_SPOUSEDPP_CALL_ID) {
                if (data != null && data.getParcelableExtra<ProfileState?>(
                        "KEY_DATA_EDIT_PROFILE_LF_FRAGMENT_OK",
                    ) != null
                ) {
                    updateSection(
                        data.getParcelableExtra<ProfileState?>(
                            "KEY_DATA_EDIT_PROFILE_LF_FRAGMENT_OK",
                        )!!,
                    )
                    JS.getInstance().factory.userSessionStore.setDppUpdated(true)
                }
                fetchProfileData()
            }
        }
    }

    /**
     * Sends only the SPOUSE field under the key editFieldArr[SPOUSE]. Without a connection it
     * shows a message and sends nothing, so trimmedAboutText is not applied.
     */
    private fun saveSpouseDpp(aboutPartner: String) {
        if (isNetworkAvailable()) {
            val fieldEditors = HashMap<String, String>()
            fieldEditors["editFieldArr[SPOUSE]"] = aboutPartner
            AppUtils2.removeNullValues(fieldEditors)
            val editProfileService = JsServiceFactory.getInstance().getService(
                EditProfileService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit,
            )
            // The call id 1004 routes the reply to the SEND_MEDOMSG_SPOUSEDPP_CALL_ID branch of
            // onResponse.
            val call = TrackingJsCall<EditProfileSaveVOParcel>(
                editProfileService.editDPPSaveRequestT(fieldEditors, "true"),
                ScreenNames.screenNames["EditProfileActivity"],
            )
            call.setTrackingHandler(GATrackingHandler())
            call.setCallId(SEND_MEDOMSG_SPOUSEDPP_CALL_ID)
            call.enqueue(this)
        } else {
            MessageHelper.SnackbarHelper.show(
                layoutRoot,
                getString(R.string.internetIsNotWorking),
            )
        }
    }

    /**
     * Sets both the stored value and the shown label of the SPOUSE editor to the same text, then
     * loads the whole editor map into the given state. It expects fieldEditors and its SPOUSE
     * entry to exist.
     */
    private fun updateSpouseField(sp: ProfileState, aboutPartner: String) {
        val spouse = fieldEditors!!["SPOUSE"]!!
        spouse.value = aboutPartner
        spouse.labelValue = aboutPartner
        fieldEditors!!["SPOUSE"] = spouse
        sp.setEntries(fieldEditors)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onActivityCreated, so no bus events reach this fragment
        // after it is destroyed.
        JS.getInstance().eventBus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache10: HashMap<*, *>? = null

    override fun clearViewCache() {
        if (viewCache10 != null) viewCache10!!.clear()
    }

    companion object {
        private const val FETCH_PROFILE_CODE = 1001
        /**
         * Also used as the request code when DppSuggestionsActivity is started, so
         * that screen's result lands in the SEND_MEDOMSG_SPOUSEDPP_CALL_ID branch of
         * onActivityResult.
         */
        private const val SEND_MEDOMSG_SPOUSEDPP_CALL_ID = 1004
        private const val TOGGLE_SEND_ME_MATCHES_DPP_CODE = 2001
        private const val CAL_DPP_SUGG_CODE = 2000
        private const val ABOUT_MY_PARTNER_CODE = 2002
        private const val APP_RATING_FLOW_ARG = "isAppRatingFlow"
        private const val SECTION_ARG = "section"

        /**
         * Packs the flag and section id into the arguments; onCreate reads the section back from
         * SECTION_ARG.
         */
        fun newInstance(isAppRatingFlow: Boolean, section: Int): EditProfileFragment {
            val fragment = EditProfileFragment()
            val bundle = Bundle()
            bundle.putBoolean(APP_RATING_FLOW_ARG, isAppRatingFlow)
            bundle.putInt(SECTION_ARG, section)
            fragment.arguments = bundle
            return fragment
        }
    }
}
