/*
 * Maps a value-type string to a bottom-sheet fragment and builds that fragment with its arguments.
 * Each constant's launchFragment puts "contactData", "contactDataInterface" and "from" into a new
 * Bundle. ContactDetailsFragment reads the first two of these in onViewCreated, so the keys must
 * stay matched. findByValueType picks a constant by exact, case-sensitive comparison.
 */
package com.telmelia.android.contact.launcher

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telmelia.android.contact.details.ContactDetailsFragment
import com.telmelia.android.contactbtn.left.ContactLeftFragment
import com.telmelia.android.contactbtn.upgrade.ContactUpgradeFragment
import com.telmelia.android.buttonaction.ContactParams as ParamsHelperClass
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions

/**
 * valueType is the string compared in findByValueType.
 */
enum class ContactFragmentType(val valueType: String) {
    FRAGMENT_CONTACT_LEFT("contactlanding") {
        override fun launchFragment(
            templateButtonsActions: TemplateButtonsActions,
            paramsHelperClass: ParamsHelperClass,
            from: String
        ): ContactLeftFragment {
            val fragment = ContactLeftFragment()
            val bundle = Bundle()
            bundle.putSerializable("contactData", templateButtonsActions)
            bundle.putSerializable("contactDataInterface", paramsHelperClass)
            // A String is Serializable, so putSerializable stores "from" here.
            bundle.putSerializable("from",from)
            fragment.arguments = bundle
            return fragment
        }
    },
    FRAGMENT_CONTACT_DETAILS("contactdetails") {
        override fun launchFragment(
            templateButtonsActions: TemplateButtonsActions,
            paramsHelperClass: ParamsHelperClass,
            from: String
        ): ContactDetailsFragment {
            val fragment = ContactDetailsFragment()
            val bundle = Bundle()
            bundle.putSerializable("contactData", templateButtonsActions)
            bundle.putSerializable("contactDataInterface", paramsHelperClass)
            bundle.putSerializable("from",from)
            fragment.arguments = bundle
            return fragment
        }
    },
    FRAGMENT_CONTACT_UPGRADE_LAYER("upgrade") {
        override fun launchFragment(
            templateButtonsActions: TemplateButtonsActions,
            paramsHelperClass: ParamsHelperClass,from: String
        ): ContactUpgradeFragment {
            val fragment = ContactUpgradeFragment()
            val bundle = Bundle()
            bundle.putSerializable("contactData", templateButtonsActions)
            bundle.putSerializable("contactDataInterface", paramsHelperClass)
            bundle.putSerializable("from",from)
            fragment.arguments = bundle
            return fragment
        }
    };

    /**
     * The common return type lets callers show whichever sheet a constant builds without knowing
     * its class.
     */
    abstract fun launchFragment(
        templateButtonsActions: TemplateButtonsActions,
        paramsHelperClass: ParamsHelperClass,
        from: String
    ): BottomSheetDialogFragment


    companion object {

        /**
         * For example, "contactdetails" yields FRAGMENT_CONTACT_DETAILS, while "ContactDetails" or
         * an unknown value yields null.
         */
        fun findByValueType(valueType: String) = ContactFragmentType.values().find {
            it.valueType.contentEquals(valueType)
        }
    }
}
