package com.telmelia.android.videoCall.initiator

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telmelia.android.R

/**
 * presents a dialog that educates + elicits a response from the user
 * before changing app permissions.
 */
class ConfirmationDialog : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * host that receives the sheet's events, if it implements [ConfirmationListener]
     */
    private var listener: ConfirmationListener? = null

    /**
     * handle click of 'Change Permissions'
     */
    fun onChangePermissionClicked() {
        // The listener is notified before dismissing. dismissAllowingStateLoss still works after
        // the host has saved its state.
        listener?.onChangePermissionsRequested()
        dismissAllowingStateLoss()
    }

    /**
     * handle click of 'X'
     */
    fun onCrossClicked() {
        // A plain dismiss does not trigger onCancel, so the cross reports onCancelled only once.
        listener?.onCancelled()
        dismissAllowingStateLoss()
    }

    /**
     * @param context the host; used as listener when it implements [ConfirmationListener]
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ConfirmationListener) {
            // A host that does not implement the listener gets no events, and the sheet still
            // closes.
            listener = context
        }
    }

    /**
     * Notifies the listener when the sheet is cancelled.
     *
     * @param dialog
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached on back press. Taps outside are disabled in onCreateDialog.
        listener?.onCancelled()
    }

    /**
     * routes button clicks to the matching handler
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.change_permission_btn -> onChangePermissionClicked()
            R.id.permission_cross_btn -> onCrossClicked()
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateDialog(state: Bundle?): Dialog {
        val dialog = super.onCreateDialog(state)
        if (dialog.window != null) {
            val window = dialog.window
            // No dimming behind the sheet, and only back or the cross closes it.
            window!!.setDimAmount(0.toFloat())
            dialog.setCanceledOnTouchOutside(false)
        }
        return dialog
    }

    /**
     * @param inflater
     * @param container
     * @param state
     * @return layout/call_permission_bottom_sheet_layout.xml
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View {
        return inflater.inflate(R.layout.call_permission_bottom_sheet_layout, container, false)
    }

    /**
     * @param view from onCreateView
     * @param state
     */
    override fun onViewCreated(
        view: View,
        state: Bundle?
    ) {
        super.onViewCreated(view, state)

        val arguments = arguments
        // Without arguments the texts keep their layout defaults and the change button gets no
        // click handler. The cross is always wired.
        if(arguments != null) {
            val title = arguments.getString("title")
            val subTitle = arguments.getString("subtitle")
            val buttonText = arguments.getString("buttonText")

            val titleTxt = view.findViewById<TextView>(R.id.title)
            val subTitleTxt = view.findViewById<TextView>(R.id.subtitle)
            val btnTxt = view.findViewById<TextView>(R.id.change_permission_btn)

            titleTxt.text = title
            subTitleTxt.text = subTitle
            btnTxt.text = buttonText

            btnTxt.setOnClickListener(this)
        }

        view.findViewById<View>(R.id.permission_cross_btn).setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Callbacks for the host of this sheet.
     */
    interface ConfirmationListener {
        /**
         * Signal when click of "Change Permissions" of the dialog have been handled.
         */
        fun onChangePermissionsRequested()

        /**
         * Called when the sheet is closed without changing permissions.
         */
        fun onCancelled()
    }

    companion object {
        fun newInstance(title: String?, subtitle: String?, buttonText: String?): ConfirmationDialog {

            // These keys must match the ones read in onViewCreated.
            val arguments = Bundle().apply {
                putString("title", title)
                putString("subtitle", subtitle)
                putString("buttonText", buttonText)
            }

            return ConfirmationDialog().apply {
                this.arguments = arguments
            }
        }
    }
}
