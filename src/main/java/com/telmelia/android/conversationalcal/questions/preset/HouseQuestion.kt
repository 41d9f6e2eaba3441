/*
 * Preset question that must be answered, asking "Do you own a house?", built on NumericTextField.
 */
package com.telmelia.android.conversationalcal.questions.preset

import com.telmelia.android.conversationalcal.fields.NumericTextField

class HouseQuestion(key: String) :
    NumericTextField(key, "Do you own a house?") {
    override fun isRequired(): Boolean {
        return true
    }
}
