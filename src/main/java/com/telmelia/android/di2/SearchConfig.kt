/*
 * Holds fixed search settings, exposed to Java as static calls: version 1 and the key
 * free_text_search.
 */
package com.telmelia.android.di2

abstract class SearchConfig {

    companion object {

        @JvmStatic
        fun searchVersion(): Int {
            return 1
        }

        @JvmStatic
        fun searchKey(): String {
            return "free_text_search"
        }
    }
}
