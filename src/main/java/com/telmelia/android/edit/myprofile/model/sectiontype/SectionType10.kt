/*
 * Subclass of ProfileState whose constructor argument is always 10.
 */
package com.telmelia.android.edit.myprofile.model.sectiontype

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionType10 : ProfileState(10)
