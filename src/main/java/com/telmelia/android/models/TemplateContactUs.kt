/*
 * Groups a heading with its offices and toll-free details for one contact-us section; toString
 * prints each office through that office's own toString.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TemplateContactUs : Serializable {
    @SerializedName("header")
    @JvmField
    var header: String = ""

    @SerializedName("office")
    var offices: List<TemplateContactOffice>? = null

    @SerializedName("tollfree")
    var tollFree: TemplateTollFree? = null

    override fun toString(): String {
        return "TemplateContactUs [header=" + this.header + ", offices=" + this.offices + ", tollFree=" + this.tollFree + "]"
    }

    companion object {

        private const val serialVersionUID = 8874773608735898368L
    }
}
