package com.telmelia.android.buttonaction

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.buttonaction.ContactActionHandler.ActionCallback
import com.telmelia.android.models.contactbtnmanager.CommunicationButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.utils.ViewUtils
import java.lang.ref.WeakReference

class ButtonActionManager {

    companion object ButtonActionHelper {

        private fun applyTextTemplate(
            tvButton: View?,
            buttonDetails: TemplateButtonViewDetails?,
            id: Int
        ) {
            // Views that are not TextViews are left unchanged, visibility included.
            if (tvButton == null) return

            try {
                (tvButton as? TextView)?.let {
                    // A null buttonDetails throws here and the outer catch hides the button.
                    it.text = buttonDetails!!.label
                    val action = buttonDetails.action
                    // With a null action, the typeface and colour are left as they were.
                    if (action != null) {
                        when (action) {
                            "WRITE_MESSAGE" -> {
                                it.setTypeface(it.typeface, Typeface.BOLD)
                                it.setTextColor(it.resources.getColor(R.color.white))
                            }
                            else -> {
                                it.setTypeface(it.typeface, Typeface.NORMAL)
                                it.setTextColor(it.resources.getColor(R.color.white_8c))
                            }
                        }
                    }
                    // A missing or non-numeric iconId only clears the icon; the button still
                    // shows.
                    try {
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            ResourceMapping.getIconDrawable(buttonDetails.iconId!!.toInt()),
                            0,
                            0
                        )
                    } catch (e: Exception) {
                        it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    buttonDetails.setFieldsAsTags(it)
                    tvButton.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                tvButton.visibility = View.GONE
            }
        }

        private fun applyTemplateToView(
            tvButton: View?,
            buttonDetails: TemplateButtonViewDetails?,
            id : Int,
            btnPair: View,
        ) {
            if (tvButton == null) {
                return
            }
            // Shown before binding, so a view that is neither TextView nor ImageView stays
            // visible.
            tvButton.visibility = View.VISIBLE
            if (tvButton is TextView) {
                try {
                    tvButton.text = buttonDetails!!.label
                    val action = buttonDetails.action
                    if (action != null) {
                        when (action) {
                            "INITIATE" -> {
                                tvButton.setTypeface(tvButton.typeface, Typeface.BOLD)
                                tvButton.setTextColor(tvButton.resources.getColor(R.color.white))
                            }
                            else -> {
                                tvButton.setTypeface(tvButton.typeface, Typeface.NORMAL)
                                tvButton.setTextColor(tvButton.resources.getColor(R.color.white_8c))
                            }
                        }
                    } else {
                        // A text button with no action clears its text after 200 ms, animated
                        // against btnPair.
                        Handler(Looper.getMainLooper()).postDelayed(
                            AnimateTextClearRunnable(
                                btnPair,
                                tvButton,
                                buttonDetails
                            ),
                            200L
                        )
                    }
                    buttonDetails.setFieldsAsTags(tvButton)
                    tvButton.visibility = View.VISIBLE
                } catch (e: Exception) {
                    tvButton.visibility = View.GONE
                }
            } else if (tvButton is ImageView) {
                try {
                    if ("SHORTLIST" == buttonDetails!!.action) {
                        val params = buttonDetails.params!!
                        // A shortlist whose params contain "true" gets its icon after 200 ms
                        // rather than at once.
                        if (params.contains("true")) {
                            Handler(Looper.getMainLooper()).postDelayed(
                                SetIconImageRunnable(
                                    tvButton,
                                    buttonDetails
                                ),
                                200L
                            )
                        } else {
                            // A null or non-numeric iconId is swallowed by the empty catch, so the
                            // previous image stays.
                            tvButton.setImageResource(ResourceMapping.getIconDrawable(buttonDetails.iconId!!.toInt()))
                        }
                    } else if ("CHAT" == buttonDetails.action) {
                        tvButton.setImageResource(R.drawable.ic_chat_vl)
                    } else {
                        tvButton.setImageResource(ResourceMapping.getIconDrawable(buttonDetails.iconId!!.toInt()))
                    }
                } catch (e: Exception) {
                }
                // Tagging runs even if the icon failed; it hides the view only when buttonDetails
                // is null.
                try {
                    buttonDetails!!.setFieldsAsTags(tvButton)
                    tvButton.visibility = View.VISIBLE
                } catch (e: Exception) {
                    tvButton.visibility = View.GONE
                }
            }
        }

        private fun bindTextWithEnabledState(
            tvButton: View?,
            buttonDetails: TemplateButtonViewDetails?
        ) {
            if (tvButton == null) {
                return
            }
            if (tvButton is TextView) {
                try {
                    tvButton.text = buttonDetails!!.label
                    // A button with no action is shown but cannot be clicked.
                    tvButton.isEnabled = buttonDetails.action != null
                    buttonDetails.setFieldsAsTags(tvButton)
                    tvButton.visibility = View.VISIBLE
                } catch (e: Exception) {
                    // A null buttonDetails hides the view instead of throwing.
                    tvButton.visibility = View.GONE
                }
            }
        }

        private fun add3LineButtons(
            context: Context,
            contact: ContactInterface?,
            container: ViewGroup,
            communicationDetails: CommunicationButtonDetails,
            buttonListener: ButtonClickListener
        ) {
            val button = TextView(context)
            button.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            button.isClickable = true
            button.isFocusable = true
            button.gravity = Gravity.CENTER
            // Disabled entries are still added, only hidden, so their tags remain on the view.
            if (communicationDetails.isEnable()) {
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
            button.setTextColor(context.resources.getColor(R.color.colorAccent))
            button.text = communicationDetails.getLabel()
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                ResourceMapping.getIconDrawableById(communicationDetails.getIconid()!!),
                0,
                0,
                )
            button.setTag(R.id.id_action, communicationDetails.getAction())
            // Null when there is no contact.
            button.setTag(R.id.id_params, contact?.getProfileChecksum())
            ViewUtils.setClickListener(button, buttonListener)
            container.addView(button)
        }

        private fun scheduleDelayedAction(
            activity: Activity?,
            contactData: ContactInterface?,
            btnAnim: View?,
            buttonAnimText: String?
        )
        {
            val activityRef = WeakReference(activity)
            // Only schedule while the button is still attached two levels deep
            if (btnAnim == null || btnAnim.parent == null || btnAnim.parent.parent == null) {
                return
            }
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one.
            Handler().postDelayed(
                FeedbackShownRunnable(
                    activityRef,
                    activity,
                    contactData,
                    btnAnim,
                    buttonAnimText
                ),
                5000L
            )
        }
    }

    /**
     * Holds the activity weakly so a dismissal callback does not keep a finished screen alive.
     */
    private class ActivityClickHandler(activity: Activity?, btn: View) :
        ActionCallback {
        private val btn: View
        private val activity: WeakReference<Activity?>

        init {
            this.activity = WeakReference<Activity?>(activity)
            this.btn = btn
        }

        override fun onDismissed() {
            // Nothing happens once the activity has been collected.
            if (activity.get() == null) return
            // Only the search result screen reacts, re-sorting by the position tagged on the
            // button.
            if (activity.get() is SearchResultActivity) {
                (activity.get() as SearchResultActivity).applyListingSort(getPositionTag(btn), null)
            }
        }
    }
}
