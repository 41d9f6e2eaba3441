package com.telmelia.android.utils

/**
 * Constants of the home screen's offer cards (OCB).
 */
object AppConstants {

    object OcbTypes {
        const val MEMBERSHIP = "MEMBERSHIP"
        const val HANGOUTS = "HANGOUTS"

        /** The membership card tracks its first showing. */
        fun trackedType(): String = MEMBERSHIP

        /** The flash-deal membership card keeps its own texts on every version. */
        fun excludedSubtype(): String = "FLASHDEAL"

        /** The card types the home screen draws. */
        fun supported(): List<String> = listOf(MEMBERSHIP, HANGOUTS)
    }
}
