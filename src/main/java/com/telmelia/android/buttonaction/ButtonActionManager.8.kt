package com.telmelia.android.buttonaction

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.ViewUtils
import java.lang.ref.WeakReference

class ButtonActionManager {

    companion object {

        /**
         * Fills the contact button row inside layoutApiBtn from the template details and wires its
         * click handling. It returns layoutApiBtn, or null when activity, contactInterface,
         * layoutApiBtn or originalDetails is null.
         */
        fun setButtonDetails(activity: Activity?, contactInterface: ContactInterface?, layoutApiBtn: ViewGroup?, clickedButton: View?, originalDetails: TemplateButtonDetails?, newDetails: TemplateButtonDetails?, connectFreeUser: Boolean, hideButtonView: Boolean,
                                     parentMatchConstraint: Int): View? {

            Logger2.info("ButtonActionManager", "setButtonDetailsInViews() START ")

            val startTime = System.currentTimeMillis()

            if (activity != null && contactInterface != null && layoutApiBtn != null && originalDetails != null) {

                var btnDetails: TemplateButtonDetails? = null

                // The views are drawn from newDetails when it is given, but originalDetails is
                // updated in place below and handed to the click listener, so later clicks see the
                // merged state.
                btnDetails = newDetails ?: originalDetails

                // On this path the layout is only made visible when the caller asked for show/hide
                // handling. The null-input branch below mirrors this by hiding it.
                if (hideButtonView) {
                    layoutApiBtn!!.setVisibility(View.VISIBLE)
                }

                val view = layoutApiBtn!!.findViewById<ViewGroup>(R.id.id_layout_btn)
                view!!.visibility = View.VISIBLE

                if (newDetails != null) {

                    // Get Actual clicked button's action
                    var originalClickedBtnAction: String? = null
                    // The action tag of the clicked button is used to find the template entry it
                    // came from, so that entry can be swapped for the single returned button.
                    originalClickedBtnAction = clickedButton?.getTag(R.id.id_action) as String?

                    if (originalClickedBtnAction != null) {

                        if (originalDetails.buttons != null) {

                            if (newDetails.button != null) {
                                val length = originalDetails.buttons!!.size

                                for (i2 in 0 until length) {
                                    if (originalDetails.buttons!![i2] != null) {
                                        // The match ignores case and only the first matching entry
                                        // is replaced.
                                        if (originalClickedBtnAction.equals(originalDetails.buttons!![i2].action.toString(), ignoreCase = true)) {
                                            originalDetails.buttons!![i2] = newDetails.button!!
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A full button list in newDetails replaces the list wholesale, which also
                    // discards the single-button swap made just above. infoBtnLabel is only copied
                    // in this case.
                    if (newDetails.buttons != null) {
                        originalDetails.buttons = newDetails.buttons
                        originalDetails.infoBtnLabel = newDetails.infoBtnLabel
                    }

                    // Copied even when newDetails carries null, so a missing flag clears the old
                    // one.
                    originalDetails.showEditBox = newDetails.showEditBox

                }

                if (btnDetails.InfoMsgLabel != null) {
                    val rootView = activity!!.window.decorView.findViewById<View>(android.R.id.content)
                    showSnackbar(rootView, btnDetails.InfoMsgLabel, 0, 3)
                }

                val editTextEOIMsg: EditText?

                if (parentMatchConstraint == 1) {

                    val viewSendMsgNowBtn = layoutApiBtn.findViewById<View>(R.id.rl_send_message_now)

                    editTextEOIMsg = layoutApiBtn.findViewById(R.id.editTextEOIMsg)

                    if (btnDetails.actionDetails != null && btnDetails.actionDetails!!.writeMsgButton != null) {

                        val viewCrossMsg = layoutApiBtn.findViewById<View>(R.id.imv_cross)
                        val viewSendMsg = layoutApiBtn.findViewById<View>(R.id.buttonEOIMsg)
                        viewSendMsg.setTag(R.id.id_params, btnDetails.actionDetails!!.writeMsgButton!!.params)
                        // A write-message button without an action still gets "SEND_MESSAGE" as
                        // its tag, so the click listener always has an action to dispatch.
                        viewSendMsg.setTag(R.id.id_action, if (btnDetails.actionDetails!!.writeMsgButton!!.action == null) "SEND_MESSAGE" else btnDetails.actionDetails!!.writeMsgButton!!.action)
                        viewSendMsg.setTag(R.id.id_value, btnDetails.actionDetails!!.writeMsgButton!!.value)
                        viewSendMsg.setTag(R.id.id_url, btnDetails.actionDetails!!.selfThumbnailURL)
                        // The cross view gets its own action tag so the shared recursive listener
                        // can tell it apart from real buttons.
                        viewCrossMsg.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
                        viewCrossMsg.setTag(R.id.cross_from_interest, "true")

                        viewSendMsg.setTag(R.id.id_params, btnDetails.actionDetails!!.writeMsgButton!!.params)
                        viewSendMsg.setTag(R.id.id_action, if (btnDetails.actionDetails!!.writeMsgButton!!.action == null) "SEND_MESSAGE" else btnDetails.actionDetails!!.writeMsgButton!!.action)
                        viewSendMsg.setTag(R.id.id_value, btnDetails.actionDetails!!.writeMsgButton!!.value)
                        viewSendMsg.setTag(R.id.id_url, btnDetails.actionDetails!!.selfThumbnailURL)
                    }
                } else {
                    editTextEOIMsg = null
                }

                val infoBtnView = layoutApiBtn.findViewById<TextView>(R.id.tvInfoBtn)
                if (btnDetails.infoBtnLabel == null) {
                    infoBtnView.visibility = View.GONE
                } else {
                    infoBtnView.visibility = View.VISIBLE
                    infoBtnView.text = btnDetails.infoBtnLabel
                    infoBtnView.setTag(R.id.id_action, btnDetails.infoBtnAction)
                    infoBtnView.setTag(R.id.id_value, btnDetails.infoBtnValue)
                    // An info button without an action is shown greyed. With an action it takes
                    // the theme colour.
                    if (btnDetails.infoBtnAction == null) {

                        infoBtnView.setBackgroundResource(R.color.greyD)
                        infoBtnView.setTextColor(Color.BLACK)

                    } else {
                        infoBtnView.setBackgroundResource(R.color.appTheme)
                        infoBtnView.setTextColor(Color.WHITE)
                    }

                }

                if (btnDetails.buttons != null) {

                    val idLayoutBtnChildCount = view.childCount

                    // This runs after the info-button setup, so a leading WRITE_MESSAGE button
                    // overrides its text and colours. The tags set above are left unchanged.
                    if (btnDetails.buttons!!.size > 0 && parentMatchConstraint == 1) {

                        if (btnDetails.buttons!![0].action != null) {
                            if (btnDetails.buttons!![0].action =="WRITE_MESSAGE") {
                                infoBtnView.visibility = View.VISIBLE
                                infoBtnView.text = activity.getString(R.string.send_personalized_msg)
                                infoBtnView.setBackgroundResource(R.color.translucent_blackD)
                                infoBtnView.setTextColor(Color.WHITE)
                            }
                        }
                    }

                    val length = btnDetails.buttons!!.size

                    for (i2 in 0 until length) {

                        try {
                            val action = btnDetails.buttons!![i2].action
                            // INITIATE is matched on either action or value and always goes to
                            // slot 1 with its divider. The continue keeps it from also being
                            // tested as SHORTLIST or CHAT.
                            if ("INITIATE".equals(action, ignoreCase = true) || "INITIATE".equals(btnDetails.buttons!![i2].value, ignoreCase = true)) {

                                if (view != null) {

                                    val layoutApiBtnChild1 = view.findViewById<View>(R.id.tvBtn1)
                                    applyTemplateToView(layoutApiBtnChild1, btnDetails.buttons!![i2], parentMatchConstraint, view.findViewById<View>(R.id.vBtn1))
                                }
                                continue
                            }
                            // SHORTLIST fills slot 3 and reveals its divider, and CHAT fills slot
                            // 2. Any other action leaves the slots untouched.
                            if ("SHORTLIST".equals(btnDetails.buttons!![i2].action, ignoreCase = true)) {

                                if (view != null) {
                                    val vBtn3 = view.findViewById<View>(R.id.vBtn3)
                                    vBtn3.visibility = View.VISIBLE

                                    val layoutApiBtnChild3 = view.findViewById<View>(R.id.tvBtn3)
                                    applyTemplateToView(layoutApiBtnChild3, btnDetails.buttons!![i2], parentMatchConstraint, null)


                                }

                            } else if ("CHAT".equals(btnDetails.buttons!![i2].action, ignoreCase = true)) {
                                if (view != null) {
                                    val layoutApiBtnChild2 = view.findViewById<View>(R.id.tvBtn2)
                                    applyTemplateToView(layoutApiBtnChild2, btnDetails.buttons!![i2], parentMatchConstraint, null)
                                }
                            }
                        } catch (e: Exception) {
                        }

                    }

                }

                // This runs after the list loop, so a single button overwrites whatever the list
                // put in the same slot. INITIATE and WRITE_MESSAGE match on value, while SHORTLIST
                // matches on action.
                if (btnDetails.button != null) {
                    if ("INITIATE".equals(btnDetails.button!!.value, ignoreCase = true)) {

                        if (view != null) {
                            applyTemplateToView(view.findViewById<View>(R.id.tvBtn1), btnDetails.button, parentMatchConstraint, null)
                        }
                    } else if ("SHORTLIST".equals(btnDetails.button!!.action, ignoreCase = true)) {


                        if (view != null) {
                            applyTemplateToView(view.findViewById<View>(R.id.tvBtn3), btnDetails.button, parentMatchConstraint, null)
                        }
                    } else if ("WRITE_MESSAGE".equals(btnDetails.button!!.value, ignoreCase = true)) {
                        if (view != null) {
                            applyTemplateToView(view.findViewById<View>(R.id.tvBtn2), btnDetails.button, parentMatchConstraint, null)
                        }
                    }
                }

                // With no buttons of either kind, the whole row is hidden instead of showing empty
                // slots.
                if (btnDetails.buttons == null && btnDetails.button == null) {
                    layoutApiBtn.findViewById<ViewGroup>(R.id.id_layout_btn).visibility = View.GONE
                }

                // Installed after all tags are set, because the listener dispatches on those tags.
                // It receives originalDetails, the merged copy, not btnDetails.
                ViewUtils.setClickListenerRecursive(layoutApiBtn, ButtonClickListener(activity, contactInterface, originalDetails, connectFreeUser, parentMatchConstraint), true)

                // The message box only exists when parentMatchConstraint is 1. Otherwise
                // editTextEOIMsg stays null and no listeners are added.
                if (editTextEOIMsg != null) {
                    editTextEOIMsg.setOnTouchListener(EditTextTouchListenerCopy(editTextEOIMsg))
                    editTextEOIMsg.addTextChangedListener(GroupTextWatcherCopy(layoutApiBtn))
                }

                val endTime = System.currentTimeMillis()

                val timeTaken = endTime - startTime
                Logger2.info("ButtonActionManager", "setButtonDetailsInViews() END with timeTaken : <" + timeTaken + "ms>")

                return layoutApiBtn

            } else {
                Logger2.warn("ButtonActionManager", "Contact Buttons can't be set becausefollowing object is null...")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() ACTIVITY :> $activity")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() CONTACT_INTERFACE :> $contactInterface")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() LAYOUT_API_BTN :> $layoutApiBtn")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() BTN_DETAILS_SRC_OBJ :> $originalDetails")

                if (hideButtonView) {
                    layoutApiBtn?.visibility = View.GONE
                }

                return null
            }
        }

        fun setButtonDetailsForced(activity: Activity?, contactInterface: ContactInterface?, layoutApiBtn: ViewGroup?, clickedButton: View?, originalDetails: TemplateButtonDetails?, newDetails: TemplateButtonDetails?, connectFreeUser: Boolean, hideButtonView: Boolean, isEnabled:Boolean,
                                   parentMatchConstraint: Int):View? {

            // The enabled state is applied before the views are rebuilt.
            ButtonActionManager.setEnabled2(isEnabled)
            return setButtonDetails(activity, contactInterface, layoutApiBtn, clickedButton, originalDetails, newDetails, connectFreeUser, hideButtonView, parentMatchConstraint)

        }


        fun onButtonClicked(activity: Activity, clickedButton: View, contactInterface: ContactInterface, res: TemplateButtonsActions, actionFinishRunnable: Runnable?, originalAction: String?, sourcePage: Int, source:Int, widgetCommonTrackable: PositionHolder?) {

            setSource(source)

            // Stored actions are cleared on every click. They are stored again further down only
            // for initiate/accept actions.
            ContactDialogManager[activity]!!.setButtonsActions(null)

            // With nothing to display, only the action message is shown. For initiate/accept, a
            // non-empty contextual filter set is also posted on the event bus.
            if (res.actionDetails == null || hasNoActionDetails(res)) {


                Logger2.debug("ButtonActionManager", " shouldHideDialogForFreeUser")
                Logger2.verbose("CompListenerButtonsActions", "NOTHING TO SHOW ON SCREEN")
                ContactDialogManager[activity]!!.showActionMessage(actionFinishRunnable)
                if (isInitiateOrAccept(originalAction)) {
                    if (!CommonUtils.isEmpty(res.contextualDpp)) {
                        JS.getInstance().getFactory().modelStore.postEvent(DivergenceFilterHolder(res.contextualDpp, res.strictFilters))
                    }
                }
                return
            }

            val details = res.actionDetails!!

            // When OTP is required the flow always stops here. Only CONTACTDETAIL posts the list
            // position of the enclosing layoutAPIBtn; other actions return silently.
            if (details.isOtpRequired != null) {
                if (details.isOtpRequired.equals("Y", ignoreCase = true)) {
                    Logger2.debug("ButtonActionManager", " isOtpRequired")
                    if ("CONTACTDETAIL".equals(originalAction, ignoreCase = true)) {
                        if (details.isOtpRequired.equals("Y", ignoreCase = true)) {
                            ContactDialogManager[activity]!!.showActionMessage(actionFinishRunnable)
                            val layout = findParentWithId(clickedButton, R.id.layoutAPIBtn)
                            val viewPos = getPositionTag(layout)
                            JS.getInstance().getFactory().modelStore.postEvent(IntValueHolder(viewPos))
                        }
                    }
                    return
                }
            }


            if (!TextUtils.isEmpty(details.errMsgLabel)) {
                // A short error, for example 79 characters, with no footer and no write-message
                // button becomes a snackbar. An 80-character label, or one with buttons, falls
                // through to the dialog views.
                if (details.errMsgLabel!!.length < 80 && details.footerButton == null) {
                    if (details.writeMsgButton == null) {

                        Logger2.debug("ButtonActionManager", " res.actionDetails.errMsgLabel")
                        ContactDialogManager[activity]!!.dismissDialog()
                        val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
                        showSnackbar(rootView, details.errMsgLabel, 0, 6)
                        return
                    }
                }
            }

            if (isInitiateOrAccept(originalAction)) {
                Logger2.debug("ButtonActionManager", " shouldShowContextualDpp(originalAction)")
                ContactDialogManager[activity]!!.setButtonsActions(res)
            }

            // On source page 1, a write-message response is handled by the inline edit box, so the
            // dialog is only dismissed.
            if (sourcePage == 1) {
                if (details.writeMsgButton != null) {

                    Logger2.debug("ButtonActionManager", " isShowEditBoxFlow")
                    ContactDialogManager[activity]!!.dismissDialog()
                    return

                }
            }


            Logger2.debug("ButtonActionManager", " else")
            // Contact sections open a bottom sheet. The cast requires the activity to be a
            // FragmentActivity and throws otherwise.
            if (details.contactSections != null) {

                ContactDialogManager[activity]!!.dismissDialog()
                val supportFragmentManager = (activity as FragmentActivity).supportFragmentManager
                ContactBottomSheets.show(supportFragmentManager, res, contactInterface as ContactParams?, getCallSource(activity))

            } else {
                ContactDialogManager[activity]!!.refreshActionView(inflateActionView(activity, clickedButton, contactInterface, res.actionDetails, actionFinishRunnable, sourcePage, widgetCommonTrackable))
            }

        }





    }

    /**
     * Holds the activity weakly so a pending dismiss callback does not keep a finished activity
     * alive.
     */
    private class ActivityClickHandler(activity: Activity?,
                                       private val clickedButton: View) : ContactDialogManager.ActionCallback {
        private val activityRef: WeakReference<Activity>

        init {
            activityRef = WeakReference<Activity>(activity)
        }

        override fun onDismissed() {
            // Nothing is done if the activity has already been collected.
            if (activityRef.get() == null) return

            // Only the search result screen re-sorts its listing on dismiss. Other activities
            // ignore the callback.
            if (activityRef.get() is SearchResultActivity) {
                (activityRef.get() as SearchResultActivity?)!!.applyListingSort(resolveTemplateIndex(clickedButton), null)
            }

        }
    }



}
