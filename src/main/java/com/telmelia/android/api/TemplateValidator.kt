package com.telmelia.android.api

import com.telmelia.android.models.TemplateCommonMetaData

/**
 * Validates template metadata.
 */
interface TemplateValidator {
    fun isValid(meta: TemplateCommonMetaData?): Boolean
    /**
     * Takes the newmodel package's TemplateCommonMetaData, a separate type with the same simple
     * name.
     */
    fun isValidNewModel(meta: com.telmelia.android.models.newmodel.TemplateCommonMetaData?): Boolean
}
