/*
 * Wraps the static search form data in a services object alongside the shared response metadata.
 */
package com.telmelia.android.models

class StaticSearchDataResponseTemplate : TemplateCommonMetaData() {
    var services: StaticSearchDataServices? = null
        private set
}
