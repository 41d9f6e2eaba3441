/*
 * A ProfileState always constructed with 21, adding no members of its own.
 */
package com.telmelia.android.edit.myprofile.editfragment

import com.telmelia.android.edit.myprofile.model.ProfileState

class AboutMeSection : ProfileState(21)
