/*
 * A serializable type that adds nothing to the common template metadata it inherits.
 */
package com.telmelia.android.paidusersurvey.model

import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

class PaidMembershipSurveyVO : TemplateCommonMetaData(), Serializable
