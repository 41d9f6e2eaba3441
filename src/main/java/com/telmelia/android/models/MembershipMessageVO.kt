package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class MembershipMessageVO : Serializable {

    @c(name = "top")
    val topMessage = ""

    @c(name = "bottom")
    val bottomMessage = ""

    @c(name = "extra")
    val extra = ""

    @c(name = "expiryDate")
    val expiryDate = ""

    @c(name = "valid")
    val validity = ""

    /**
     * The only field without an annotation.
     */
    val pageId = ""

    /**
     * extra, expiryDate and validity are left out.
     */
    override fun toString(): String {
        return "MembershipMessageVO{topMessage='$topMessage', bottomMessage='$bottomMessage', pageId='$pageId'}"
    }
}
