package com.telmelia.android.utils

import com.telmelia.android.models.NotificationStatus
import com.telmelia.android.models.TemplateStaticPages

/**
 * Abstraction for a view that shows static pages and notification status.
 */
interface StaticPagesView {
    /**
     * Every parameter is nullable, so implementations must handle null content, error and status.
     */
    fun onPagesLoaded(pageContent: TemplateStaticPages?)
    fun finish()
    fun showSnackbar(error: String?)
    fun onNotificationStatus(status: NotificationStatus?)
}
