/*
 * Subclass of ProfileState whose constructor argument is always 2.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType2 : ProfileState(2)
