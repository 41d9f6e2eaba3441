/*
 * Subclass of ProfileState whose constructor argument is always 6.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType6 : ProfileState(6)
