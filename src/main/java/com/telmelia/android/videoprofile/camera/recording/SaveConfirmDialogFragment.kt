/*
 * Asks whether to save the recorded video and reports the answer to a SaveVideoListener.
 */
package com.telmelia.android.videoprofile.camera.recording

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telmelia.android.R

class SaveConfirmDialogFragment(listener: SaveVideoListener?) : DialogFragment() {

    /**
     * Supplied only through the constructor; when it is null, both buttons just dismiss the
     * dialog.
     */
    private val listener: SaveVideoListener? = listener

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return AlertDialog.Builder(requireActivity())
            .setCancelable(false)
            .setMessage(R.string.save_video_confirmation)
            .setPositiveButton(
                R.string.yes
            )
            { dialog, which -> listener?.onSaveConfirmed() }
            .setNegativeButton(
                R.string.no
            )
            { dialog, which -> listener?.onSaveCancelled() }
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
