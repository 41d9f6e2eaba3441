/*
 * Shows a call-related contact error as a bottom sheet built from a ContactErrorModel and a
 * checksum passed in the fragment arguments. onViewCreated reads both, wires the close icon and
 * binds the title, subtitle and bottom title, or dismisses at once if no model is present. The
 * clickable part of the bottom title sends the checksum to the presenter, which answers through
 * the ContactErrorView methods, for example showContactAction, which opens the contact sheet and
 * closes this one. A hosting context that implements DismissListener is told when the sheet is
 * closed or cancelled.
 */
package com.telmelia.android.videoCall.error

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.contact.ContactEngineRepository
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.mvp.BaseBottomSheetDialog
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2 as SpanUtils
import java.io.Serializable

class ContactErrorDialog : BaseBottomSheetDialog<ContactErrorView, ContactErrorPresenter>(),
    ContactErrorView, View.OnClickListener {
    interface DismissListener {
        fun onDismissed()
    }

    private var listener: DismissListener? = null

    //FUNCTIONS

    companion object {
         /**
          * Argument keys must match the ones read in onViewCreated; a null model is stored as is
          * and leads to dismissal when the view is created.
          */
         fun newInstance(
             bottomSheetViewData: ContactErrorModel?,
             pogCheckSum: String?): ContactErrorDialog {

            val fragment = ContactErrorDialog()
            val args = Bundle()
            args.putSerializable("BOTTOM_SHEET_DATA", bottomSheetViewData)
            args.putString("POG_CHEKSUM", pogCheckSum)
            fragment.setArguments(args)
            return fragment
        }

    }

    private fun setTitle(title: String?) {
        // A null or blank title hides the title view instead of showing empty text.
        if (!title.isNullOrBlank()) {
            val textView = requireView().findViewById<TextView>(ViewIds.title)
            textView.setText(title)
        } else {
            val textView = requireView().findViewById<TextView>(ViewIds.title)
            textView.visibility = View.GONE
        }
    }

    private fun bindErrorData(serializable: Serializable?, pogCheckSum : String) {
        // The presenter is told about the model only after its fields are bound.
        if (serializable != null && serializable is ContactErrorModel) {
            bindErrorModel(serializable, pogCheckSum)
            presenter?.onErrorModelLoaded(serializable)
        } else {
            dismissSafely()
        }
    }

    private fun bindErrorModel(model: ContactErrorModel, pogCheckSum: String) {
        //title
        setTitle(model.title)

        //subtitle
        bindSubtitle(model.subtitle)

        //bottom title
        bindBottomTitle(pogCheckSum, model.contactViewMsg, model.clickableMsg)
    }

    /**
     * A null or blank bottom title leaves that view as the layout defines it; with no CTA text the
     * title is shown plain, without a clickable part.
     */
    private fun bindBottomTitle(pogCheckSum: String,bottomTitle: String?, ctaMsg: String?) {
        if(!bottomTitle.isNullOrBlank()){
            var spannableString: CharSequence? = bottomTitle
            val textColor = resources.getColor(R.color.D9475C)
            val bottomTitleView = requireView().findViewById<TextView>(ViewIds.bottomTitle)

            if (ctaMsg != null) {
                // Only the ctaMsg part of the title becomes clickable; it keeps the given color
                // and drops the default underline.
                spannableString = SpanUtils.buildClickableSpan(
                    wholeString = bottomTitle,
                    clickableString = ctaMsg, color = textColor, bold = false,
                    clickableSpan = (object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            presenter?.onClickableTextClicked()
                            // The checksum and a view-contact action key go to the presenter,
                            // which decides what to show next.
                            presenter?.onViewContactClicked(pogCheckSum, "&VIEWCONTACT=1")
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    })
                )
            }

            bottomTitleView.text = spannableString
            // The link movement method is what lets the ClickableSpan receive taps.
            bottomTitleView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun setupClickListeners() {
        //close Icon
        val closeIcon = requireView().findViewById<ImageView>(ViewIds.closeIcon)
        closeIcon.setOnClickListener(this)
    }

    private fun bindSubtitle(subtitle: String?) {
        // The subtitle is rendered as HTML; when it is null or blank, the divider is hidden with
        // it.
        if (!subtitle.isNullOrBlank()) {
            val textView = requireView().findViewById<TextView>(ViewIds.subtitle)
            textView.setText(Html.fromHtml(subtitle))
        } else {
            val textView = requireView().findViewById<TextView>(ViewIds.subtitle)
            textView.visibility = View.GONE

            val divider = requireView().findViewById<View>(ViewIds.divider)
            divider.visibility = View.GONE
        }
    }

    /**
     * Dismisses only while added and attached, and allows state loss so it also works after
     * onSaveInstanceState. Failures are logged, not thrown.
     */
    fun dismissSafely() {
        try {
            if (isAdded && !isDetached) {
                dismissAllowingStateLoss()
            }
        } catch (ex: Exception) {
            JS.getInstance().factory.crashReporter.logException(ex)
        }
    }

    override fun showContactAction(
        userProfileID: ContactParams,
        response: TemplateButtonsActions
    ) {
        // Shows the contact sheet only while this sheet is visible and not being torn down, then
        // closes this one.
        if (isVisible && !isDetached && !isRemoving) {
            ContactBottomSheets.show(fragmentManager = parentFragmentManager, buttonsActions = response,contactInterface = userProfileID, from = "")
            dismissSafely()
        }
    }

    override fun showErrorToast(msg: String) {
        val view = view
        if (view != null) {
            Toast.makeText(view.context, msg, Toast.LENGTH_LONG).show()
        }
    }

    override fun hideProgress() {
        // Progress is shown or hidden only while a view exists.
        if (view != null) JsProgressDialog.dismissDialog()
    }

    override fun showProgress() {
        if (view != null) JsProgressDialog.showDialog(requireActivity(), null)
    }

    override fun showInfoToast(msg: String) {
        val view = view
        if (view != null) {
            Toast.makeText(view.context, msg, Toast.LENGTH_LONG).show()
        }
    }

    override fun showLoginPrompt(forRedirection: String?) {
        LoginLauncher.launchWithChecksum(getActivity(), true, forRedirection)
    }

    /**
     * The presenter gets its repository and its session, token, string and analytics helpers from
     * the JS factory.
     */
    override fun createPresenter(): ContactErrorPresenter {
        return ContactDetailPresenter(
            bottomSheetManager = ContactEngineRepository(),
            networkManager = JS.getInstance().factory.tokenProvider,
            resourceResolver = JS.getInstance().factory.stringResolver,
            preferencesManager = JS.getInstance().factory.userSessionStore,
            analyticsManager = JS.getInstance().factory.eventTracker
        )
    }

    /**
     * The listener is notified before dismissal; unlike dismissSafely, this does not check whether
     * the fragment is added.
     */
    fun closeDialog() {
        listener?.onDismissed()
        dismissAllowingStateLoss()
    }

    //OVERRIDDEN
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the hosting context implements DismissListener; otherwise
        // dismiss events are not reported.
        if (context is DismissListener) {
            listener = context
        }
    }

    /**
     * Cancelling, for example with back, reports a dismissal just as the close button does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Notify that the dialog was dismissed
        listener?.onDismissed()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.permission_cross_btn) {
            presenter?.onCloseClicked()
            closeDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the transparent bottom-sheet style; getTheme below also supplies a theme for the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            // Touching outside does not dismiss the sheet, so the user must close or cancel it.
            dialog.setCanceledOnTouchOutside(false) // Ensure it's still not dismissed on outside touch
        }
        return dialog
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.call_error_dialog, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSheetViewData = requireArguments().getSerializable("BOTTOM_SHEET_DATA")
        // A missing checksum becomes an empty string, which is passed on to the clickable span.
        val pogCheckSum = requireArguments().getString("POG_CHEKSUM","")

        setupClickListeners()
        bindErrorData(bottomSheetViewData, pogCheckSum)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
