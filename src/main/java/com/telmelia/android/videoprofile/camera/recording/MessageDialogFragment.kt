/*
 * Shows a message passed in through the fragment arguments, and finishes the hosting activity when
 * OK is pressed.
 */
package com.telmelia.android.videoprofile.camera.recording

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class MessageDialogFragment : DialogFragment() {
    private val messageKey = "message"

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return AlertDialog.Builder(requireActivity())
            .setMessage(arguments?.getString(messageKey))
            .setPositiveButton(
                android.R.string.ok
            )
            { dialog, which -> activity?.finish() }
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores the message under messageKey, read from the new instance because the key is an
         * instance field, so onCreateDialog can find it in arguments, which also survive fragment
         * recreation.
         */
        fun newInstance(message: String): MessageDialogFragment {
            val messageDialogFragment = MessageDialogFragment()
            val args = Bundle()
            args.putString(messageDialogFragment.messageKey, message)
            messageDialogFragment.arguments = args
            return messageDialogFragment
        }
    }
}
