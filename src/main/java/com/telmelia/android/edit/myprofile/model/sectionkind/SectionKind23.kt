/*
 * Subclass of ProfileState whose constructor argument is always 23.
 */
package com.telmelia.android.edit.myprofile.model.sectionkind

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionKind23 : ProfileState(23)
