/*
 * View contract for the about-partner screen, adding display of the partner text.
 */
package com.telmelia.android.edit.lookingfor.aboutpartner

import com.telmelia.android.mvp.base.EditProfileView

interface AboutPartnerView : EditProfileView {
    fun setLookingForText(value: String?)
}
