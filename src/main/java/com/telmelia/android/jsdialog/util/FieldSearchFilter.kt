/*
 * Filters a list of field values down to those whose label loosely matches a typed keyword. Both
 * label and keyword are lowercased and punctuation is turned into spaces, then a label matches if
 * it ends with the whole keyword, if any label word contains any keyword word, or if
 * LevenshteinDistance reports at most 2 between them. The result can then be reduced to one entry
 * per itemLabel. isValidAction is a separate check of an action code against a fixed set.
 */
package com.telmelia.android.jsdialog.util

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.text.LevenshteinDistance
import java.util.Locale

object FieldSearchFilter {

    fun searchFields(
            mList: List<FieldValue>, keyword: String, distinct: Boolean
    ): List<FieldValue> {
        val filterList = mutableListOf<FieldValue>()
        var fieldValue = FieldValue()
        var FieldlabelName = String()
        var keywordArr = String()

        var arr = emptyArray<String>()
        var arrKeywords = emptyArray<String>()

        try {
            val dotRegex = Regex("\\.")
            val colonRegex = Regex("\\:")
            val pipeRegex = Regex("\\|")
            val slashRegex = Regex("/")
            val dashRegex = Regex("\\-")
            val openParenRegex = Regex("\\(")
            val closeParenRegex = Regex("\\)")
            var keywordsPattern = keyword.lowercase(Locale.getDefault()).trim { it <= ' ' }

            // Keywords shorter than two characters after trimming return the input list itself,
            // unfiltered and without the distinct step.
            if (keywordsPattern.length < 2)
                return mList

            val size = mList.size
            for (i in 0 until size) {

                fieldValue = mList[i]
                // Group and imp entries are never matched, so they never appear in a filtered
                // result.
                if (fieldValue.isGroupValue || fieldValue.isImpValue)
                    continue

                val fieldLabel = fieldValue.fieldLabel

                if ("Others".equals(fieldLabel, ignoreCase = true) || "Other".equals(
                                fieldLabel, ignoreCase = true
                        )
                ) continue

                // A null label throws here, and the catch below ends the whole loop, so items
                // after it are not examined.
                FieldlabelName = fieldLabel!!.lowercase(Locale.getDefault()).trim { it <= ' ' }

                // Dots, colons and pipes become spaces so that each part is matched as its own word.
                if (FieldlabelName.contains("."))
                    FieldlabelName = dotRegex.replace(FieldlabelName, " ")

                if (FieldlabelName.contains(":"))
                    FieldlabelName = colonRegex.replace(FieldlabelName, " ")

                if (FieldlabelName.contains("|"))
                    FieldlabelName = pipeRegex.replace(FieldlabelName, " ")

                if (FieldlabelName.contains("/"))
                    FieldlabelName = slashRegex.replace(FieldlabelName, " ")

                if (FieldlabelName.contains("-"))
                    FieldlabelName = dashRegex.replace(FieldlabelName, " ")

                if (FieldlabelName.contains("("))
                    FieldlabelName = openParenRegex.replace(FieldlabelName, " ")

                if (FieldlabelName.contains(")"))
                    FieldlabelName = closeParenRegex.replace(FieldlabelName, " ")

                // Example: "Height (cm)" becomes "height  cm " after the paren replacements, and
                // splitting on spaces gives "height", "", "cm" and "".
                arr = if (FieldlabelName.contains("- all")) FieldlabelName.split("- all").toTypedArray()
                else FieldlabelName.split(" ").toTypedArray()

                // The replacement is written back to keywordsPattern, so it persists across items.
                // Repeating it finds nothing left to replace.
                if (keywordsPattern.length > 2) {
                    if (keywordsPattern.contains(".")) {
                        keywordsPattern = dotRegex.replace(keywordsPattern, " ")
                    }
                    if (keywordsPattern.contains(":")) {
                        keywordsPattern = colonRegex.replace(keywordsPattern, " ")
                    }
                    if (keywordsPattern.contains("|")) {
                        keywordsPattern = pipeRegex.replace(keywordsPattern, " ")
                    }
                }
                arrKeywords = keywordsPattern.split(" ").toTypedArray()


                // With keyword "cm" the label "height  cm " does not end with it because of the
                // trailing space, but the word "cm" then matches by contains below.
                if (!FieldlabelName.endsWith(keywordsPattern)) {
                    if (arr.isNotEmpty()) {
                        keywords@ for (keyword1 in arrKeywords) {
                            keywordArr = keyword1.trim { it <= ' ' }
                            for (word in arr) {
                                val trimmedWord = word.trim { it <= ' ' }
                                if (trimmedWord.contains(keywordArr)) {
                                    filterList.add(fieldValue)
                                    // The first match adds the item once and stops both loops, so
                                    // one item is never added twice from a single pass.
                                    break@keywords
                                } else {
                                    val lowestDistance =
                                            LevenshteinDistance.distance(trimmedWord, keywordArr)
                                    if (lowestDistance <= 2) {
                                        filterList.add(fieldValue)
                                        break@keywords
                                    }
                                }
                            }
                        }
                    }
                } else {
                    filterList.add(fieldValue)
                }
            }
        } catch (ex: Exception) {
            // The stack trace is printed, and the items collected before the failure are still
            // returned.
            ex.printStackTrace()
        }

        return distinctByLabel(filterList, distinct)
    }

    /**
     * Keeps the first item for each itemLabel in list order, with a null label counting as one
     * key. Note that it groups by itemLabel, not by the fieldLabel used for matching.
     */
    private fun distinctByLabel(list: MutableList<FieldValue>, distinct: Boolean): List<FieldValue> {
        if (!distinct) return list
        val seen = HashSet<Any?>()
        val result = mutableListOf<FieldValue>()
        for (item in list) {
            if (seen.add(item.itemLabel)) result.add(item)
        }
        return result
    }

    /**
     * Case-sensitive: exactly these eight codes return true, and null or any other string returns
     * false.
     */
    fun isValidAction(action: String?): Boolean {
        return when (action) {
            "IGNORE", "CANCEL_INTEREST", "CONTACTDETAIL", "CHAT", "WRITE_MESSAGE", "REMINDER", "SHORTLIST", "INITIATE" -> true
            else -> false
        }
    }
}
