/*
 * Event carrying the reason a row tap chose; only this class can replace it.
 */
package com.telmelia.android.reportabuse

import com.telmelia.android.base.CalBaseEvent

class ReportAbuseReasonEvent(reportAbuseReason: ReportAbuseReason) : CalBaseEvent() {
    var reason: ReportAbuseReason = reportAbuseReason
        private set
}
