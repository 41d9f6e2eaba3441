/*
 * Handles the server reply to a contact-button tap, using the action, value and params tags stored
 * on the tapped view. onResponse checks template status and the response code, shows any error,
 * and rebuilds the button row through ButtonActionManager. It posts state events to the model
 * store, then picks a follow-up: a similar-profiles request, a divergence filter, an SMS
 * confirmation or the generic button handler. It ends with screen-specific updates chosen by the
 * hosting activity's type. onFailure closes open dialogs and shows a mapped error message, and
 * getPosition reads a row position from tags on the view hierarchy.
 */
package com.telmelia.android.contactbuttons

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.facebook.FacebookSdk
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactDialogManager
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.buttonaction.DivergenceFilterHolder
import com.telmelia.android.buttonaction.PositionStateHolder
import com.telmelia.android.buttonaction.ResourceMapping
import com.telmelia.android.buttonaction.TemplateButtonsHolder
import com.telmelia.android.callbacks.SimilarProfilesCallback
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ListingService
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.searchresult.videoprofilelisting.VideoListingActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import com.telmelia.android.verification.VerificationBottomSheet
import retrofit2.Call
import retrofit2.Response

/**
 * Constructor arguments are kept for use when the reply arrives. The callbacks dereference
 * activity and the clicked view with !!, so both must be non-null by the time a response or
 * failure is delivered.
 */
