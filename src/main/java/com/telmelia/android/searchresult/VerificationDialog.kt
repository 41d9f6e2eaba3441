/*
 * Builds the verification info dialog from a VerificationData and starts the verification request
 * from it. showVerificationDialog inflates the layout and wires its buttons. It then runs
 * applyVisitDocs, applyAadhaar and applyOnlineDocs in that order, threading one flag through them,
 * and adds the tappable not-verified prompt. Tapping that prompt closes the dialog and calls
 * verifyProfile, which wraps the request in showProgress and hideProgress and routes the result to
 * showError, a Callback or ProfileVerificationCalActivity. The shown dialog is kept in the dialog
 * field, which dismiss, the button listeners and the dismiss listener all read.
 */
package com.telmelia.android.searchresult

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.VerificationWebActivity
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.verification.VerificationListener
import com.telmelia.android.verification.VerificationRequester

/**
 * Shows the profile verification dialog and runs the verification request.
 */
class VerificationDialog(private val context: Context?) {

    /**
     * Holds whichever dialog was shown last; each show call replaces it, and showError sets it to
     * null when context is null.
     */
    private var dialog: Dialog? = null

    /**
     * onVerificationResult fires only for a status 200 response with data and no limit reached;
     * onVerificationError fires only from the request's onError, not for other status codes.
     */
    interface Callback {
        fun onVerificationResult(calResponseVO: CalResponseVO)
        fun onVerificationError()
    }

    /**
     * Show a simple error dialog (e.g. when the verification limit is over).
     */
    fun showError(message: String?) {
        // The value of build.show() becomes the tracked dialog, so dismiss() and the dismiss
        // listener act on it; with a null context nothing is shown and the field is cleared, and
        // message!! throws when message is null.
        dialog = context?.let {
            val build = ListDialog.Builder(it).apply {
                setContentText(message!!)
                setItemDecorationSpacingRes(R.color.color_font_subheader)
                setIconSizeRes(R.color.color_font_title)
                setPositiveText(context.getString(R.string.ok))
                setNeutralColorRes(R.color.colorAccent)
                setCancelCallback(object : ListDialog.ButtonClickListener {
                    override fun onClick(dialog: ListDialog, which: ButtonType) {
                        dialog.dismiss()
                    }
                })
                setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
                    override fun onClick(dialog: ListDialog, which: ButtonType) {
                        dialog.dismiss()
                    }
                })
            }

