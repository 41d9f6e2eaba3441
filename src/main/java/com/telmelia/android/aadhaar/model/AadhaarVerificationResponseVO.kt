/*
 * Response model that only inherits `TemplateCommonMetaData`.
 */
package com.telmelia.android.aadhaar.model

import com.telmelia.android.models.TemplateCommonMetaData

public class AadhaarVerificationResponseVO : TemplateCommonMetaData() {
}
