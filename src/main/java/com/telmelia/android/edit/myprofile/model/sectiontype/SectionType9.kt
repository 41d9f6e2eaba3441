/*
 * Subclass of ProfileState whose constructor argument is always 9.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType9 : ProfileState(9)
