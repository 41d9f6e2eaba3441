/*
 * Runs runnables on the main thread and groups them under string ids, so that a whole group can be
 * cancelled at once. Each keyed post uses acquire to increase the count on the Token shared by its
 * id. After the handler runs the callback it calls release, and cancel drops the token along with
 * every message still tagged with it.
 */
package com.telmelia.android.videoprofile.trim.task

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import java.util.HashMap

object UiThreadExecutor {

    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            val callback = msg.callback
            if (callback != null) {
                callback.run()
                (msg.obj as? Token)?.let { release(it) }
            } else super.dispatchMessage(msg)
        }
    }

    private val pendingTokens = HashMap<String, Token?>()

    private fun release(token: Token) {
        synchronized(pendingTokens) {
            --token.count
            if (token.count == 0) {
                val removed = pendingTokens.remove(token.key)
                // If a different token now holds this key, for example one created after a cancel,
                // it is put back so that a stale release cannot drop it.
                if (removed != token) pendingTokens[token.key] = removed
            }
        }
    }

    private fun acquire(key: String): Token {
        synchronized(pendingTokens) {
            val token = pendingTokens[key] ?: Token(key).also { pendingTokens[key] = it }
            ++token.count
            return token
        }
    }

    fun cancel(id: String) {
        synchronized(pendingTokens) {
            pendingTokens.remove(id)
        } ?.let {
            mainHandler.removeCallbacksAndMessages(it)
        }
    }

    fun postDelayed(id: String, runnable: Runnable?, delayMillis: Long) {
        // A post with an empty id carries no token, so cancel cannot remove it.
        if ("" == id)
            mainHandler.postDelayed(runnable!!, delayMillis)
        else {
            val uptimeMillis = SystemClock.uptimeMillis() + delayMillis
            // Passing the token here stores it in msg.obj, where dispatchMessage and
            // removeCallbacksAndMessages both match it by identity.
            mainHandler.postAtTime(runnable!!, acquire(id), uptimeMillis)
        }
    }

    private class Token(val key: String) {
        var count = 0
    }
}
