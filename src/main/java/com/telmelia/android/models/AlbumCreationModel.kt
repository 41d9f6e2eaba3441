/*
 * Declares an empty class with no fields or members.
 */
package com.telmelia.android.models

class AlbumCreationModel
