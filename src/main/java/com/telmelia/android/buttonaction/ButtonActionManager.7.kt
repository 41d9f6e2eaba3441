package com.telmelia.android.buttonaction

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.ViewUtils
import java.lang.ref.WeakReference

/**
 * Binds server-supplied contact buttons, their info label and the message editor into a card
 * layout, and wires the click listener.
 */
class ButtonActionManager {

    /**
     * Dialog callback that re-sorts the search listing once the contact dialog is dismissed, using
     * the clicked button's position tag.
     */
    private class ActivityClickHandler(
        activity: Activity?,
        private val clickedButton: View
    ) : ContactDialogManager.ActionCallback {

        /**
         * Held weakly so a pending dialog callback does not keep a finished activity alive.
         */
        private val activityRef: WeakReference<Activity?> = WeakReference(activity)

        override fun onDismissed() {
            // Returns quietly if the activity has already been collected.
            if (activityRef.get() == null) {
                return
            }
            val activity = activityRef.get()
            if (activity is SearchResultActivity) {
                activity.applyListingSort(
                    getPositionTag(clickedButton),
                    null
                )
            }
        }
    }
    companion object {
        /**
         * Returns entity when bound, or null when a required argument is missing. When
         * btnDetailsTempObj is given, its contents are merged into btnDetailsSrcObj in place, so
         * the caller's source object is changed.
         */
        fun setButtonDetailsInViews2(
            activity: Activity?,
            horoscopeAdapterB: ContactInterface?,
            entity: ViewGroup?,
            view: View?,
            btnDetailsSrcObj: TemplateButtonDetails?,
            btnDetailsTempObj: TemplateButtonDetails?,
            isFromSelectedContactBtnList: Boolean,
            showBtnLayoutInitially: Boolean,
            pos: Int,
            myHolder: PositionHolder?
        ): View? {
            Logger2.info("ButtonActionManager", "setButtonDetailsInViews() START ")
            val displayBtnTempTimeStart = System.currentTimeMillis()
            // Only view and btnDetailsTempObj may be null; the rest are required.
            if (activity == null || horoscopeAdapterB == null || entity == null || btnDetailsSrcObj == null) {
                Logger2.warn(
                    "ButtonActionManager",
                    "Contact Buttons can't be set becausefollowing object is null..."
                )
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() ACTIVITY :> $activity")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() CONTACT_INTERFACE :> $horoscopeAdapterB")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() LAYOUT_API_BTN :> $entity")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() BTN_DETAILS_SRC_OBJ :> $btnDetailsSrcObj")
                //Hide the button layout so stale buttons are not shown
                if (showBtnLayoutInitially) {
                    // Entity may be null here, so the layout is hidden only when it exists.
                    entity?.setVisibility(View.GONE)
                }
                return null
            }
            // Views are bound from the temp object when present, but the click listener later gets
            // the source object, so the merge below must run first.
            val btnDetailsToBeSet =
                btnDetailsTempObj ?: btnDetailsSrcObj
            //Show the button layout up front when requested
            if (showBtnLayoutInitially) {
                entity.setVisibility(View.VISIBLE)
            }
            val btnLayoutForButtons = entity.findViewById<ViewGroup>(R.id.id_layout_btn)
            btnLayoutForButtons.setVisibility(View.VISIBLE)

            // Merge step: the single returned button replaces the source entry whose action
            // matches the clicked view's action tag, ignoring case.
            if (btnDetailsTempObj != null) {
                val actionNameOfClickedButton =
                    view?.getTag(R.id.id_action) as String?
                if (actionNameOfClickedButton != null) {
                    if (btnDetailsSrcObj.buttons != null && btnDetailsTempObj.button != null) {
                        var j1 = 0
                        while (j1 < btnDetailsSrcObj.buttons!!.size) {
                            // Null entries in the source list are skipped.
                            if (btnDetailsSrcObj.buttons!![j1] == null) {
                                j1++
                                continue
                            }
                            if (actionNameOfClickedButton.equals(
                                    "" + btnDetailsSrcObj.buttons!![j1].action,
                                    ignoreCase = true
                                )
                            ) {
                                btnDetailsSrcObj.buttons!![j1] = btnDetailsTempObj.button!!
                                // Only the first matching entry is replaced.
                                break
                            }
                            j1++
                        }
                    }
                }
                // A full returned list overrides the single-button replacement above.
                if (btnDetailsTempObj.buttons != null) {
                    //Replace all the buttons with the ones returned in the response
                    btnDetailsSrcObj.buttons =
                        btnDetailsTempObj.buttons
                    //Carry over the info label along with the replaced buttons
                    btnDetailsSrcObj.infoBtnLabel = btnDetailsTempObj.infoBtnLabel
                }

                //Making objects equal If previous object requests to show editBox
                btnDetailsSrcObj.showEditBox = btnDetailsTempObj.showEditBox
            }
            if(btnDetailsToBeSet.InfoMsgLabel != null){

                val decorView = activity.getWindow().getDecorView()
                // The info message goes to a snackbar on the window's content view, not into the
                // card.
                showSnackbar(decorView.findViewById<View>(android.R.id.content), btnDetailsToBeSet.InfoMsgLabel, Snackbar.LENGTH_LONG, 3);

            }