internal class ButtonsActionCallback(private val activity: Activity?, private val contactInterface: ContactInterface,
                                     private val clickListener: ButtonActionManager.ButtonClickListener,
                                     pool: ViewGroup?, view: View?, completionCallback: Runnable?, contactMode: Boolean,
                                     sourceType: Int, listingAdapter: PositionHolder?) : JsCallback {
    /**
     * Button pool handed to ButtonActionManager; on the profile details screen it is also searched
     * for the layoutAPIBtn row.
     */
    private val container: ViewGroup?
    private val completionCallback: Runnable?
    private val clickedButton: View?
    private val isContactMode: Boolean
    /**
     * Origin of the tap; the value 1 makes a shown message box fire a tracking event.
     */
    private var sourceType: Int
    /**
     * When present, gets its primaryIndex set to the tapped row and is posted as a
     * PositionStateHolder.
     */
    private var listingAdapter: PositionHolder? = null

    init {
        container = pool
        clickedButton = view
        this.completionCallback = completionCallback
        isContactMode = contactMode
        this.sourceType = sourceType
        this.listingAdapter = listingAdapter
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseString: String?) {
        Logger2.debug("CompListenerButtonsActions", "onDownloadCompleted() START")
        // A cancelled or null call is ignored entirely, with no dialog dismissal or UI change.
        if (call != null && !call.isCanceled) {
            // Safe cast: a null body or a body of another type makes the whole handler a no-op.
            val buttonsActions = response?.body() as? TemplateButtonsActions
            if (buttonsActions != null) {
                // These tags were set when the button was built and drive every branch below; null
                // tags simply match no action string.
                val action: String? = clickedButton!!.getTag(R.id.id_action) as String?
                val value: String? = clickedButton.getTag(R.id.id_value) as String?
                val params: String? = clickedButton.getTag(R.id.id_params) as String?
                if (ActivityNavigator.handleTemplateStatus(activity!!, response!!.body() as TemplateCommonMetaData)) {
                    return
                }
                // Stops with a snackbar only when the status code is not "0" and a message exists.
                // For example, code "1" with message "Limit reached" shows it and returns, while
                // code "1" with an empty message carries on.
                if (!("0".equals(buttonsActions.responseStatusCode, ignoreCase = true)
                        || TextUtils.isEmpty(buttonsActions.responseMessage))) {
                    Snackbar.make(activity.window.decorView.findViewById<View>(android.R.id.content)!!,
                            buttonsActions.responseMessage!!, Snackbar.LENGTH_SHORT).show()
                    return
                }
                // Needs both a label and an icon id; the snackbar is informational and processing
                // continues.
                if (buttonsActions.actionDetails != null && buttonsActions.actionDetails!!.errMsgLabel != null && buttonsActions.actionDetails!!.errMsgIconId != null) {
                    Snackbar.make(clickedButton, buttonsActions.actionDetails!!.errMsgLabel!!, Snackbar.LENGTH_LONG).show()
                }
                // An errorObject on REMINDER or INITIATE means verification is needed. The contact
                // dialog is closed, the verification sheet is shown, and no buttons are rebuilt.
                if (buttonsActions.actionDetails != null && buttonsActions.actionDetails!!.errorObject != null && ("REMINDER".equals(action, ignoreCase = true) || "INITIATE".equals(action, ignoreCase = true))) {
                    ContactDialogManager.getInstance(activity)!!.dismiss()
                    VerificationBottomSheet.show(buttonsActions.actionDetails!!.errorObject!!, activity)
                    return
                }
                if (buttonsActions.buttonDetails != null) {
                    if (buttonsActions.actionDetails != null) {
                        // A write-message button in the reply turns on the message edit box for
                        // the rebuilt buttons.
                        if (buttonsActions.actionDetails!!.writeMsgButton != null) {
                            buttonsActions.buttonDetails!!.showEditBox = true
                            if (sourceType == 1) {
                                val userLoginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
                                // Fallback category used when no login info or no gender is
                                // available.
                                var eventCategory = "Uregistered"
                                if (userLoginInfo != null) {
                                    eventCategory = userLoginInfo.gender ?: eventCategory
                                }
                                JS.getInstance().factory.eventTracker.trackEvent(ResourceMapping.getEventCategory(activity, eventCategory), "MsgAfterIntrst_L_Show", eventCategory, null)
                            }
                            if (listingAdapter != null) {
                                // getPosition returns a numeric string such as "3", or "-1" when
                                // the row is unknown, so the conversion yields -1 rather than
                                // failing.
                                listingAdapter!!.primaryIndex = Integer.valueOf(getPosition(clickedButton))
                                JS.getInstance().factory.modelStore.postEvent(PositionStateHolder(listingAdapter!!))
                            }
                        }
                        // The action details go on both the new button details and the listener's
                        // current details, so later taps on this row see them; getDetails() must
                        // not return null.
                        buttonsActions.buttonDetails!!.actionDetails = buttonsActions.actionDetails
                        clickListener.getDetails()!!.actionDetails = buttonsActions.actionDetails
                    } else {
                        // A reply with no action details hides the edit box.
                        buttonsActions.buttonDetails!!.showEditBox = false
                    }
                    // The video listing uses setButtonDetails with its extra flag set to true and
                    // then resumes its paused fragment; every other screen rebuilds with defaults
                    // and the listing adapter.
                    if (activity is VideoListingActivity) {
                        ButtonActionManager.setButtonDetails(activity,
                                contactInterface, container, clickedButton, clickListener.getDetails(), buttonsActions.buttonDetails,
                                isContactMode, true, sourceType)
                        activity.resumeFragment()
                    } else {
                        ButtonActionManager.createButtonWithDefaults(activity,
                                contactInterface, container, clickedButton, clickListener.getDetails(), buttonsActions.buttonDetails,
                                isContactMode, sourceType, listingAdapter)
                    }
                    // The profile checksum comes from the request URL's query string and must be
                    // present, or the !! below throws.
                    val profileChecksum = call.request().url.queryParameter("profilechecksum")
                    JS.getInstance().factory.modelStore.postEvent(TemplateButtonsHolder(profileChecksum!!, action, buttonsActions))
                }
                if (buttonsActions.actionDetails != null) {
                    // Receives the whole reply so action details can take the ISD value from it.
                    buttonsActions.actionDetails!!.setSelfIsd(buttonsActions)
                }
                val redirection = buttonsActions.redirection
                // Redirection happens only for INITIATE or ACCEPT, when the reply's redirection
                // flag is "true" and the download counter read with key 102 is below 2.
                if (("INITIATE".equals(action, ignoreCase = true) || "ACCEPT".equals(action, ignoreCase = true)) && redirection != null && redirection.equals("true", ignoreCase = true) && JS.getInstance().factory.downloadCounter.getCount(102) < 2) {
                    // An empty contextualDpp leads to similar profiles; otherwise the dialog is
                    // closed and the divergence filters are broadcast.
                    if (CommonUtils.isNullOrEmpty(buttonsActions.contextualDpp)) { //open similar profiles
                        sendSimilarProfileRequest(buttonsActions, params, action)
                    } else { // go for divergence
                        ContactDialogManager.getInstance(activity)!!.dismiss()
                        JS.getInstance().factory.modelStore.postEvent(DivergenceFilterHolder(buttonsActions.contextualDpp, buttonsActions.strictFilters))
                    }
                } else if ("SMS_DETAILS".equals(action, ignoreCase = true)) {
                    // The progress dialog is dismissed first, then the action message and an "SMS
                    // sent" snackbar are shown.
                    JsProgressDialog.dismissDialog()
                    val msg = clickedButton.context.getString(R.string.sms_sent)
                    ContactDialogManager.getInstance(activity)!!.showActionMessage(completionCallback)
                    Snackbar.make(activity.window.decorView.findViewById<View>(android.R.id.content)!!, msg, Snackbar.LENGTH_LONG).show()
                } else if (activity != null) {
                    // Any other action goes to the generic handler with an offset of 0.
                    ButtonActionManager.onButtonClicked(activity, clickedButton, contactInterface, buttonsActions, completionCallback, action, sourceType, 0, listingAdapter)
                }
                try {
                    if (activity is SearchResultActivity) {
                        // && binds tighter than ||, so this matches either removing a shortlist or
                        // ignoring a profile, each identified by its exact params string.
                        if ("SHORTLIST".equals(action, ignoreCase = true) && "&shortlist=false".equals(params, ignoreCase = true) || "IGNORE".equals(action, ignoreCase = true) && "&ignore=1".equals(params, ignoreCase = true)) {
                            if (clickedButton != null && !"-1".equals(getPosition(clickedButton), ignoreCase = true)) {
                                // Only runs when the row position is known, that is, not "-1".
                                activity.setSearchPage(getPosition(clickedButton))
                            }
                        } else if ("INITIATE".equals(action, ignoreCase = true) && buttonsActions.actionDetails != null && buttonsActions.actionDetails!!.eoiLimitWarning != null && !TextUtils.isEmpty(buttonsActions.actionDetails!!.eoiLimitWarning!!.eoiWarningMessage) && clickedButton != null && !"-1".equals(getPosition(clickedButton), ignoreCase = true)) {
                            // The known row index and the EOI limit warning text are passed so the
                            // listing can re-sort and show the warning.
                            activity.applyListingSort(Integer.parseInt(getPosition(clickedButton)), buttonsActions.actionDetails!!.eoiLimitWarning!!.eoiWarningMessage)
                        }
                    } else if (activity is VideoListingActivity) {
                        if ("SHORTLIST".equals(action, ignoreCase = true) && "&shortlist=false".equals(params, ignoreCase = true) || "IGNORE".equals(action, ignoreCase = true) && "&ignore=1".equals(params, ignoreCase = true)) {
                            if (clickedButton != null && !"-1".equals(getPosition(clickedButton), ignoreCase = true)) {
                            }
                        }
                    } else if (activity is InboxListingActivity) {
                        if ("SHORTLIST".equals(action, ignoreCase = true) && "&shortlist=false".equals(params, ignoreCase = true) || "IGNORE".equals(action, ignoreCase = true) && "&ignore=1".equals(params, ignoreCase = true)) {
                            if (clickedButton != null && !"-1".equals(getPosition(clickedButton), ignoreCase = true)) {
                                // Removing an entry from the inbox adjusts the listing count for
                                // that row.
                                activity.updateListingCount(getPosition(clickedButton))
                            }
                        }
                    }

                    // On profile details, a CONTACTDETAIL reply reads the action tag on the first
                    // API button. If that button is now INITIATE, the page is refreshed with no
                    // warning. Whenever the container exists, the handler returns before the EOI
                    // check.
                    if (activity is ProfileDetailsActivity) {
                        if ("CONTACTDETAIL".equals(action, ignoreCase = true)) {
                            if (container != null) {
                                val layout = container.parent as View?
                                val lastBtn = container.findViewById<View>(R.id.layoutAPIBtn)!!.findViewById<View>(R.id.tvBtn1)!!
                                if (null != layout) {
                                    val newAction = lastBtn.getTag(R.id.id_action) as String?
                                    if ("INITIATE".equals(newAction, ignoreCase = true)) {
                                        activity.updateCurrentPage(null)
                                    }
                                }
                                return
                            }
                        }
                        // The EOI limit warning text, when non-empty, is passed to the page
                        // refresh.
                        if ("INITIATE".equals(action, ignoreCase = true) && buttonsActions.actionDetails != null && buttonsActions.actionDetails!!.eoiLimitWarning != null
                                && !TextUtils.isEmpty(buttonsActions.actionDetails!!.eoiLimitWarning!!.eoiWarningMessage)) {
                            activity.updateCurrentPage(buttonsActions.actionDetails!!.eoiLimitWarning!!.eoiWarningMessage)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Builds the similar-profiles query in a fixed order. The contact parameters come first,
     * filled as for INITIATE, then actionName, then fromAcceptance for ACCEPT, then the button's
     * own params string. Null values are stripped before sending, because putParams may insert
     * nulls through the nullable map view. The reply goes to a SimilarProfilesCallback that
     * carries the same activity, button, pool and completion callback.
     */
    private fun sendSimilarProfileRequest(buttonsActions: TemplateButtonsActions, params: String?, action: String?) {
        val queryMap = HashMap<String, String>()
        contactInterface.putParams(queryMap as MutableMap<String, String?>, "INITIATE")
        queryMap["actionName"] = "similarprofile"
        if ("ACCEPT".equals(action, ignoreCase = true)) {
            queryMap["fromAcceptance"] = "1"
        }
        ContactParams.addParams(params, queryMap)
        val callback = SimilarProfilesCallback(activity, contactInterface, clickedButton, clickListener, container, completionCallback, buttonsActions)
        // The listing service is built on the default Retrofit instance, and the call is wrapped
        // with the Facebook SDK's application context.
        val service = JsServiceFactory.instance.getService(ListingService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        AppUtils2.removeNullValuesStrict(queryMap)
        JsCall(service.requestSimilarProfile(queryMap), FacebookSdk.getApplicationContext()).enqueue(callback)
    }


    /**
     * Resumes the video fragment if paused and closes both dialogs. It then shows the error_type
     * string chosen by the mapped error code, which must be a valid index into that array.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, statusCode: Int, msgType: String?) {
        if (activity is VideoListingActivity) activity.resumeFragment()
        ContactDialogManager.getInstance(activity)!!.dismiss()
        JsProgressDialog.dismissDialog()
        ButtonActionManager.showSnackbar(activity!!.window.decorView.findViewById(android.R.id.content), activity.resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(t)], 0, 3)
    }

    companion object {
        // Reads the list position stored on the button row's parent; "-1" when it can't be found.
        private fun getPosition(view: View?): String {
            // Default result. It stays -1 when any lookup is missing or a cast throws, because the
            // exception is caught.
            var position = -1
            try {
                position = if ((view != null) && (view.parent != null)
                        && (view.parent.parent != null)) {
                    // Climbs two parents from the tapped button, finds the button layout, and
                    // reads the id_selected_pos tag stored on that layout's parent.
                    val layoutBtn = (view.parent.parent as View)
                            .findViewById<View>(R.id.id_layout_btn)
                    if ((layoutBtn != null) && (layoutBtn.parent != null)) {
                        if ((layoutBtn.parent as View).getTag(R.id.id_selected_pos) != null) {
                            ((layoutBtn.parent as View).getTag(R.id.id_selected_pos) as Int?)!!
                        } else {
                            -1
                        }
                    } else {
                        -1
                    }
                } else {
                    -1
                }
            } catch (ex: Exception) {
            }

            // Returned as a string, so callers compare it with "-1" or parse it back to an int.
            return Integer.toString(position)
        }
    }
}
