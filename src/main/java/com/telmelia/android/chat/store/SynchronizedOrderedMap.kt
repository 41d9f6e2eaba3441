package com.telmelia.android.chat.store

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Keeps key order in a list beside a lookup map; put and insertAt keep each key at most once in
 * that list.
 */
class SynchronizedOrderedMap<Y>() : Iterable<String> {
    private val keys: ArrayList<String>
    /**
     * Fair lock, so waiting threads acquire it in arrival order.
     */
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

    fun put(str: String, y: Y?) {
        lock.lock()
        try {
            // Removing first moves an existing key to the end, e.g. keys [a, b] followed by put(a)
            // gives [b, a].
            keys.remove(str)
            keys.add(str)
            values[str] = y
        } finally {
            lock.unlock()
        }
    }

    fun insertAt(i: Int, str: String, y: Y?): Boolean {
        lock.lock()
        try {
            // The index applies to the list after removal, so i must lie within 0..size or add
            // throws.
            keys.remove(str)
            keys.add(i, str)
            values[str] = y
            return true
        } finally {
            lock.unlock()
        }
    }

    operator fun get(i: Int): Y? {
        lock.lock()
        try {
            return values[keys[i]]
        } finally {
            lock.unlock()
        }
    }

    fun addAllAt(i: Int, synchronizedOrderedMap: SynchronizedOrderedMap<Y>?) {
        lock.lock()
        // A null source releases the lock and returns without changes.
        if (synchronizedOrderedMap == null) {
            lock.unlock()
            return
        }
        try {
            // Keys are appended without removing matches, so a key already present appears twice
            // in the order.
            keys.addAll(i, synchronizedOrderedMap.keys)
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
        // Read-only view over the live key list; the list is not copied.
        return Collections.unmodifiableList(keys).iterator()
    }

    fun containsKey(str: String): Boolean {
        return keys.contains(str)
    }

    fun getValue(str: String): Y? {
        return values[str]
    }

    fun getKeys(): ArrayList<String> {
        return keys
    }

    fun remove(i: Int): Y? {
        lock.lock()
        try {
            // removeKey takes the same lock again, which ReentrantLock allows for the holding
            // thread.
            return removeKey(keys[i])
        } finally {
            lock.unlock()
        }
    }

    fun indexOf(str: String): Int {
        return keys.indexOf(str)
    }

    fun size(): Int {
        return keys.size
    }

    fun removeKey(str: String): Y? {
        lock.lock()
        try {
            keys.remove(str)
            return values.remove(str)
        } finally {
            lock.unlock()
        }
    }

    fun setAt(i: Int, str: String, y: Y?): Boolean {
        lock.lock()
        try {
            val old = keys[i]
            if (old != str) {
                values.remove(old)
                val j = keys.indexOf(str)
                keys[i] = str
                if (j >= 0) keys.removeAt(j)
            }
            values[str] = y
            return true
        } finally {
            lock.unlock()
        }
    }
}
