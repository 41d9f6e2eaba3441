/*
 * Subclass of ProfileState whose constructor argument is always 27.
 */
package com.telmelia.android.edit.myprofile.model.sectionkind

import com.telmelia.android.edit.myprofile.model.ProfileState

class SectionKind27 : ProfileState(27)
