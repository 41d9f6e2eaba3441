/*
 * Preset question that must be answered, asking for favourite TV series as free text, with a hint
 * to separate the shows by commas.
 */
package com.telmelia.android.conversationalcal.questions.preset

import com.telmelia.android.conversationalcal.fields.TextField as OpenFieldQuestion

class TvSeriesQuestion(key: String) :
    OpenFieldQuestion(key, "List some of your favourite TV Series",
        "(separate the TV shows by commas)") {
    override fun isRequired(): Boolean {
        return true
    }
}
