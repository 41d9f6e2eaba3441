/*
 * Subclass of ProfileState whose constructor argument is always 5.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType5 : ProfileState(5)
