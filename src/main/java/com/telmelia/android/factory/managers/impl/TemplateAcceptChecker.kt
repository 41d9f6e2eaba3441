/*
 * Answers template-acceptance checks for two metadata model types by passing each, with the held
 * activity, to ActivityNavigator.
 */
package com.telmelia.android.factory.managers.impl

import android.app.Activity
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.newmodel.TemplateCommonMetaData as NewTemplateCommonMetaData

/**
 * Implementation of TemplateValidator that delegates template metadata checks
 * to [ActivityNavigator] for the held activity.
 */
class TemplateAcceptChecker(private val activity: Activity?) : TemplateValidator {

    override fun canAcceptTemplate(data: TemplateCommonMetaData?): Boolean {
        // activity!! throws NullPointerException when the checker was built with null, before
        // ActivityNavigator is reached; a null data argument is passed on as it is.
        return ActivityNavigator.handleTemplateStatus(activity!!, data)
    }

    override fun canAcceptNewTemplate(data: NewTemplateCommonMetaData?): Boolean {
        return ActivityNavigator.handleNewTemplateStatus(activity!!, data)
    }
}
