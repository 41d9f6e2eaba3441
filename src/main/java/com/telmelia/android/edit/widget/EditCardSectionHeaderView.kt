/*
 * Renders the header card of an editable profile section. It holds a title line that may end in an
 * ellipsis and carry an "under screening" or "incomplete" label, a body shown either as a plain
 * sub-header or through EditSectionSpanableLayout, a "more" view and a verified icon. Setting the
 * body through setContent, setSubHeaderTittle or setSubHeaderTitleSpannable schedules a
 * LineCountChecker, which waits for layout and collapses text longer than five lines, and clicking
 * "more" expands it again. Clicking the verified icon fetches verification data and shows either a
 * badge dialog or a toast, and that dialog is dismissed when the view is detached.
 */
package com.telmelia.android.edit.widget

import android.animation.LayoutTransition
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.VerificationData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.searchresult.VerificationDialog
import retrofit2.Call
import retrofit2.Response

/**
 * Acts as its own click listener for the verified icon and the "more" view. Every public method
 * below dereferences the view fields with !!, so each one relies on init having inflated the
 * layout.
 */
class EditCardSectionHeaderView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), View.OnClickListener {

    private var headerView: TextView? = null
    private var subHeaderView: TextView? = null
    private var verifiedIcon: ImageView? = null
    private var spannableLayout: EditSectionSpanableLayout? = null
    private var writeAboutView: TextView? = null
    // Holds the dialog most recently opened by showBadge so that onDetachedFromWindow can dismiss
    // it; it stays null until a verification response with status "0" arrives.
    private var badgeDialog: VerificationDialog? = null

    init {
        // In the layout editor nothing is inflated and no listeners are set, so every view field
        // stays null there.
        if (isInEditMode) {
            // do nothing in edit mode.
        } else {
            LayoutInflater.from(context).inflate(R.layout.edit_card_section_header, this)
            headerView = findViewById<View>(R.id.tv_edit_section_header) as TextView
            subHeaderView = findViewById<View>(R.id.tv_edit_commot_tittle) as TextView

            verifiedIcon = findViewById<View>(R.id.ic_verified) as ImageView

            spannableLayout = findViewById<View>(R.id.sl_common) as EditSectionSpanableLayout

            writeAboutView = findViewById<View>(R.id.tvWriteAboutYourselfMore) as TextView
            writeAboutView!!.setOnClickListener(this)
            verifiedIcon!!.setOnClickListener(this)
            // A fresh LayoutTransition animates the visibility changes that the setters and the
            // expand click make on child views.
            layoutTransition = LayoutTransition()
        }
    }

