/*
 * Subclass of ProfileState whose constructor argument is always 7.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType7 : ProfileState(7)
