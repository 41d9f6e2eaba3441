package com.telmelia.android.models

/**
 * Suggestions returned by an auto-suggest request
 */
class AutoSuggestResponseTemplate : TemplateCommonMetaData() {
    var suggestions: List<String>? = null
}
