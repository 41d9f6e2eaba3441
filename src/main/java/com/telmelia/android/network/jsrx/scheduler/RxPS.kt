package com.telmelia.android.network.jsrx.scheduler

import com.telmelia.android.scheduler.PriorityExecutor
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Rx priority schedulers for the API calls of the Rx Retrofit, and the register of those calls'
 * subscriptions so that cancelAll can stop every one still running.
 */
object RxPS {
    private val executor: PriorityExecutor by lazy { PriorityExecutor.create() }
    private val subscriptions = CompositeDisposable()

    @JvmStatic
    fun high(): Scheduler = executor.createScheduler(Priority.HIGH)

    @JvmStatic
    fun medium(): Scheduler = executor.createScheduler(Priority.MEDIUM)

    internal fun add(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    internal fun remove(subscription: Disposable) {
        subscriptions.delete(subscription)
    }

    /** Disposes every API subscription still running. */
    @JvmStatic
    fun cancelAll() = subscriptions.clear()
}
