/*
 * Subclass of ProfileState whose constructor argument is always 22.
 */
package com.telmelia.android.edit.myprofile.model.sectionkind

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionKind22 : ProfileState(22)
