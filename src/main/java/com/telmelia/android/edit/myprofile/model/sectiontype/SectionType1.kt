/*
 * Subclass of ProfileState whose constructor argument is always 1.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType1 : ProfileState(1)
