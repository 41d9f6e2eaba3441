/*
 * Minimal key-value contract of get, put and remove, implemented by SectionCache.
 */
package com.telmelia.android.cache

interface Store<K, V> {
    operator fun get(key: K): V?
    fun put(key: K, value: V)
    fun remove(key: K)
}
