/*
 * Declares an empty class with no fields, methods or state.
 */
package com.telmelia.android.models

class EditProfileAstroVO
