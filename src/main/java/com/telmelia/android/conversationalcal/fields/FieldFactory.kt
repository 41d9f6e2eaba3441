/*
 * Turns a field key into a new field instance. createFieldByKey covers the family option fields,
 * the lifestyle question fields and four end-screen fields that bracket each group, and returns
 * null for any other key. The married-sibling fields need a maxIndex that caps their option list.
 * They are built through their own creators instead of a key branch.
 */
package com.telmelia.android.conversationalcal.fields

import com.telmelia.android.conversationalcal.fields.family.BrothersCountField
import com.telmelia.android.conversationalcal.fields.family.FamilyStatusField
import com.telmelia.android.conversationalcal.fields.family.FamilyTypeField
import com.telmelia.android.conversationalcal.fields.family.FamilyValuesField
import com.telmelia.android.conversationalcal.fields.family.FatherOccupationField
import com.telmelia.android.conversationalcal.fields.family.LivingWithParentsField
import com.telmelia.android.conversationalcal.fields.family.MarriedBrothersField
import com.telmelia.android.conversationalcal.fields.family.MarriedSistersField
import com.telmelia.android.conversationalcal.fields.family.MotherOccupationField
import com.telmelia.android.conversationalcal.fields.family.SistersCountField
import com.telmelia.android.conversationalcal.questions.preset.BooksQuestion
import com.telmelia.android.conversationalcal.questions.preset.CarQuestion
import com.telmelia.android.conversationalcal.questions.preset.DietQuestion
import com.telmelia.android.conversationalcal.questions.preset.HouseQuestion
import com.telmelia.android.conversationalcal.questions.preset.MoviesQuestion
import com.telmelia.android.conversationalcal.questions.preset.PetsQuestion
import com.telmelia.android.conversationalcal.questions.preset.SportsQuestion
import com.telmelia.android.conversationalcal.questions.preset.TvSeriesQuestion

/**
 * Stateless; every call builds a new field, so nothing is shared between callers.
 */
object FieldFactory {

    // Returns null for keys that have no field.
    fun createFieldByKey(key: String): Field<Any>? {
        // Each branch casts to Field<Any>. Only the Field class is checked at run time, because
        // generics are erased, so a wrong value type fails only where the value is later used as
        // its real type. The intro screens (FAMILY_QUESTIONS, LIFESTYLE_QUESTIONS) ask to proceed
        // with auto-continue off. The _END screens thank the user and auto-continue with a
        // Continue button. FAMILY_BACK builds a FatherOccupationField.
        return when(key){
            "MOTHER_OCC" -> MotherOccupationField(key) as Field<Any>
            "FAMILY_TYPE" -> FamilyTypeField(key) as Field<Any>
            "FAMILY_STATUS" -> FamilyStatusField(key) as Field<Any>
            "FAMILY_VALUES" -> FamilyValuesField(key) as Field<Any>
            "FAMILY_BACK" -> FatherOccupationField(key) as Field<Any>
            "T_BROTHER" -> BrothersCountField(key) as Field<Any>
            "T_SISTER" -> SistersCountField(key) as Field<Any>
            "FAMILY_QUESTIONS" -> EndScreenField(key, "Let's fill details about your family by answering some simple questions. Would you like to proceed?", "Ok, do it now", false)
            "PARENT_CITY_SAME" -> LivingWithParentsField(key) as Field<Any>
            "FAMILY_QUESTIONS_END" -> EndScreenField(key, "Thanks for updating your family details.", "Continue", true)
            "DIET" -> DietQuestion(key) as Field<Any>
            "OWN_HOUSE" -> HouseQuestion(key) as Field<Any>
            "HAVE_CAR" -> CarQuestion(key) as Field<Any>
            "OPEN_TO_PET" -> PetsQuestion(key) as Field<Any>
            "FAV_MOVIE" -> MoviesQuestion(key) as Field<Any>
            "FAV_TVSHOW" -> TvSeriesQuestion(key) as Field<Any>
            "FAV_BOOK" -> BooksQuestion(key) as Field<Any>
            "HOBBIES_SPORTS" -> SportsQuestion(key) as Field<Any>
            "LIFESTYLE_QUESTIONS" -> EndScreenField(key, "Let's fill details about your lifestyle by answering some simple questions. Would you like to proceed?", "Ok, do it now", false)
            "LIFESTYLE_QUESTIONS_END" -> EndScreenField(key, "Thanks for updating your lifestyle details.", "Continue", true)
            else -> null
        }
    }

    /**
     * Builds the married-brothers field whose options stop at index maxIndex of the sibling-count
     * list; for example, maxIndex 2 gives three options.
     */
    fun createMarriedBrothersField(key: String, maxIndex: Int): Field<Any>{
        return MarriedBrothersField(key, maxIndex) as Field<Any>
    }

    /**
     * Same as the brothers creator, but for sisters; maxIndex must stay within the sibling-count
     * list or loading the options throws.
     */
    fun createMarriedSistersField(key: String, maxIndex: Int): Field<Any>{
        return MarriedSistersField(key, maxIndex) as Field<Any>
    }
}
