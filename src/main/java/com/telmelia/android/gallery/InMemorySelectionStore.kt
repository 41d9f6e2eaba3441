/*
 * Stores selected paths per folder id in insertion-ordered maps and sets, so getSelectedPaths
 * lists folders in the order first picked and each folder's paths in pick order; a path added
 * twice to one folder is kept once.
 */
package com.telmelia.android.gallery

/**
 * Keeps the selection in memory for the life of the gallery screen, in the order it was made.
 */
class InMemorySelectionStore : SelectionManager2 {
    private val folders = LinkedHashMap<String?, LinkedHashSet<String>>()

    override fun add(folderId: String?, path: String?) {
        if (path == null) return
        folders.getOrPut(folderId) { LinkedHashSet() }.add(path)
    }

    override fun remove(folderId: String?, path: String?) {
        val paths = folders[folderId] ?: return
        paths.remove(path)
        // An emptied folder is removed, so adding to it again later places it after the folders
        // still selected.
        if (paths.isEmpty()) folders.remove(folderId)
    }

    override fun contains(folderId: String?, path: String?): Boolean =
        folders[folderId]?.contains(path) == true

    override fun isSelected(path: String?): Boolean = folders.values.any { it.contains(path) }

    override fun getSelectedCountInFolder(folderId: String?): Int = folders[folderId]?.size ?: 0

    override fun getSelectedCount(): Int = folders.values.sumOf { it.size }

    override fun getSelectedPaths(): ArrayList<String> = ArrayList(folders.values.flatten())

    override fun clear() {
        folders.clear()
    }
}
