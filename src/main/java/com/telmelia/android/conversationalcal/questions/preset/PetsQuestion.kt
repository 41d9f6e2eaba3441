/*
 * Preset question that must be answered, asking "Are you open to pets?", built on
 * NumericTextField.
 */
package com.telmelia.android.conversationalcal.questions.preset

import com.telmelia.android.conversationalcal.fields.NumericTextField

class PetsQuestion(key: String) :
    NumericTextField(key, "Are you open to pets?") {
    override fun isRequired(): Boolean {
        return true
    }
}
