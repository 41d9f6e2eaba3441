/*
 * Adds the two calls the profile-for view needs to the registration presenter: loading the option
 * list and handling a tapped option.
 */
package com.telmelia.android.registration.regnew.profilefor

import com.telmelia.android.registration.regnew.RegNewPresenter

abstract class ProfileForPresenter(pageId: Int) : RegNewPresenter<ProfileForView, ProfileForForm>(
    ProfileForView::class.java,
    pageId
) {
    abstract fun loadOptions()

    abstract fun onOptionSelected(id: String?, value: String?)
}
