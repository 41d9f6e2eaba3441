/*
 * Empty class with no members; it carries no data.
 */
package com.telmelia.android.profiledetail.model

class ProfileResponse
