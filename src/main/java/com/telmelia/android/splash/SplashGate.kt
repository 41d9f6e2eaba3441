/*
 * Process-wide readiness gate whose latch reaches zero after two countDownReady calls; any later
 * call leaves it at zero.
 */
package com.telmelia.android.splash

import java.util.concurrent.CountDownLatch

class SplashGate private constructor() {
    private val readyLatch = CountDownLatch(2)

    fun countDownReady() {
        try {
            readyLatch.countDown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The synchronized lazy delegate and the holder object both delay creation until the first
         * getInstance() call.
         */
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { InstanceHolder.instance }

        fun getInstance(): SplashGate = lazyInstance

        private object InstanceHolder {
            val instance = SplashGate()
        }
    }
}
