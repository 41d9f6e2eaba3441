/*
 * Labels list rows as header, data or footer, with integer codes.
 */
package com.telmelia.android.videoprofile.tagselection.models

enum class TagTypeForViewHolder(val type: Int) {
    HEADER(1),
    DATA(2),
    FOOTER(3)

}
