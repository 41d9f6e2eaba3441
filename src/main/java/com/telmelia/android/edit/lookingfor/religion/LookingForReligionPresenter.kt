/*
 * Declares the callbacks the religion preferences view forwards: three suggestion picks and five
 * field taps. The view interface class goes to the base presenter, and ReligionPresenter supplies
 * the behaviour.
 */
package com.telmelia.android.edit.lookingfor.religion

import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.BaseEditPresenter

abstract class LookingForReligionPresenter : BaseEditPresenter<LookingForReligionView>(LookingForReligionView::class.java) {

    abstract fun onReligionSelected(suggestionModel: DppSuggestionModel?)

    abstract fun onCasteSelected(suggestionModel: DppSuggestionModel?)

    abstract fun onMotherTongueSelected(suggestionModel: DppSuggestionModel?)

    abstract fun onReligionFieldClicked()

    abstract fun onCasteFieldClicked()

    abstract fun onSectFieldClicked()

    abstract fun onManglikFieldClicked()

    abstract fun onMotherTongueFieldClicked()

}
