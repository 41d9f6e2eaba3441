/*
 * Asks the user to grant the recording permissions on behalf of the parent fragment, or leaves the
 * screen on cancel.
 */
package com.telmelia.android.videoprofile.camera.recording

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telmelia.android.R

class PermissionDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // OK asks the parent fragment to request requiredPermissions with code 1, so its
        // permission result arrives with that code. Without a parent fragment, neither button does
        // more than dismiss the dialog.
        return AlertDialog.Builder(requireActivity())
            .setMessage(R.string.permission_request)
            .setPositiveButton(
                android.R.string.ok
            )
            { dialog, which ->
                parentFragment?.requestPermissions(
                    CameraPermissions.requiredPermissions, 1)
            }
            .setNegativeButton(
                android.R.string.cancel
            )
            { dialog, which ->
                val activity: Activity? = parentFragment?.activity
                activity?.finish()
            }
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
