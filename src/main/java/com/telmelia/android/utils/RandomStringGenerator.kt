/*
 * Produces random strings of a fixed length drawn from digits and lowercase letters, refilling one
 * buffer on every call. The companion holds the shared alphabet plus helpers that sum character
 * codes and reverse a string.
 */
package com.telmelia.android.utils

import java.util.Random

class RandomStringGenerator(length: Int) {
    companion object{
        private val ALPHABET: CharArray

        /**
         * Indices 0–9 get codes 48–57, the characters '0' to '9'. Indices 10–35 get codes 97–122:
         * index 10 gives 97, 'a', and index 35 gives 122, 'z'.
         */
        init {
            ALPHABET = CharArray(36)
            for (i in 0..9)
            {
                ALPHABET[i] = (i + 48).toChar()
            }
            for (i in 10..35)
            {
                ALPHABET[i] = (i + 97 - 10).toChar()
            }
        }

        /** The token's checksum: the sum of the character codes of [input]. */
        @JvmStatic
        fun getSumAsciiValues(input: String): Int = input.sumOf { it.code }

        @JvmStatic
        fun checksum(input: String): Int = getSumAsciiValues(input)

        fun reverse(input: String): String {
            val output = StringBuilder()
            for (i in input.length - 1 downTo 0)
                output.append(input[i])
            return output.toString()
        }
    }
    private val random = Random()
    private val buffer: CharArray

    init {
        // A length below one throws IllegalArgumentException.
        require(length >= 1) { "length < 1: $length" }
        buffer = CharArray(length)
    }

    /**
     * Each character is picked uniformly from the 36 symbols. The buffer is reused, and each call
     * returns a new String copied from it.
     */
    fun generate(): String {
        val n = buffer.size
        for(i in 0 until n)
        {
            buffer[i] = ALPHABET[random.nextInt(ALPHABET.size)]
        }
        return String(buffer)
    }

}
