/*
 * Shows the after-call feedback bottom sheet and implements FeedbackFlowView for the injected
 * presenter. Launch arguments from newInstance are bound to the presenter in onViewCreated, then
 * options are loaded and rendered as chips whose tags carry their FeedbackChild. Checking a chip
 * forwards it to the presenter, which either hands off to AttachmentSheet or collapses the group
 * to that chip so submit can read it back from index 0. Submitting can end by opening the
 * real-time chat window for the profile.
 */
package com.telmelia.android.feedbackaftercall.flow.mvp

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.feedbackaftercall.attachement.AttachmentSheet
import com.telmelia.android.feedbackdialog.view.FeedbackBottomSheetDialog
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.ui.CircleImageView
import javax.inject.Inject

class FeedbackFlowSheet : FeedbackBottomSheetDialog<FeedbackFlowView, FeedbackFlowPresenter, BaseViewModel>(),
    FeedbackFlowView, CompoundButton.OnCheckedChangeListener {

    @Inject
    lateinit var mBottomSheetFeedbackPresenter: FeedbackFlowPresenter

    @OnClick
    fun onCloseClicked() = dismissDialog()

    override fun getLayoutId() = R.layout.feedback_call_yes_no_flow

    override fun getPresenter(): FeedbackFlowPresenter = mBottomSheetFeedbackPresenter

    override fun createView(): FeedbackFlowView = this

    override fun createPresenter(): FeedbackFlowPresenter = mBottomSheetFeedbackPresenter

    @OnClick
    fun onSubmitClicked() {
        // Submit relies on the presenter having already removed every other chip, so the child at
        // index 0 is the selected option.
        mBottomSheetFeedbackPresenter.onFeedbackSubmitted(requireView().findViewById<ChipGroup>(ViewIds.chipGroupFeedback).getChildAt(0).tag as FeedbackChild)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses a Material BottomSheetDialog styled with this fragment's theme instead of the
        // default dialog.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            // The callEnded flag stored under FEEDBACK_YES_FLOW is passed third and the skippable
            // flag under point_initiated fourth. The phone number is required, and binding runs
            // before loadFeedbackOptions reads presenter state.
            mBottomSheetFeedbackPresenter.bindProfileWithFlags(getSerializable("profilechecksum") as TemplateProfile?,
                requireArguments().getString("PHONE_NUMBER")!!,
                requireArguments().getBoolean("FEEDBACK_YES_FLOW", false),
                requireArguments().getBoolean("point_initiated", false))
        }
        mBottomSheetFeedbackPresenter.loadFeedbackOptions()
    }

    override fun removeChipRange(start: Int, count: Int) {
        requireView().findViewById<ChipGroup>(ViewIds.chipGroupFeedback).apply {
            // Removes count consecutive chips starting at index start. Indices shift after each
            // call, which the presenter's collapse logic accounts for.
            removeViews(start, count)
        }
    }

    override fun showSubmitButton() {
        requireView().findViewById<TextView>(ViewIds.tvSubmit).apply {
            visibility = View.VISIBLE
        }
    }

    override fun setHeading(title: String) {
        requireView().findViewById<TextView>(ViewIds.tvHowWasCall).apply {
            text = title
        }
    }

    override fun hideSubmitButton() {
        requireView().findViewById<TextView>(ViewIds.tvSubmit).apply {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            visibility = View.INVISIBLE
        }
    }

    override fun showError(userName: String) {
        requireView().findViewById<TextView>(ViewIds.tvName).apply {
            text = userName
        }
    }

    override fun showChatDialog(
        profile: TemplateProfile?,
        phoneNumber: String,
        statusText: String?,
        feedbackCta: String?,
        iSCallEnded: Boolean
    ) {
        // The contact is shown online when either isOnline or availForChat is true.
        val isOnline = profile?.isOnline ?: false || (profile?.availForChat ?: false)
        var chatCategory: ChatCategory? = null
        // The DPP category is attached only for ended calls; otherwise the message carries no
        // category.
        if (iSCallEnded) {
            chatCategory = ChatCategory.DPP
        }
        // Builds a vCard message whose id comes from parseChecksumPart of the profile checksum.
        // Its display name falls back from nameOfUser to userName when the former is empty or
        // null, and its summary combines age, height, occupation, caste, mTongue, income and
        // mStatus.
        val message: VCardMessage = VCardMessage.Builder
            .newBuilder()
            .setMessageId(ChatContactUtils.parseChecksumPart(profile?.profileChecksum!!))
            .setSender(profile.profileChecksum)
            .setSummary(
                VCardSummary.prepareVCard(
                    ChatContactUtils.parseChecksumPart(
                        profile.profileChecksum!!
                    ),
                    profile.thumbnailUrl, if (!CommonUtils.isEmptyOrNull(
                            profile.nameOfUser
                        )
                    ) profile.nameOfUser else profile.userName, VCardSummary.getVcardSummaryText(
                        profile.age, profile.height,
                        profile.occupation, profile.caste, profile.mTongue, profile.income,
                        profile.mStatus
                    )
                )
            )
            .setText(statusText)
            .setFooter(feedbackCta)
            .setCategory(chatCategory)
            .setKind(5.toByte())
            .setOnline(isOnline)
            .build()
        // Opens the chat from the dialog's owner activity with request code 155, so the result
        // comes back to that activity.
        RealTimeChatWindowActivity.startChatForResult(
            dialog?.ownerActivity,
            message,
            155
        )
    }

    override fun showSuccess(imageUrl: String?) {
        requireView().findViewById<CircleImageView>(ViewIds.ivThumbnail).also {
            loadProfileImage(imageUrl, it)
        }
    }

    override fun showProgress(ageHeight: String) {
        requireView().findViewById<TextView>(ViewIds.tvAgeHeight).apply {
            setText(ageHeight)
        }
    }

    override fun showAttachmentSheet(
        profile: TemplateProfile?,
        phoneNumber: String,
        feedbackChild: FeedbackChild,
        callEnded: Boolean,
        skippable: Boolean
    ) {
        AttachmentSheet.newInstance(profile, phoneNumber, callEnded, skippable, feedbackChild).show(
            (activity as AppCompatActivity).supportFragmentManager,
            "FeedbackBottomSheet"
        )
    }

    private fun createChip(item: FeedbackChild, groupId: Int): View {
        // Records the chip's index on the item so the presenter's collapse logic knows where the
        // chosen chip sits.
        item.position = groupId
        return Chip(dialog?.context).apply {
            setChipDrawable(ChipDrawable.createFromAttributes(this@FeedbackFlowSheet.requireDialog().context, null, 0, R.style.feedback_chip_style))
            text = item.label
            tag = item
            setOnCheckedChangeListener(this@FeedbackFlowSheet)
            // The close icon, shown while a chip is checked, restores the full option list.
            setOnCloseIconClickListener {
                presenter?.resetOptions()
            }
        }
    }

    override fun showFeedbackOptions(options: List<FeedbackChild>?) {
        // Clears the group first so repeated calls, such as from resetOptions, do not duplicate
        // chips; a null list leaves the group empty.
        requireView().findViewById<ChipGroup>(ViewIds.chipGroupFeedback).removeAllViews()
        if (options != null) {
            for (i in options.indices) {
                requireView().findViewById<ChipGroup>(ViewIds.chipGroupFeedback).addView(createChip(options[i], i))
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Responds to chip checked/unchecked
        if (isChecked && buttonView is Chip) {
            // A checked chip becomes non-clickable and shows its close icon, so tapping cannot
            // uncheck it and the user must use the icon to start over.
            buttonView.isCloseIconVisible = true
            buttonView.isClickable = false
            presenter?.onOptionSelected(buttonView.tag as FeedbackChild)
        } else {
            (buttonView as Chip).isCloseIconVisible = false
            buttonView.isClickable = true
        }
    }

    companion object {
        /**
         * Stores the arguments under the keys that onViewCreated reads: skippable goes under
         * point_initiated and callEnded under FEEDBACK_YES_FLOW.
         */
        fun newInstance(
            templateProfile: TemplateProfile?,
            selfNumber: String,
            skippable: Boolean,
            callEnded: Boolean
        ) = FeedbackFlowSheet().apply {
            arguments = Bundle().apply {
                putSerializable("profilechecksum", templateProfile)
                putString("PHONE_NUMBER", selfNumber)
                putBoolean("point_initiated", skippable)
                putBoolean("FEEDBACK_YES_FLOW", callEnded)
            }
        }
    }
}
