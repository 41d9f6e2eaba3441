/*
 * Keeps in-progress call logs in memory, keyed by call id, and guards each access to the map and
 * its models with one fair lock. A model must be stored with putModel before addEvent or
 * setAgoraVersion have any effect; calls for unknown ids are ignored. Null or empty ids are
 * rejected before the lock is taken, and exceptions inside the lock are printed and swallowed.
 */
package com.telmelia.android.videoCall.callLogging

import android.text.TextUtils
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CallLogStore {

    private val models = HashMap<String?, CallLogModel>()
    private val lock: Lock = ReentrantLock(true)

    fun removeModel(callId: String?) {
        if (TextUtils.isEmpty(callId)) return
        lock.lock()
        try {
            models.remove(callId)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    fun getModel(callId: String?): CallLogModel? {
        if (TextUtils.isEmpty(callId)) return null
        lock.lock()
        return try {
            // Returns the stored instance itself, not a copy.
            models[callId]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            lock.unlock()
        }
    }

    fun addEvent(callId: String?, event: CallLogEvent?) {
        if (TextUtils.isEmpty(callId)) return
        if (event == null) return
        lock.lock()
        try {
            val model = models[callId]
            if (model != null) {
                // Creates the list on the first event and writes it back so the model keeps it.
                val eventList = model.eventList ?: ArrayList()
                eventList.add(event)
                model.eventList = (eventList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    fun setAgoraVersion(callId: String?, version: String?) {
        if (TextUtils.isEmpty(callId)) return
        lock.lock()
        try {
            val model = models[callId]
            if (model != null) {
                model.agoraVersion = version
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    fun putModel(callModel: CallLogModel?) {
        if (callModel == null) return
        lock.lock()
        try {
            // Replaces any model already stored under the same id, which discards its events. The
            // id is not checked here, but the other methods reject a null or empty id, so such a
            // model can't be read back.
            models[callModel.callId] = callModel
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }
}
