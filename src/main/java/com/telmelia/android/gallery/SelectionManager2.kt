package com.telmelia.android.gallery

/**
 * The files picked in a gallery screen, kept per folder (bucket id).
 */
interface SelectionManager2 {
    fun add(folderId: String?, path: String?)
    fun remove(folderId: String?, path: String?)
    fun contains(folderId: String?, path: String?): Boolean
    fun isSelected(path: String?): Boolean
    fun getSelectedCountInFolder(folderId: String?): Int
    fun getSelectedCount(): Int
    fun getSelectedPaths(): ArrayList<String>
    fun clear()
}
