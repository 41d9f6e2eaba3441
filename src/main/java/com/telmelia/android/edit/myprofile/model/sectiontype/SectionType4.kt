/*
 * Subclass of ProfileState whose constructor argument is always 4.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType4 : ProfileState(4)
