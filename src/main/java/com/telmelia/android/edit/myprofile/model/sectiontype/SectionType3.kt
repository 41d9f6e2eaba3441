/*
 * Subclass of ProfileState whose constructor argument is always 3.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType3 : ProfileState(3)
