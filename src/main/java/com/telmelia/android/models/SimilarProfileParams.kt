/*
 * Serializable holder pairing a SimilarProfilesModel request with its TemplateButtonsActions; both
 * stay null until set.
 */
package com.telmelia.android.models

import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import java.io.Serializable

class SimilarProfileParams : Serializable{
    var photoRequest: SimilarProfilesModel ?= null
    var res: TemplateButtonsActions? = null

    companion object {
        private val serialVersionUID = 760175460661751409L
    }
}
