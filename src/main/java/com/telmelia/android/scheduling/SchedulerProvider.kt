/*
 * Declares the two RxJava schedulers that callers obtain through this interface.
 */
package com.telmelia.android.scheduling

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun mainThread(): Scheduler
    fun io(): Scheduler
}
