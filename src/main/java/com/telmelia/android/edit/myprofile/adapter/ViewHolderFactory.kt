/*
 * Declares an interface with no members other than an empty companion, which
 * AboutMeViewHolderFactory implements.
 */
package com.telmelia.android.edit.myprofile.adapter

interface ViewHolderFactory {
    companion object
}