            var editTextEOIMsg: EditText? = null
            //Changing rl_send_message_now
            if (pos == 1) {

                val btnRootLayout = entity.findViewById<ViewGroup>(R.id.id_layout_btn)
                val rl_send_message_now: View? =
                    entity.findViewById(R.id.rl_send_message_now)
                editTextEOIMsg = entity.findViewById<EditText>(R.id.editTextEOIMsg)
                if (myHolder != null) {
                    val holderPos = getPositionTag(entity)
                    // The editor shows only when requested and this card's position tag equals the
                    // holder's primaryIndex. With no holder, neither branch runs and visibility is
                    // left as it was.
                    if (btnDetailsToBeSet.showEditBox && myHolder.primaryIndex == holderPos) {
                        //show editext,hide message btn
                        rl_send_message_now!!.visibility = View.VISIBLE
                        btnRootLayout.visibility = View.GONE
                        //For Writing last_Sen_MSG to the editBox Of cardView Contact...
                        if (!CommonUtils.isEmpty(btnDetailsToBeSet.lastMsgEdit)) {
                            editTextEOIMsg!!.setText(btnDetailsToBeSet.lastMsgEdit)
                            //Enable Button2
                            updateEoiMessageButton(entity, true)
                        } else if (btnDetailsToBeSet.actionDetails != null
                            && btnDetailsToBeSet.actionDetails?.lastSentMessage != null
                        ) {
                            var lastMsgSent =
                                btnDetailsToBeSet.actionDetails?.lastSentMessage
                            if (lastMsgSent != null) {
                                if (lastMsgSent.length >= Int.MAX_VALUE) {
                                    lastMsgSent = lastMsgSent.substring(0, Int.MAX_VALUE)
                                }
                            }
                            editTextEOIMsg!!.setText(lastMsgSent)
                            //Enable Button2
                            updateEoiMessageButton(entity, true)
                        }
                    } else if (rl_send_message_now != null) {
                        rl_send_message_now.visibility = View.GONE
                        btnRootLayout.visibility = View.VISIBLE
                    }
                }
                if (btnDetailsToBeSet.actionDetails != null) {

                    // Set Data to buttons
                    if (btnDetailsToBeSet.actionDetails?.writeMsgButton != null) {
                        val imv_cross = entity.findViewById<View>(R.id.imv_cross)
                        val buttonEOIMsg = entity.findViewById<View>(R.id.buttonEOIMsg)
                        buttonEOIMsg.setTag(
                            R.id.id_params,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.params
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_action,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.action
                                ?: "SEND_MESSAGE"
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_value,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.value
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_url,
                            btnDetailsToBeSet.actionDetails!!.selfThumbnailURL
                        )

                        // Marks the cross as closing the floating screen from the interest flow.
                        imv_cross.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
                        imv_cross.setTag(R.id.cross_from_interest, "true")
                        buttonEOIMsg.setTag(
                            R.id.id_params,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.params
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_action,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.action
                                ?: "SEND_MESSAGE"
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_value,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.value
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_url,
                            btnDetailsToBeSet.actionDetails!!.selfThumbnailURL
                        )
                    }
                }
            }
            val btnInfoMsg = entity.findViewById<TextView>(R.id.tvInfoBtn)
            // Without an action the info label is grey with black text; with one it uses the theme
            // colour with white text.
            if (btnDetailsToBeSet.infoBtnLabel == null) {
                btnInfoMsg.visibility = View.GONE
            } else {
                btnInfoMsg.visibility = View.VISIBLE
                btnInfoMsg.text = btnDetailsToBeSet.infoBtnLabel
                btnInfoMsg.setTag(R.id.id_action, btnDetailsToBeSet.infoBtnAction)
                btnInfoMsg.setTag(R.id.id_value, btnDetailsToBeSet.infoBtnValue)
                if (btnDetailsToBeSet.infoBtnAction == null) {
                    btnInfoMsg.setBackgroundResource(R.color.greyD)
                    btnInfoMsg.setTextColor(Color.BLACK)
                } else {
                    btnInfoMsg.setBackgroundResource(R.color.appTheme)
                    btnInfoMsg.setTextColor(Color.WHITE)
                }
            }

