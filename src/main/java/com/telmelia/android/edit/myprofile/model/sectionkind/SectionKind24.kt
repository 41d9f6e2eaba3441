/*
 * Subclass of ProfileState whose constructor argument is always 24.
 */
package com.telmelia.android.edit.myprofile.model.sectionkind

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionKind24 : ProfileState(24)
