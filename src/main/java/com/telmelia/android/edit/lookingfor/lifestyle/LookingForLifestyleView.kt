/*
 * Defines the calls a lifestyle presenter makes on its screen. It opens option dialogs with the
 * indices already checked, sets each field's summary text, shows or hides the challenged-nature
 * field, scrolls to the end and passes values to the suggestion rows.
 */
package com.telmelia.android.edit.lookingfor.lifestyle

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

/**
 * This is view for the Looking For Lifestyle Fragment
 * @apiNote implemented in LookingForLifestyleFragment
 */
interface LookingForLifestyleView : EditProfileView {
    fun showDrinkingHabits(options: List<FieldValue>?, checked: Array<Int>?)

    fun showSmokingHabits(options: List<FieldValue>?, checked: Array<Int>)

    fun showDietaryOptions(dietaryHabitOptions: List<FieldValue>?, checked: Array<Int>)

    fun showChallengedOptions(options: List<FieldValue>?, checked: Array<Int>?)

    fun showNatureHandicapOptions(options: List<FieldValue>?, checked: Array<Int>?)

    fun setDietHabitValue(dietHabitValue: String?)

    fun setDrinkingHabitValue(drinkHabitValue: String?)

    fun setSmokingHabitValue(smokeHabitValue: String?)

    fun setChallengedValue(value: String?)

    fun setChallengedNatureValue(value: String?)


    fun scrollToBottom()

    fun showChallengedNature()

    fun hideChallengedNature()


    /**
     * The implementing fragment routes values by comparing smokeTag with "SMOKE" or "DRINK",
     * ignoring case.
     */
    fun addSuggestionValue(smokeTag: String?, values: String?)

    fun hideMessage(message: String?)
}
