/*
 * Preset question that must be answered, asking for favourite movies as free text, with a hint to
 * separate the titles by commas.
 */
package com.telmelia.android.conversationalcal.questions.preset

import com.telmelia.android.conversationalcal.fields.TextField as OpenFieldQuestion

class MoviesQuestion(key: String) :
    OpenFieldQuestion(key, "List some of your favourite Movies",
        "(separate the movies by commas)") {
    override fun isRequired(): Boolean {
        return true
    }
}
