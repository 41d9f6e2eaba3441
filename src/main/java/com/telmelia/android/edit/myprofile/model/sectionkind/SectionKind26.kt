/*
 * Subclass of ProfileState whose constructor argument is always 26.
 */
package com.telmelia.android.edit.myprofile.model.sectionkind

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionKind26 : ProfileState(26)