    // Sends the signed-in user's profile checksum as the profilechecksum parameter to
    // getVerificationData and handles the reply asynchronously on the callback; the call is tagged
    // "verification".
    private fun fetchVerificationStatus() {
        val retrofit = JsServiceFactory.getInstance().getService(EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val params = HashMap<String, String?>()
        params["profilechecksum"] = JS.getInstance().factory.userSessionStore.getProfileChecksum()
        val call = JsCall(retrofit.getVerificationData(params))
        call.tag = "verification"
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, errorCode: Int, response: String?) {
                // Both callbacks first check that the icon and its context still exist before
                // showing anything. On failure, the message is taken from the error_type string
                // array at the index that MyJsErrorMapper maps the throwable to.
                if (verifiedIcon != null && verifiedIcon?.context != null) {
                    val msg = JS.getInstance().factory.stringResolver.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(t)]
                    showToast(msg)
                }
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, errorCode: Int, message: String?) {
                if (verifiedIcon != null && verifiedIcon?.context != null) {
                    // Only a body of type VerificationData is handled; a null response or any
                    // other body type shows nothing. Status code "0" opens the badge dialog, a
                    // positive integer status shows the error_type entry at index 6, and any other
                    // status shows nothing.
                    if (response?.body() is VerificationData) {
                        val data = response?.body() as VerificationData
                        if (data.responseStatusCode != null && data.responseStatusCode == "0") {
                            showBadge(data)
                        } else if (data.responseStatusCodeInt > 0) {
                            showToast(JS.getInstance().factory.stringResolver
                                    .getStringArray(R.array.error_type)[6])
                        }
                    }
                }
            }
        })
    }

    private fun getColorFromRes(color: Int): Int {
        return JS.getInstance().factory.stringResolver.getColor(color)
    }

    // Returns null for null input; otherwise removes every whitespace run, so " a \n b " becomes
    // "ab". Its result only decides whether content counts as blank, and the text that is
    // displayed is never stripped.
    private fun stripWhitespace(text: String?): String? {
        var text = text ?: return text
        text = text.replace("\\s+".toRegex(), "")
        text = text.replace("\n", "")
        text = text.replace("\r", "")
        text = text.replace("\\n".toRegex(), "")
        return text
    }

    // Uses the icon's context and shows nothing if the icon or its context is gone.
    private fun showToast(msg: String) {
        if (verifiedIcon != null && verifiedIcon?.context != null) {
            Toast.makeText(verifiedIcon?.context, msg, Toast.LENGTH_LONG).show()
        }
    }

    // Replaces any earlier reference with a new VerificationDialog tagged "EditBadge", so only the
    // newest dialog is tracked for dismissal on detach.
    private fun showBadge(data: VerificationData) {
        if (verifiedIcon != null && verifiedIcon?.context != null) {
            badgeDialog = VerificationDialog(verifiedIcon?.context)
            badgeDialog!!.showVerificationDialog(data, "EditBadge")
        }
    }

    fun getResourceString(resourceId: Int): String {
        return JS.getInstance().factory.stringResolver.getString(resourceId)
    }

    fun hideEditIcon() {
        findViewById<View>(R.id.im_edit_icon).visibility = GONE
    }

    fun hideVerifiedIcon() {
        verifiedIcon!!.visibility = GONE
    }

    // Posts a LineCountChecker on the main thread after 2 ms so the TextView can start laying out
    // the new text; the checker keeps retrying until a layout exists.
    protected fun scheduleLineCheck(tvWriteText: TextView?, writeTextView: TextView?) {
        Handler(Looper.getMainLooper()).postDelayed(LineCountChecker(tvWriteText, writeTextView), 2)
    }

    // An empty title leaves the previous header text as it is unless screening is on, in which
    // case the header becomes just "...". With screening, a title whose length plus three reaches
    // 15 is cut to its first 12 characters before "..." is added, so "Basic Details Info" (18)
    // shows "Basic Detail...". Shorter titles such as "About" (5+3=8) just get "..." appended. The
    // under-screening label is then shown or hidden to match.
    fun setHeaderWithScreening(headerText: String, isScreening: Boolean) {
        var headerText = headerText
        if (!TextUtils.isEmpty(headerText)) {
            headerView!!.text = headerText
        }
        if (isScreening) {
            if (headerText.length + 3 >= 15) {
                headerText = headerText.substring(0, 12)
                headerView!!.text = headerText + "..."
            } else {
                headerView!!.text = headerText.toString() + "..."
            }
            findViewById<TextView>(R.id.tvUnderScreening).text = getResourceString(R.string.under_screening)
            findViewById<View>(R.id.tvUnderScreening).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tvUnderScreening).visibility = View.GONE
        }
    }

    // Incomplete takes priority over screening, so at most one of the two labels is visible, and
    // with neither flag both are hidden. Truncation follows the same 12-character rule as
    // setHeaderWithScreening, except that in the incomplete branch a short title gets a trailing
    // space instead of "...", so "About" shows "About ".
    fun setHeaderStatus(headerText: String, isScreening: Boolean, isIncomplete: Boolean) {
        var headerText = headerText
        if (!TextUtils.isEmpty(headerText)) {
            headerView!!.text = headerText
        }
        if (isIncomplete) {
            if (headerText.length + 3 >= 15) {
                headerText = headerText.substring(0, 12)
                headerView!!.text = headerText + "..."
            } else {
                headerView!!.text = headerText.toString() + " "
            }
            findViewById<TextView>(R.id.tvIncomplete).text = getResourceString(R.string.incomplete)
            findViewById<View>(R.id.tvIncomplete).visibility = View.VISIBLE
            findViewById<View>(R.id.tvUnderScreening).visibility = View.GONE
        } else if (isScreening) {
            if (headerText.length + 3 >= 15) {
                headerText = headerText.substring(0, 12)
                headerView!!.text = headerText + "..."
            } else {
                headerView!!.text = headerText.toString() + "..."
            }
            findViewById<TextView>(R.id.tvUnderScreening).text = getResourceString(R.string.under_screening)
            findViewById<View>(R.id.tvIncomplete).visibility = View.GONE
            findViewById<View>(R.id.tvUnderScreening).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tvUnderScreening).visibility = View.GONE
            findViewById<View>(R.id.tvIncomplete).visibility = View.GONE
        }
    }

    // Does nothing when the header is empty. Otherwise it swaps the plain sub-header for the
    // spannable layout. Content that is null or only whitespace shows the not_filled string in the
    // accent colour; anything else goes through CommonUtils.newlinesToBr and is rendered as HTML
    // in the description colour. The five-line check then runs on the spannable text view.
    fun setContent(header: String?, content: String?, isScreening: Boolean) {
        if (!TextUtils.isEmpty(header)) {
            subHeaderView!!.visibility = View.GONE
            spannableLayout!!.visibility = View.VISIBLE
            spannableLayout!!.setHeader(header)
            if (!TextUtils.isEmpty(stripWhitespace(content))) {
                spannableLayout!!.spannableTextView?.text = Html.fromHtml(CommonUtils.newlinesToBr(content))
                spannableLayout!!.spannableTextView?.setTextColor(getColorFromRes(R.color.color_description))
            } else {
                spannableLayout!!.spannableTextView?.text = getResourceString(R.string.not_filled)
                spannableLayout!!.spannableTextView?.setTextColor(getColorFromRes(R.color.colorAccent))
            }
            spannableLayout!!.setscreening(isScreening)
            spannableLayout!!.spannableTextView?.let { scheduleLineCheck(it, writeAboutView) }
        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.ic_verified -> //verification icon
                fetchVerificationStatus()
            R.id.tvWriteAboutYourselfMore -> //when write about yourself more clicked then set maxlines to Max value
                //to show all data
                writeAboutView!!.postDelayed({
                    subHeaderView!!.maxLines = Int.MAX_VALUE
                    spannableLayout!!.spannableTextView?.maxLines = Int.MAX_VALUE
                    writeAboutView!!.visibility = View.GONE
                }, 1)
        }
    }

    // Dismisses the badge dialog before detaching, so a dialog opened from this view is closed
    // when the view leaves its window.
    override fun onDetachedFromWindow() {
        if (badgeDialog != null) {
            badgeDialog!!.dismiss()
        }
        super.onDetachedFromWindow()
    }

    fun showVerifiedIcon() {
        verifiedIcon!!.visibility = View.VISIBLE
    }

    // Loads the drawable from the view's resources and places it, at its intrinsic size, on the
    // left of the header text; the top, right and bottom drawables are cleared.
    fun setImageResource(verifiedImageResource: Int) {
        val icon = context.resources.getDrawable(verifiedImageResource)
        headerView!!.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    // Colours the whole title in the accent colour, shows it in the sub-header in place of the
    // spannable layout, and schedules the five-line check. An empty title changes nothing.
    fun setSubHeaderTitleSpannable(tittle: String?) {
        if (!TextUtils.isEmpty(tittle)) {
            val foregroundColorSpan = ForegroundColorSpan(getColorFromRes(R.color.colorAccent))
            val spannable = SpannableString(tittle)
            spannable.setSpan(foregroundColorSpan, 0, spannable.length, 0)
            subHeaderView!!.text = spannable
            subHeaderView!!.visibility = View.VISIBLE
            spannableLayout!!.visibility = View.GONE
            scheduleLineCheck(subHeaderView, writeAboutView)
        }
    }

    // Performs the same swap as setSubHeaderTitleSpannable, but renders the title as HTML after
    // newlinesToBr and leaves it in the sub-header's own colour.
    fun setSubHeaderTittle(tittle: String?) {
        if (!TextUtils.isEmpty(tittle)) {
            subHeaderView!!.text = Html.fromHtml(CommonUtils.newlinesToBr(tittle))
            subHeaderView!!.visibility = View.VISIBLE
            spannableLayout!!.visibility = View.GONE
            scheduleLineCheck(subHeaderView, writeAboutView)
        }
    }

    // Waits for the text to be laid out, then limits it to five lines and shows the "more" view if it is longer
    internal class LineCountChecker(private val tvWriteText: TextView?, private val moreView: TextView?) : Runnable {
        override fun run() {
            // While the TextView has no layout yet, the checker reposts itself every 1 ms, and the
            // loop ends only once a layout exists. Six or more lines cut the view to five and
            // reveal the "more" view; five or fewer hide it. Both views must be non-null because
            // they are dereferenced with !!.
            if (tvWriteText!!.layout != null) {
                val layout = tvWriteText.layout
                if (layout.lineCount > 5) {
                    tvWriteText.maxLines = 5
                    moreView!!.visibility = View.VISIBLE
                } else {
                    moreView!!.visibility = View.GONE
                }
            } else {
                tvWriteText.postDelayed(this, 1)
            }
        }
    }
}
