/*
 * Shows the yes/no question of whether a call connected, as a bottom sheet driven by
 * FeedbackPresenter. newInstance packs the phone number, profile and a flag into arguments.
 * onViewCreated hands these to the presenter's bindProfile, logs an event and asks for the
 * question, which comes back through showSuccess and showQuestionText. A yes or no tap logs an
 * event and lets the presenter open FeedbackFlowSheet through showFlowSheet. mBottomSheetPresenter
 * must be set before the base class asks for the presenter.
 */
package com.telmelia.android.feedbackaftercall.feedbackDialog.mvp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowSheet
import com.telmelia.android.feedbackdialog.view.FeedbackBottomSheetDialog
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.ui.CircleImageView

class FeedbackBottomSheet : FeedbackBottomSheetDialog<FeedbackView, FeedbackPresenter, BaseViewModel>(), FeedbackView {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before createPresenter or getPresenter runs.
     */
    lateinit var mBottomSheetPresenter: FeedbackPresenter


    /**
     * Only loads the thumbnail into the R.id.ivThumbnail image, and requireView throws if the view
     * does not exist yet.
     */
    override fun showSuccess(profileThumbnail: String?) {
        val profilePic: CircleImageView = requireView().findViewById(R.id.ivThumbnail)
        loadProfileImage(profileThumbnail, profilePic)
    }

    override fun showQuestionText(question: String) {
        val questionText: TextView = requireView().findViewById(R.id.tv_mssg)
        questionText.text = question
    }

    /**
     * Progress and error states both just put the given string into the question text view.
     */
    override fun showProgress(question: String) {
        showQuestionText(question)
    }

    override fun showError(question: String) {
        showQuestionText(question)
    }

    /**
     * The cast to AppCompatActivity throws if the sheet is hosted elsewhere, or is detached so
     * that activity is null.
     */
    override fun showFlowSheet(profile: TemplateProfile?, phoneNumber: String, isCallEnded : Boolean, isConnected : Boolean) {
        val flowSheet = FeedbackFlowSheet.newInstance(profile, phoneNumber, isCallEnded, isConnected )
        flowSheet.show((activity as AppCompatActivity).supportFragmentManager, "FeedbackBottomSheet")
    }

    companion object {
        /**
         * The keys must match those read in onViewCreated, which reads PHONE_NUMBER with !!, so a
         * null phoneNumber throws there.
         */
        fun newInstance(phoneNumber: String?, profile: TemplateProfile?, isPointInitiated : Boolean): FeedbackBottomSheet {
            val bottomSheet = FeedbackBottomSheet()
            val bundle = Bundle()
            bundle.putString("PHONE_NUMBER", phoneNumber)
            bundle.putSerializable("profilechecksum", profile)
            bundle.putBoolean("point_initiated", isPointInitiated)
            bottomSheet.arguments = bundle
            return bottomSheet
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feedback_call_yes_no
    }

    override fun getPresenter(): FeedbackPresenter {
        return mBottomSheetPresenter
    }

    override fun createPresenter(): FeedbackPresenter = mBottomSheetPresenter

    override fun createView(): FeedbackView = this

    override fun getMvpView(): FeedbackView {
        return this
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    /**
     * Makes the sheet's parent transparent and gives it 16dp start, end and bottom margins with no
     * top margin. The parent's layoutParams must be CoordinatorLayout.LayoutParams for the cast to
     * succeed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val master = view?.parent as View
        val params = master.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(resources.getDimensionPixelSize(R.dimen.dimen_16dp),
                0,
                resources.getDimensionPixelSize(R.dimen.dimen_16dp),
                resources.getDimensionPixelSize(R.dimen.dimen_16dp))
        master.layoutParams = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The profile, phone number and point_initiated flag (false when absent) are bound before
        // showQuestion runs, so the question can use them.
        if (arguments != null) {
            presenter?.bindProfile(
                    arguments!!.getSerializable("profilechecksum") as TemplateProfile?,
                    arguments!!.getString("PHONE_NUMBER")!!, arguments!!.getBoolean("point_initiated", false))
            presenter?.trackEvent("GiveFeedback_Click", "GiveFeedback")
        }
        // Runs even without arguments, and then uses whatever state the presenter already has.
        presenter?.showQuestion()
    }

    /**
     * Both answers log under FEEDBACKCALL before the presenter opens the flow sheet and dismisses.
     */
    @OnClick
    fun onYesClicked() {
        presenter?.trackEvent("Feedback_ConnectYes", "FEEDBACKCALL")
        presenter?.onYesSelected()
    }


    @OnClick
    fun onNoClicked() {
        presenter?.trackEvent("Feedback_ConnectNo", "FEEDBACKCALL")
        presenter?.onNoSelected()
    }

    /**
     * Closes without logging an event or opening the flow sheet.
     */
    @OnClick
    fun onCloseButtonClicked() {
        dismissDialog()
    }
}
