/*
 * Preset question that must be answered, asking "Do you own a car?", built on NumericTextField.
 */
package com.telmelia.android.conversationalcal.questions.preset

import com.telmelia.android.conversationalcal.fields.NumericTextField

class CarQuestion(key: String) :
    NumericTextField(key, "Do you own a car?") {
    override fun isRequired(): Boolean {
        return true
    }
}
