/*
 * Read-only holder for membership message texts, which Gson fills from the keys top, bottom,
 * extra, expiryDate and valid. pageId has no annotation, so its JSON key is its own name.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class MembershipMessageVO : Serializable {

    @c(value = "top")
    val topMessage = ""

    @c(value = "bottom")
    val bottomMessage = ""

    @c(value = "extra")
    val extra = ""

    @c(value = "expiryDate")
    val expiryDate = ""

    @c(value = "valid")
    val validity = ""

    val pageId = ""

    override fun toString(): String {
        return "MembershipMessageVO{topMessage='$topMessage', bottomMessage='$bottomMessage', pageId='$pageId'}"
    }
}