            //Bind each child button of the button layout; a child that fails to bind is hidden
            if (btnDetailsToBeSet.buttons != null) {
                val parentOfChildButtons = entity.findViewById<ViewGroup>(R.id.id_layout_btn)
                val childCount = parentOfChildButtons?.childCount ?: 0
                // Runs after the info label setup, so a leading WRITE_MESSAGE button on position 1
                // overrides that label's text and colours.
                if (btnDetailsToBeSet.buttons!!.size > 0 && pos == 1 && btnDetailsToBeSet.buttons!![0].action != null && btnDetailsToBeSet.buttons!![0].action == "WRITE_MESSAGE") {
                    btnInfoMsg.visibility = View.VISIBLE
                    btnInfoMsg.text =
                        activity.getString(R.string.send_personalized_msg)
                    btnInfoMsg.setBackgroundResource(R.color.translucent_blackD)
                    btnInfoMsg.setTextColor(Color.WHITE)
                }
                // Loops over the child views, not the list. Example: 3 children and 2 buttons make
                // index 2 throw, so the third child is hidden, as is any child whose bind fails.
                for (i in 0 until childCount) {
                    try {
                        if (!isFromSelectedContactBtnList) {
                            bindActionButton(parentOfChildButtons!!.getChildAt(i), btnDetailsToBeSet.buttons!![i], pos)
                        } else {
                            bindTextWithEnabledState(parentOfChildButtons!!.getChildAt(i), btnDetailsToBeSet.buttons!![i])
                        }
                    } catch (ignored: Exception) {
                        parentOfChildButtons!!.getChildAt(i).visibility =
                            View.GONE
                    }
                }
            }
            // The single returned button is bound onto the clicked view itself.
            if (btnDetailsToBeSet.button != null) {
                if (!isFromSelectedContactBtnList) {
                    bindActionButton(view, btnDetailsToBeSet.button, pos)
                } else {
                    bindTextWithEnabledState(view, btnDetailsToBeSet.button)
                }
            }
            // With neither a list nor a single button, the whole button layout is hidden.
            if (btnDetailsToBeSet.buttons == null
                && btnDetailsToBeSet.button == null
            ) {
                val final_btn_layout = entity.findViewById<ViewGroup>(R.id.id_layout_btn)
                final_btn_layout.visibility = View.GONE
            }
            // The listener receives the merged source object, so later clicks see the updated
            // buttons.
            ViewUtils.attachClickListener(
                entity,
                ButtonClickListener(
                    activity, horoscopeAdapterB, btnDetailsSrcObj,
                    isFromSelectedContactBtnList, pos, myHolder
                ),
                true
            )
            if (editTextEOIMsg != null) {
                val msgEditTextTouchListener = EditTextTouchListener(editTextEOIMsg)
                editTextEOIMsg.setOnTouchListener(msgEditTextTouchListener)
                //Enable Disable Interaction For EOI Button
                editTextEOIMsg.addTextChangedListener(GroupTextWatcher(entity))
            }
            Logger2.info(
                "ButtonActionManager", "setButtonDetailsInViews() END " +
                        "with timeTaken : <" + (System.currentTimeMillis() - displayBtnTempTimeStart) + "ms>"
            )
            return entity
        }

        /**
         * Sets enabled2 from flag, then delegates with every other argument unchanged.
         */
        fun setButtonDetailsInViewsWithFlag(
            activity: Activity?,
            horoscopeAdapterB: ContactInterface?,
            entity: ViewGroup?,
            view: View?,
            btnDetailsSrcObj: TemplateButtonDetails?,
            btnDetailsTempObj: TemplateButtonDetails?,
            isFromSelectedContactBtnList: Boolean,
            showBtnLayoutInitially: Boolean,
            flag: Boolean,
            pos: Int,
            myHolder: PositionHolder?
        ): View? {
            enabled2 = flag
            return setButtonDetailsInViews2(
                activity,
                horoscopeAdapterB,
                entity,
                view,
                btnDetailsSrcObj,
                btnDetailsTempObj,
                isFromSelectedContactBtnList,
                showBtnLayoutInitially,
                pos,
                myHolder
            )
        }
    }
}
