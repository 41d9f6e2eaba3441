/*
 * Keeps String keys in insertion order alongside a value map, so entries can be read both by key
 * and by position. Every mutating call holds one fair ReentrantLock, which grants it to waiting
 * threads in arrival order. The keys list defines order and position and the HashMap holds the
 * values, so the two are changed together inside the lock.
 */
package com.telmelia.android.chat.store

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class SynchronizedOrderedMap<Y>() : Iterable<String> {
    private val keys: ArrayList<String>
    private val lock: Lock = ReentrantLock(true)
    private val values: HashMap<String, Y?>

    init {
        keys = ArrayList()
        values = java.util.HashMap()
    }

    fun clear() {
        lock.lock()
        try {
            keys.clear()
            values.clear()
        } finally {
            lock.unlock()
        }
    }

    fun put(key: String, value: Y?) {
        lock.lock()
        try {
            // Removing first keeps the key unique and moves it to the end: with keys [a, b, c],
            // put(a, v) gives [b, c, a].
            keys.remove(key)
            keys.add(key)
            values[key] = value
        } finally {
            lock.unlock()
        }
    }

    fun insertAt(index: Int, key: String, value: Y?): Boolean {
        lock.lock()
        try {
            // The index applies to the list after removal, so index must lie within 0..size or add
            // throws.
            keys.remove(key)
            keys.add(index, key)
            values[key] = value
            return true
        } finally {
            lock.unlock()
        }
    }

    operator fun get(index: Int): Y? {
        lock.lock()
        try {
            // An index outside 0 until size throws IndexOutOfBoundsException from the list.
            return values[keys[index]]
        } finally {
            lock.unlock()
        }
    }

    fun addAllAt(index: Int, synchronizedOrderedMap: SynchronizedOrderedMap<Y>?) {
        lock.lock()
        // The lock is already held at this point, so the early return has to release it itself.
        if (synchronizedOrderedMap == null) {
            lock.unlock()
            return
        }
        try {
            keys.addAll(index, synchronizedOrderedMap.keys)
            values.putAll(synchronizedOrderedMap.values)
        } finally {
            lock.unlock()
        }
    }

    fun addAll(synchronizedOrderedMap: SynchronizedOrderedMap<Y>?) {
        lock.lock()
        if (synchronizedOrderedMap == null) {
            lock.unlock()
            return
        }
        try {
            keys.addAll(synchronizedOrderedMap.keys)
            values.putAll(synchronizedOrderedMap.values)
        } finally {
            lock.unlock()
        }
    }

    override fun iterator(): Iterator<String> {
        return Collections.unmodifiableList(keys).iterator()
    }

    fun containsKey(key: String): Boolean {
        return keys.contains(key)
    }

    fun getValue(key: String): Y? {
        return values[key]
    }

    fun getKeys(): ArrayList<String> {
        return keys
    }

    fun remove(index: Int): Y? {
        lock.lock()
        try {
            // removeKey takes the same lock again, which a ReentrantLock allows for the thread
            // that holds it.
            return removeKey(keys[index])
        } finally {
            lock.unlock()
        }
    }

    fun indexOf(key: String): Int {
        return keys.indexOf(key)
    }

    fun size(): Int {
        return keys.size
    }

    fun removeKey(key: String): Y? {
        lock.lock()
        try {
            keys.remove(key)
            return values.remove(key)
        } finally {
            lock.unlock()
        }
    }

    fun setAt(index: Int, key: String, value: Y?): Boolean {
        lock.lock()
        try {
            val old = keys[index]
            // Replacing with a different key drops the old key's value and, if the new key sat
            // elsewhere, removes that older position: with [a, b, c], setAt(0, c, v) first gives
            // [c, b, c], then removes index 2 to leave [c, b].
            if (old != key) {
                values.remove(old)
                val j = keys.indexOf(key)
                keys[index] = key
                if (j >= 0) keys.removeAt(j)
            }
            values[key] = value
            return true
        } finally {
            lock.unlock()
        }
    }
}
