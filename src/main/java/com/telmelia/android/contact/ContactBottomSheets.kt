/*
 * Shows the contact bottom sheet that the server-sent button actions ask for. show passes straight
 * to showBottomSheet, which maps the bottomSheetType string to a ContactFragmentType and builds
 * the fragment with createBottomSheet. It then shows the sheet under the tag "bottomsheet", but
 * only while the fragment manager's state is not yet saved. Any exception from building or showing
 * is sent to the crash reporter and not rethrown, so callers never see a failure.
 */
package com.telmelia.android.contact

import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.contact.launcher.ContactFragmentType
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions

class ContactBottomSheets {
    companion object {
        private fun createBottomSheet(
            type: ContactFragmentType,
            buttonsActions: TemplateButtonsActions,
            contactInterface: ContactParams,
            from: String
        ): BottomSheetDialogFragment {
            // Each branch calls launchFragment on the constant it matched, so the result is the
            // same as calling type.launchFragment with these arguments.
            return when (type) {
                ContactFragmentType.FRAGMENT_CONTACT_LEFT -> ContactFragmentType.FRAGMENT_CONTACT_LEFT.launchFragment(
                    buttonsActions,
                    contactInterface,
                    from
                )
                ContactFragmentType.FRAGMENT_CONTACT_DETAILS -> ContactFragmentType.FRAGMENT_CONTACT_DETAILS.launchFragment(
                    buttonsActions,
                    contactInterface,
                    from
                )
                ContactFragmentType.FRAGMENT_CONTACT_UPGRADE_LAYER -> ContactFragmentType.FRAGMENT_CONTACT_UPGRADE_LAYER.launchFragment(
                    buttonsActions,
                    contactInterface,
                    from
                )
            }
        }

        private fun showBottomSheet(fragmentManager: FragmentManager, buttonsActions: TemplateButtonsActions, contactInterface: ContactParams,
                                    from: String) {
            // A missing actionDetails, contactSections or bottomSheetType becomes an empty string.
            // When findByValueType returns null for it, nothing is shown and no error is logged.
            val fragmentType = ContactFragmentType.findByValueType(buttonsActions.actionDetails?.contactSections?.bottomSheetType ?: "")
            if (fragmentType != null) {
                try {
                    createBottomSheet(fragmentType, buttonsActions, contactInterface, from).run {
                        // After the state is saved, a fragment transaction would throw
                        // IllegalStateException, so in that case the sheet is built but silently
                        // not shown.
                        if (!fragmentManager.isStateSaved) show(
                            fragmentManager,
                            "bottomsheet"
                        )
                    }
                } catch (e: Exception) {
                    JS.instance.factory.crashReporter.logException(e)
                }
            }
        }

        fun show(fragmentManager: FragmentManager, buttonsActions: TemplateButtonsActions, contactInterface: ContactParams,
                 from: String) {
            showBottomSheet(fragmentManager, buttonsActions, contactInterface, from)
        }
    }

}
