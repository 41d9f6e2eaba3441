/*
 * Subclass of ProfileState whose constructor argument is always 25.
 */
package com.telmelia.android.edit.myprofile.model.sectionkind

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionKind25 : ProfileState(25)
