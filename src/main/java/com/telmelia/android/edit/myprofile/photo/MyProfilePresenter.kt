/*
 * Abstract presenter contract for the profile edit screen. It is tied to MyProfileView through
 * BasePresenter, which receives the view's class token. It declares only abstract methods for
 * lifecycle callbacks and for loading and refreshing sections. Other methods select, track and
 * save items by section kind and position, and check for unsaved changes with a discard prompt.
 * The rest handle back navigation or open the photo, video and profile-photo screens from a
 * supplied Context.
 */
package com.telmelia.android.edit.myprofile.photo

import android.content.Context
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.myalbum.activities.UploadProgressBuilder

abstract class MyProfilePresenter : BasePresenter<MyProfileView>(MyProfileView::class.java) {
    abstract fun updateItem(sectionKind: Int, position: Int,videoCount:Int)
    abstract fun loadSections()
    abstract fun onStart()
    abstract fun onResume()
    abstract fun submitProfile()
    abstract fun applySelection(sectionKind: Int, position: Int,videoCount: Int,status: UploadProgressBuilder.UploadFileInfo.UploadStatus?,repeatedPics:Int)
    abstract fun hasChanges(): Boolean
    abstract fun showDiscardDialog()
    abstract fun onBackPressed()
    abstract fun setStatusMessage(message: String)
    abstract fun getSelectedItems(): List<String>
    abstract fun saveItem(sectionKind: Int,key:String?,value: String?)
    abstract fun openPhotoAlbum(context: Context)
    abstract fun refreshProfile()
    abstract fun trackSelection(sectionKind: Int, imagesCount: Int, position: Int)
    abstract fun openVideoProfile(context: Context)
    abstract fun openVideoBellyCard(context: Context)
    abstract fun onProfilePhotoClicked(context: Context)
    abstract fun onProfilePhotoTextClicked(context: Context)
}
