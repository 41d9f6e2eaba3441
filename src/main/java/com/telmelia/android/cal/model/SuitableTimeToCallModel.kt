/*
 * Adds no members, so all its data comes from TemplateCommonMetaData.
 */
package com.telmelia.android.cal.model

import com.telmelia.android.models.newmodel.TemplateCommonMetaData

class SuitableTimeToCallModel : TemplateCommonMetaData()
