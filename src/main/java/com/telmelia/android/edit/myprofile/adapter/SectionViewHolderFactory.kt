/*
 * Declares an interface with no members other than an empty companion, which
 * LookingForViewHolderFactory implements.
 */
package com.telmelia.android.edit.myprofile.adapter

interface SectionViewHolderFactory {
    companion object
}
