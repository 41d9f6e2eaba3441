/*
 * Declares an empty class with no members.
 */
package com.telmelia.android.models

class DefaultSelectedFieldLogin
