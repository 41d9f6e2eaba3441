/*
 * Declares the contract for the social-details registration step's presenter, binding
 * RegNewPresenter to SocialView and SocialFormModel with a view class and step id supplied by the
 * caller. The callbacks fall into two groups. The Clicked handlers correspond to the picker lists
 * and options that SocialView can show. The Chosen handlers receive the picked option as a model
 * object or a string array, either of which may be null. onCasteNoBarToggled and setPageActive
 * take a plain Boolean instead.
 */
package com.telmelia.android.registration.regnew.social

import com.telmelia.android.models.Caste
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.SubcasteCasteEquivalent
import com.telmelia.android.registration.regnew.RegNewPresenter

abstract class SocialPresenter(clazz: Class<SocialView>, stepId: Int) : RegNewPresenter<SocialView, SocialFormModel>(clazz, stepId) {
    /**
     * The string-array choices match the rows of the Array<Array<String>> options that SocialView
     * shows for horoscope, manglik, marital status and have-children.
     */
    abstract fun onHoroscopeChosen(choice: Array<String>?)
    abstract fun onJamaatChosen(jamaat: Jamaat?)
    abstract fun onManglikChosen(choice: Array<String>?)
    abstract fun onMaritalStatusChosen(choice: Array<String>?)
    abstract fun onMotherTongueChosen(tongue: MotherTongue?)
    abstract fun onSectChosen(sect: Sect?)
    abstract fun onReligionChosen(religion: Religion?)
    abstract fun onCasteChosen(caste: Caste?)
    /**
     * Unlike the other Chosen callbacks, the option here is untyped.
     */
    abstract fun onSubcasteChosen(option: Any?)
    abstract fun onCasteClicked()
    abstract fun onHaveChildrenClicked()
    abstract fun onHoroscopeClicked()
    abstract fun onJamaatClicked()
    abstract fun onManglikClicked()
    abstract fun onMaritalStatusClicked()
    abstract fun onMotherTongueClicked()
    abstract fun onSectClicked()
    abstract fun onReligionClicked()
    abstract fun onMuslimCasteClicked()
    abstract fun onSubcasteClicked()
    abstract fun onSectCasteChosen(caste: Caste?)
    /**
     * SocialFormModel.setCasteNoBar takes the same Boolean and stores it as text.
     */
    abstract fun onCasteNoBarToggled(checked: Boolean)
    abstract fun onCasteEquivalentChosen(equivalent: SubcasteCasteEquivalent?)
    abstract fun setPageActive(enabled: Boolean)
    abstract fun onHaveChildrenChosen(choice: Array<String>?)
}
