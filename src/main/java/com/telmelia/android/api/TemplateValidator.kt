/*
 * Declares acceptance checks for two distinct TemplateCommonMetaData types, one from models and
 * one from models.newmodel, each nullable.
 */
package com.telmelia.android.api

import com.telmelia.android.models.TemplateCommonMetaData

/**
 * Validates template metadata.
 */
interface TemplateValidator {
    fun canAcceptTemplate(data: TemplateCommonMetaData?): Boolean
    fun canAcceptNewTemplate(data: com.telmelia.android.models.newmodel.TemplateCommonMetaData?): Boolean
}
