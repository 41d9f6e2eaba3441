/*
 * Counts occurrences of a character, e.g. countChar("a,b,c", ',') is 2; an empty string gives 0.
 */
package com.telmelia.android.utils

object StringUtils {
  fun countChar(haystack: String, needle: Char): Int {
    val limit = haystack.length
    var count = 0
    for (i in 0..limit - 1) {
      if (haystack[i] == needle) {
        count++
      }
    }
    return count
  }
}
