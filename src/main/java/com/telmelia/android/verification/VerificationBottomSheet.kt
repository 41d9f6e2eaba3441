/*
 * Bottom sheet that shows a verification prompt built from an ErrorObject. show stores that object
 * in the fragment arguments, and onViewCreated reads it back and binds its title, subtitle, detail
 * text and button label. The verify button opens the profile verification screen and then closes
 * the sheet, while the cross icon only closes it.
 */
package com.telmelia.android.verification

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity
import com.telmelia.android.mvp.BaseBottomSheetDialog
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.models.contactbtnmanager.ErrorObject
import com.telmelia.android.searchresult.VerificationDialog

class VerificationBottomSheet : BaseBottomSheetDialog<MvpView, BaseVerificationPresenter>(), MvpView, View.OnClickListener {
    /**
     * Filled in onViewCreated from the arguments; null until then.
     */
    private var errorObject: ErrorObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.verification_btmsheet, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the object that show stored under the same "verificationSheet" key, so the key
        // must match in both places.
        errorObject = arguments?.getSerializable("verificationSheet") as ErrorObject
        bindErrorDetails()
    }

    /**
     * Both clickable views use this fragment as their listener, and onClick tells them apart by
     * view id.
     */
    private fun bindErrorDetails() {
        requireView().findViewById<TextView>(ViewIds.txv_heading).text = errorObject?.title
        requireView().findViewById<TextView>(ViewIds.txv_subtitle).text = errorObject?.subtitle
        requireView().findViewById<TextView>(ViewIds.txv_detail).text = errorObject?.text1
        requireView().findViewById<TextView>(ViewIds.btn_verify).text = errorObject?.button
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_cross).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.btn_verify).setOnClickListener(this)
    }

    override fun createPresenter(): BaseVerificationPresenter {
        return VerificationPresenter()
    }

    /**
     * Dismisses allowing state loss, so the sheet can still be closed after the activity has saved
     * its state.
     */
    fun finish() {
        dismissAllowingStateLoss()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_verify -> {
                VerificationDialog(requireContext())
                // Passes "EOIRestriction" as the screen name and then dismisses the sheet.
                ProfileVerificationCalActivity.startForScreen(requireActivity(), "EOIRestriction")
                finish()
            }

            R.id.iv_cross -> {
                finish()
            }
        }
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    companion object {
        /**
         * Creates a new sheet on each call, so calling it twice can show two sheets.
         */
        fun show(errorObject: ErrorObject?, activity: Activity) {
            val bundle = Bundle().apply {
                putSerializable("verificationSheet", errorObject)
            }
            val bottomSheetDialog =VerificationBottomSheet()
            try {
                if (bottomSheetDialog.isVisible || bottomSheetDialog.isDetached || bottomSheetDialog.isRemoving) return
                bottomSheetDialog.arguments = bundle
                // Only a FragmentActivity has a supportFragmentManager to show the sheet with. Any
                // other activity is logged to the crash reporter, and nothing is shown.
                if (activity is FragmentActivity ){
                    bottomSheetDialog.show(activity.supportFragmentManager, "verificationSheet")
                }
                else{
                    JS.getInstance().factory.crashReporter.logException(Exception("error while showing"))
                }


            } catch (e: Exception) {
                // Any exception while showing is logged rather than thrown, so the caller never
                // sees the failure.
                JS.getInstance().factory.crashReporter.logException(Exception("error while showing verification sheet"))
            }
        }}
}
