/*
 * Subclass of ProfileState whose constructor argument is always 8.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType8 : ProfileState(8)
