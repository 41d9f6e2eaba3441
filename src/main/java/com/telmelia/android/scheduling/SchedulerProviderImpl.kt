/*
 * Supplies the Android main-thread scheduler and RxJava's shared I/O scheduler for the two
 * provider methods.
 */
package com.telmelia.android.scheduling

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerProviderImpl : SchedulerProvider {
    override fun mainThread() = AndroidSchedulers.mainThread()

    override fun io() = Schedulers.io()
}
