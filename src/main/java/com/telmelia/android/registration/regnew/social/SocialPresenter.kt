package com.telmelia.android.registration.regnew.social

import com.telmelia.android.models.Caste
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.SubcasteCasteEquivalent
import com.telmelia.android.registration.regnew.RegNewPresenter

/**
 * Base for the social-details step: religion, mother tongue, marital status, children, caste,
 * sect, jamaat, subcaste and horoscope. The view reports each choice here. The load and
 * show-picker methods fetch and present option lists. The class token is passed through to
 * RegNewPresenter.
 */
abstract class SocialPresenter(clazz: Class<SocialView>, stepId: Int) : RegNewPresenter<SocialView, SocialFormModel>(clazz, stepId) {
    abstract fun onCastesChosen(castes: Array<String>?)

    abstract fun onJamaatChosen(jamaat: Jamaat)

    abstract fun onSubcastesChosen(subCastes: Array<String>?)

    abstract fun onSectOptionsChosen(options: Array<String>?)

    abstract fun onMotherTongueChosen(mtongue: MotherTongue)

    abstract fun onSectChosen(sect: Sect)

    abstract fun onReligionChosen(religion: Religion)

    abstract fun onCasteChosen(caste: Caste)

    abstract fun onOptionChosen(options: Any)

    abstract fun loadReligions()

    abstract fun loadMotherTongues()

    abstract fun loadCastes()

    abstract fun loadSects()

    abstract fun loadJamaats()

    abstract fun loadSubcastes()

    abstract fun showCastePicker()

    abstract fun showSectPicker()

    abstract fun showJamaatPicker()

    abstract fun showSubcastePicker()

    abstract fun submitForm()

    abstract fun onSubcasteCasteChosen(caste: Caste)

    abstract fun onCasteNoBarToggled(on: Boolean)

    abstract fun onCasteEquivalentChosen(casteEquivalent: SubcasteCasteEquivalent)

    abstract fun onHaveChildrenToggled(on: Boolean)

    abstract fun onHoroscopeChosen(options: Array<String>)

}
