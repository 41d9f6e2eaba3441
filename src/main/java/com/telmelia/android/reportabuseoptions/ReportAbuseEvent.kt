/*
 * Carries the reason picked in the abuse list to EventBus subscribers.
 */
package com.telmelia.android.reportabuseoptions

import com.telmelia.android.base.CalBaseEvent
import com.telmelia.android.reportabuse.ReportAbuseReason

class ReportAbuseEvent(val reportInvalidReason: ReportAbuseReason) : CalBaseEvent()
