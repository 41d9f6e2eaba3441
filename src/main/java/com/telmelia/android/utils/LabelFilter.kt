/*
 * Filters cluster results by a search keyword and returns the matching items, with repeated labels
 * removed. filterByKeyword first normalises each label and the keyword. It accepts an item when
 * the cleaned label ends with the keyword. It also accepts an item when any keyword word is
 * contained in a label word, or is within a distance of 2 of one. The matches then pass through
 * removeDuplicateLabels. splitWords breaks both the label and the keyword into words.
 */
package com.telmelia.android.utils

import com.telmelia.android.models.RefineClustersResultInnerArray
import com.telmelia.android.text.LevenshteinDistance
import java.util.Locale

object LabelFilter {
    
    /**
     * Splitting on single spaces with limit 0 keeps empty strings, so "a  b" yields "a", "", "b".
     */
    private fun splitWords(search: String): Array<String> {
        return search.split(" ", limit = 0).toTypedArray()
    }

    // Helper function to remove duplicate labels
    private fun removeDuplicateLabels(list: MutableList<RefineClustersResultInnerArray>): MutableList<RefineClustersResultInnerArray> {
        // Labels are compared exactly as stored, case included, so "Burger" and "burger" are both
        // kept; the first item for each label wins and order is preserved, and the input list is
        // rewritten in place and returned.
        val uniqueLabels = HashSet<String>()
        val uniqueList = mutableListOf<RefineClustersResultInnerArray>()
        for (item in list) {
            val label = item.label!!
            if (uniqueLabels.add(label)) {
                uniqueList.add(item)
            }
        }
        list.clear()
        list.addAll(uniqueList)
        return list
    }

    fun filterByKeyword(
        mList: List<RefineClustersResultInnerArray>,
        keyword: String
    ): List<*> {
        val m_filtered_data = mutableListOf<RefineClustersResultInnerArray>()
        val temp = arrayListOf<RefineClustersResultInnerArray>()

        // A null label throws at the !! below and is caught at the end, so items matched before it
        // are still returned and the rest are never examined.
        try {
            // Normalise the keyword
            val trimmedKeyword = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }

            // Process each item in the list
            for (refineClustersResultInnerArray in mList) {
                // Normalise the label
                val label = refineClustersResultInnerArray.label!!.lowercase(Locale.ENGLISH).trim { it <= ' ' }

                // Replace separators with spaces and drop parentheses
                val replaceChars = if ("." in label) label.replace("\\.".toRegex(), " ") else label
                val replaceCharsColon = if (":" in replaceChars) replaceChars.replace("\\:".toRegex(), " ") else replaceChars
                val replaceCharsPipe = if ("|" in replaceCharsColon) replaceCharsColon.replace("\\|".toRegex(), " ") else replaceCharsColon
                val replaceCharsSlash = if ("/" in replaceCharsPipe) replaceCharsPipe.replace("\\/".toRegex(), " ") else replaceCharsPipe
                val replaceCharsHyphen = if ("-" in replaceCharsSlash) replaceCharsSlash.replace("\\-".toRegex(), " ") else replaceCharsSlash
                val replaceCharsOpenParen = if ("(" in replaceCharsHyphen) replaceCharsHyphen.replace("\\(".toRegex(), "") else replaceCharsHyphen
                val replaceCharsCloseParen = if (")" in replaceCharsOpenParen) replaceCharsOpenParen.replace("\\)".toRegex(), "") else replaceCharsOpenParen

                // Handle "- all" logic
                val labels: Array<String> = if (!replaceCharsCloseParen.contains("- all")) {
                    // Example: "Fast Food / Burgers" becomes "fast food   burgers" and splits into
                    // "fast", "food", "", "", "burgers".
                    splitWords(replaceCharsCloseParen)
                } else {
                    val tempReplace = replaceCharsCloseParen.split("- all", limit = 0).toTypedArray()
                    tempReplace
                }

                // Replace characters in the keyword
                val cleanKeyword = when {
                    // Separators are replaced only in keywords longer than two characters, and
                    // hyphens and parentheses in the keyword are left as they are, unlike in the
                    // label.
                    trimmedKeyword.length > 2 -> {
                        var k = trimmedKeyword
                        if ("/" in k) k = k.replace("/".toRegex(), " ")
                        if (":" in k) k = k.replace("\\:".toRegex(), " ")
                        if ("|" in k) k = k.replace("\\|".toRegex(), " ")
                        if ("." in k) k = k.replace("\\.".toRegex(), " ")
                        k
                    }
                    else -> trimmedKeyword
                }

                val keywordWords = splitWords(cleanKeyword)

                // Check for ending match
                if (replaceCharsCloseParen.endsWith(cleanKeyword)) {
                    // The check uses the whole cleaned label, so keyword "burgers" matches the
                    // example label directly; an empty keyword ends every label and so matches
                    // every item here.
                    m_filtered_data.add(refineClustersResultInnerArray)
                    continue
                }

                // Check for partial match before adding to filtered list
                var match = false

                if (labels.isNotEmpty()) {
                    // Match logic
                    for (keywordWord in keywordWords) {
                        val cleanKeywordWord = keywordWord.trim { it <= ' ' }
                        if (cleanKeywordWord.isEmpty()) continue

                        // Direct match check
                        for (labelWord in labels) {
                            val cleanLabelWord = labelWord.trim { it <= ' ' }
                            
                            // Empty keyword words from doubled spaces are skipped above and never
                            // reach this check.
                            if (cleanLabelWord.contains(cleanKeywordWord)) {
                                // A substring match is enough, e.g. keyword word "burg" is found
                                // in label word "hamburger".
                                m_filtered_data.add(refineClustersResultInnerArray)
                                match = true
                                break
                            }

                            // Levenshtein distance check
                            val distance = LevenshteinDistance.distance(cleanLabelWord, cleanKeywordWord)
                            // Accepts a label word when distance reports 2 or less, even without a
                            // substring match; setting match and the outer break mean this loop
                            // adds each item at most once.
                            if (distance <= 2) {
                                m_filtered_data.add(refineClustersResultInnerArray)
                                match = true
                                break
                            }
                        }

                        // Stop checking keyword words once a match is found
                        if (match) break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()  // Log any exceptions
        }

        // Remove duplicates and return the final list
        removeDuplicateLabels(m_filtered_data)
        // The duplicates removed here come from the input itself, since two input items sharing
        // one label can both match.
        return m_filtered_data
    }
}
