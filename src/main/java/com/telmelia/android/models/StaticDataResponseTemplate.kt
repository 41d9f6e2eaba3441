/*
 * Wraps the static reference-data lists in a services object alongside the shared response
 * metadata.
 */
package com.telmelia.android.models

class StaticDataResponseTemplate : TemplateCommonMetaData() {

    var services: StaticDataServices? = null
        private set

}
