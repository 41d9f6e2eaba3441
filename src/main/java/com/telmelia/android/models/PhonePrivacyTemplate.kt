/*
 * Adds nothing to TemplateCommonMetaData and only gives that metadata its own type.
 */
package com.telmelia.android.models

class PhonePrivacyTemplate : TemplateCommonMetaData() {

}
