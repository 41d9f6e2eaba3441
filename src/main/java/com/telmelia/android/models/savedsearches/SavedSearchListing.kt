/*
 * Extends the common template metadata with one optional SaveDetails payload.
 */
package com.telmelia.android.models.savedsearches

import com.telmelia.android.models.TemplateCommonMetaData

class SavedSearchListing : TemplateCommonMetaData() {

    var saveDetails: SaveDetails? = null


}
