/*
 * Builds an income range label from the rupee codes, falling back to the dollar codes, and
 * resolves each code to its maxLabel through the lookup repository; the parent class sends the
 * parameters nested under the entry key.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils.Companion.hasText
import com.telmelia.android.models.contactbtnmanager.Divergences

class IncomeDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : MultiBaseDivergence(entry, "Income") {
    override fun createValuesString(): String? {
        var value = ""
        val fromRsValue = getValueFromList("LRS")
        val toRsValue = getValueFromList("HRS")
        val fromDollValue = getValueFromList("LDS")
        val toDollValue = getValueFromList("HDS")
        if (fromRsValue != null && !fromRsValue.isEmpty()) {
            val incomeFromRs = JS.getInstance().factory.lookupRepository.getIncomeWith(fromRsValue)
            // Any code that fails to resolve returns null at once, dropping the partial text, so
            // the item displays an empty string.
            if (incomeFromRs == null) return null
            val fromRsLabel = incomeFromRs.maxLabel
            if (hasText(fromRsLabel)) {
                value += fromRsLabel
            }
        }
        // If LRS and HRS resolve to labels A and B the result is "A - B"; HRS on its own gives " -
        // B".
        if (hasText(toRsValue)) {
            val incomeToRs = JS.getInstance().factory.lookupRepository.getIncomeWith(toRsValue)
            if (incomeToRs == null) return null
            val toRsLabel = incomeToRs.maxLabel
            if (hasText(toRsLabel)) {
                value += " - $toRsLabel"
            }
        }
        // The dollar range is only used when no rupee range was found
        if (!hasText(value)) {
            if (hasText(fromDollValue)) {
                val incomeFromDoll = JS.getInstance().factory.lookupRepository.getIncomeWith(fromDollValue)
                if (incomeFromDoll == null) return null
                val fromDollLabel = incomeFromDoll.maxLabel
                if (hasText(fromDollLabel)) {
                    value += fromDollLabel
                }
            }
            if (hasText(toDollValue)) {
                val incomeToDoll = JS.getInstance().factory.lookupRepository.getIncomeWith(toDollValue)
                if (incomeToDoll == null) return null
                val toDollLabel = incomeToDoll.maxLabel
                if (hasText(toDollLabel)) {
                    value += " - $toDollLabel"
                }
            }
        }
        // If neither currency gives any text, the result is an empty string rather than null.
        return value
    }
}
