/*
 * Computes the Levenshtein edit distance between two strings by filling a full dynamic-programming
 * table.
 */
package com.telmelia.android.text

object LevenshteinDistance {
    @JvmStatic
    fun distance(str1: String, str2: String): Int {
        // dist[i][j] is the distance between the first i chars of str1 and the first j of str2;
        // for example, "cat" against "cut" ends at 1.
        val dist = Array(str1.length + 1) { IntArray(str2.length + 1) }
        for (i in 0..str1.length) {
            dist[i][0] = i
        }
        for (j in 1..str2.length) {
            dist[0][j] = j
        }
        for (i in 1..str1.length) {
            for (j in 1..str2.length) {
                // Takes the cheapest of a deletion, an insertion, or a substitution that costs 0
                // when the two chars match.
                dist[i][j] = minOfThree(dist[i - 1][j] + 1, dist[i][j - 1] + 1, dist[i - 1][j - 1] + if (str1[i - 1] == str2[j - 1]) 0 else 1)
            }
        }
        return dist[str1.length][str2.length]
    }

    @JvmStatic
    private fun minOfThree(a: Int, b: Int, c: Int): Int {
        return minOf(minOf(a, b), c)
    }
}
