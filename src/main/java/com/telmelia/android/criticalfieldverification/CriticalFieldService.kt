/*
 * Declares the two calls of code verification: one requests a code, the other submits it. Both
 * report through an OtpCallback carrying template metadata.
 */
package com.telmelia.android.criticalfieldverification

import com.telmelia.android.models.TemplateCommonMetaData
import java.util.HashMap

interface CriticalFieldService {

    fun requestVerification(params: HashMap<String, String>, callback: RetrofitOtpApiManager.OtpCallback<TemplateCommonMetaData>)

    fun submitVerification(params: HashMap<String, String>, callback: RetrofitOtpApiManager.OtpCallback<TemplateCommonMetaData>)

}
