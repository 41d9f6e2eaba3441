/*
 * Maps the short type strings used as conversation keys onto chat categories, falling back to
 * ACCEPTANCE for any string that matches no category.
 */
package com.telmelia.android.chat.utilities

enum class ChatCategory( val type: String) {
    ACCEPTANCE("acceptance"), INTERESTS_SEND("intsent"), INTEREST_RECEIVED("intrec"), SHORTLIST(
        "shortlist"
    ),
    DPP("dpp");

    companion object {
        fun findByType(value: String): ChatCategory {
            for (v in values()) if (v.type == value) return v
            return ACCEPTANCE
        }

        @JvmStatic
        fun value(type:String):ChatCategory {
            return findByType(type)
        }

    }

}
