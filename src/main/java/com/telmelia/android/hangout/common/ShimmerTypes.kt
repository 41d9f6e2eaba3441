package com.telmelia.android.hangout.common

/**
 * The view types of the hangout lists, by the section or card type that the page model and the adapters set:
 * 10/11 chat section (placeholder/loaded), 20/21 join-soon section, 40/41 square card, 50/51 circle card; any
 * other type is 0 (the belly card).
 */
object ShimmerTypes {
    fun getShimmerCode(type: String?): Int {
        return when (type) {
            "ChatSectionShimmer" -> 10
            "ChatSection" -> 11
            "JoinSoonSectionShimmer" -> 20
            "JoinSoonSection" -> 21
            "SquareCardShimmer" -> 40
            "SquareCard" -> 41
            "CircleCardShimmer", "CircleShimmer" -> 50
            "CircleCard", "Circle" -> 51
            else -> 0
        }
    }
}