            build.show()
        }
        setDismissListener()
    }

    /**
     * Show the full verification info dialog.
     */
    fun showVerificationDialog(verificationData: VerificationData?, fromString: String) {
        val verificationTitle = JS.getInstance()
            .getFactory().stringResolver.getString(R.string.verification)
        // A null context leaves builder null, so the setTitle, setView and create calls below are
        // skipped.
        val builder = context?.let { AlertDialog.Builder(it) }
        builder?.setTitle(verificationTitle)

        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.cust_verification_dialog, null)

        // The listeners read the dialog field only when clicked, so binding them before create()
        // below still dismisses the dialog created here.
        bindButtons(dialogView)

        // The flag starts true, and each apply step sets it to false when it reveals its section;
        // no later step sets it back to true.
        var isVerifiedByOtherMode = applyVisitDocs(
            verificationData?.docs,
            verificationData?.fsoVerified,
            dialogView,
            true
        )

        isVerifiedByOtherMode =
            applyAadhaar(verificationData?.aadhaarDetails, dialogView, isVerifiedByOtherMode)

        // A true result means none of the visit, Aadhaar or online steps matched, so the visit
        // section is shown as the fallback, without a docs list; for example, fsoVerified null,
        // Aadhaar status "N" and no online docs keep the flag true.
        if (applyOnlineDocs(
                verificationData?.onlineDocs,
                dialogView,
                isVerifiedByOtherMode
            )
        ) {
            val verifyByVisit = dialogView.findViewById<View>(R.id.verifiedbyvisit_ll)
            verifyByVisit.visibility = View.VISIBLE
        }

        val span = createNotVerifiedSpan(fromString)
        val textView = dialogView.findViewById<TextView>(R.id.tv_not_verified)
        val vw = dialogView.findViewById<View>(R.id.view_divider)
        bindNotVerifiedText(
            textView,
            vw,
            verificationData?.profileVerificationInfo,
            verificationData?.isVerified,
            span
        )

        builder?.setView(dialogView)
        dialog = builder?.create()
        dialog?.show()
        setDismissListener()
    }

    /**
     * Applies aadhaar-related logic.
     */
    private fun applyAadhaar(
        aadhaarDetails: VerificationData.AadhaarDetails?,
        view: View,
        isVerifiedByOtherMode: Boolean
    ): Boolean {
        // The Aadhaar section is shown when verificationStatus equals "Y" ignoring case, so "y"
        // also matches; null details or any other status return the flag unchanged.
        var isVerifiedByOtherMode1 = isVerifiedByOtherMode
        if (aadhaarDetails?.let {
                "Y".equals(
                    it.verificationStatus,
                    ignoreCase = true
                )
            } == true) {
            val aadhaarLl = view.findViewById<View>(R.id.aadhaar_ll)
            aadhaarLl.visibility = View.VISIBLE
            isVerifiedByOtherMode1 = false
        }
        return isVerifiedByOtherMode1
    }

    /**
     * Applies the explicit visit docs logic.
     */
    private fun applyVisitDocs(
        docs: String?,
        fsoVerified: Boolean?,
        view: View,
        isVerifiedByOtherMode: Boolean
    ): Boolean {
        var isVerifiedByOtherMode1 = isVerifiedByOtherMode
        // Only an explicit true counts; null is treated like false and leaves the flag unchanged.
        if (fsoVerified == true) {
            val verifyByVisit = view.findViewById<View>(R.id.verifiedbyvisit_ll)
            verifyByVisit.visibility = View.VISIBLE

            if (!TextUtils.isEmpty(docs)) {
                val multiLineDocs = view.findViewById<TextView>(R.id.docsList)
                // Breaks the list after each closing parenthesis and comma: "A (x), B (y)" becomes
                // "A (x),B (y)" after the first replace and "A (x),\nB (y)" after the second, and
                // trim then drops leading and trailing spaces and control characters.
                multiLineDocs.text = docs?.replace("), ", "),")?.replace("),", "),\n")?.trim { it <= ' ' }
            }
            isVerifiedByOtherMode1 = false
        }
        return isVerifiedByOtherMode1
    }

    /**
     * Shows the online verification section with the same line-per-document formatting as
     * applyVisitDocs, but only when docs is non-empty, and clears the flag in that case.
     */
    private fun applyOnlineDocs(
        docs: String?,
        view: View,
        isVerifiedByOtherMode: Boolean
    ): Boolean {
        var isVerifiedByOtherMode1 = isVerifiedByOtherMode
        if (!TextUtils.isEmpty(docs)) {
            val multiLineDocs = view.findViewById<TextView>(R.id.onlineVerificationDocs)
            val verifyByVisit = view.findViewById<View>(R.id.online_verification_ll)
            verifyByVisit.visibility = View.VISIBLE
            multiLineDocs.text = docs?.replace("), ", "),")?.replace("),", "),\n")?.trim { it <= ' ' }
            isVerifiedByOtherMode1 = false
        }
        return isVerifiedByOtherMode1
    }

    /**
     * Creates the clickable span for "not verified" text.
     */
    private fun createNotVerifiedSpan(fromString: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // dismiss() closes the info dialog first, which also fires the dismiss listener;
                // verifyProfile then runs with no callback, so a successful result opens
                // ProfileVerificationCalActivity.
                dismiss()
                verifyProfile(
                    "Verification",
                    fromString,
                    null
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the default link underline; the colour and bold come from the spans added
                // in bindNotVerifiedText.
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * Binds the dialog button listeners.
     */
    private fun bindButtons(dialogView: View) {
        val dialogButtonOK = dialogView.findViewById<View>(R.id.dialogButtonOK)
        // Both buttons dismiss through the field, so they act on whatever dialog is tracked at
        // click time.
        dialogButtonOK.setOnClickListener { dialog?.dismiss() }

        val dialogButtonMore = dialogView.findViewById<View>(R.id.dialogButtonMore)
        dialogButtonMore.setOnClickListener {
            dialog?.dismiss()
            VerificationWebActivity.start(context as Activity?)
        }
    }

    /**
     * Binds the "not verified" text based on verification status.
     */
    private fun bindNotVerifiedText(
        textView: TextView,
        vw: View,
        verificationInfo: VerificationData.VerificationInfo?,
        isVerified: Boolean?,
        span: ClickableSpan
    ) {
        // Shown only when isVerified is exactly false and the info exists; a null isVerified hides
        // both the text and the divider.
        if (isVerified == false && verificationInfo != null) {
            val msg = verificationInfo.msg

            val buttonLabel = verificationInfo.buttonLabel!!
            val message = msg + "\n" + buttonLabel
            // The label is the tail of the message; for example, msg "Not verified" (12 chars) and
            // label "Verify" (6) give a 19-char message and index 13, so the spans cover
            // characters 13 to 19, exactly "Verify".
            val index = message.length - buttonLabel.length

            // 1. Create the SpannableString
            val ss = SpannableString(message)

            // 2. Attach the ClickListener first
            ss.setSpan(span, index, ss.length, 0)

            // 3. Style the label:
            // Color the label text
            val colorSpan = ForegroundColorSpan(
                ResourcesCompat.getColor(
                    textView.resources,
                    R.color.feedback_chip_tex_sel,
                    null
                )
            )
            ss.setSpan(colorSpan, index, ss.length, 0)

            // Force the text to Bold
            ss.setSpan(StyleSpan(Typeface.BOLD), index, ss.length, 0)

            // 4. Apply to TextView
            textView.text = ss
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.visibility = View.VISIBLE
            vw.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
            vw.visibility = View.GONE
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Used by verifyProfile around the request; the cast requires an Activity context, and a null
     * context shows nothing.
     */
    fun showProgress() {
        context?.let {
            JsProgressDialog.showDialog(context as Activity, null)
            JsProgressDialog.setDialogCancelable()
        }
    }

    fun hideProgress() {
        context?.let {
            JsProgressDialog.setDialogCancelableTrue()
            JsProgressDialog.dismissDialog()
        }
    }

    private fun setDismissListener() {
        // Any dismissal of the tracked dialog, whether from a button, the span or the user,
        // finishes the host when it is ProfileVerificationCalActivity.
        dialog?.setOnDismissListener {
            if (context is ProfileVerificationCalActivity) context.finish()
        }
    }

    /**
     * Perform the verification API request.
     */
    fun verifyProfile(
        topic: String?,
        fromString: String?,
        callback: Callback?
    ) {
        showProgress()
        VerificationRequester(topic!!).requestVerification(object :
            VerificationListener {
            override fun onSuccess(model: BaseResponseModel<CalResponseVO.ProfileVerificationCal>?) {
                if (context != null) {
                    hideProgress()
                }
                // A null model ends here after progress is hidden; responses without a header,
                // with a status other than 200 or without data are ignored the same way.
                val profileVerificationCal = model ?: return
                val headerModelVC = profileVerificationCal.headerModel
                val dataModelVC = profileVerificationCal.dataModel
                if (headerModelVC != null) {
                    if (headerModelVC.statusCode == 200 && dataModelVC != null) {
                        if (dataModelVC.isLimitOver) {
                            // When the limit is reached, the server's error_message is shown
                            // through showError, and neither the callback nor the activity is
                            // used.
                            showError(dataModelVC.error_message)
                        } else {
                            val calResponseVO = CalResponseVO()
                            calResponseVO.profileVerificationCal = dataModelVC
                            // A supplied callback takes the result instead of launching
                            // ProfileVerificationCalActivity, which needs an Activity context and
                            // receives fromString.
                            if (callback != null) {
                                callback.onVerificationResult(calResponseVO)
                            } else {
                                ProfileVerificationCalActivity.startForResult(
                                    context as Activity, calResponseVO, fromString
                                )
                            }
                        }
                    }
                }
            }

            override fun onError(t: Throwable?) {
                hideProgress()

                // The toast is shown whether or not a callback was given.
                callback?.onVerificationError()

                Toast.makeText(
                    context, context?.resources?.getString(R.string.something_went_wrong_try_again),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
}
