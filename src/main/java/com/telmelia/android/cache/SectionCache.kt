/*
 * Keeps at most five ProfileScreenState objects keyed by page index, where indexes five apart
 * share a slot, and also serves them through Store.
 */
package com.telmelia.android.cache

class SectionCache : Store<Int, ProfileScreenState?> {

    // One slot per index modulo 5; a slot only answers for the index stored in it
    private val cache = HashMap<Int, ProfileScreenState?>()

    fun getSection(index: Int): ProfileScreenState? {
        val sectionState = cache[index % 5]
        // A newer occupant hides the old one: after putting 7 and then 12, both in slot 2, get(7)
        // returns null. The check reads the state's own index field, not the key given to put.
        return if (sectionState == null || sectionState.index != index) {
            null
        } else sectionState
    }

    fun putSection(index: Int, sectionState: ProfileScreenState?) {
        cache[index % 5] = sectionState
    }

    fun removeSection(index: Int) {
        val id = index % 5
        val sectionState = cache[id]
        // Removing an index whose slot now holds a newer state leaves that state in place.
        if (sectionState != null && sectionState.index == index) {
            cache.remove(id)
        }
    }

    override operator fun get(key: Int): ProfileScreenState? {
        return getSection(key)
    }

    override fun put(key: Int, value: ProfileScreenState?) {
        putSection(key, value)
    }

    override fun remove(key: Int) {
        removeSection(key)
    }

}
